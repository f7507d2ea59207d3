/*
 * Defines the contract between the CRM home screen's view and its presenter. The view adds nothing
 * beyond BaseView bound to IPresenter. The presenter builds the home menu lists, either all of
 * them or filtered by a permissions result, builds the popup grid items, and handles clicks.
 */
package com.sybefen.plugin.crm.crm_home;

import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.component.CrmGridViewPopupWindow;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;

import java.util.List;

public interface IHome {

    interface IView extends BaseView<IPresenter> {
    }

    interface IPresenter extends BasePresenter {

        //根据权限获取首页菜单
        List<CrmMenu> getCrmMenusByPermission(CrmMenu.CrmMenuListener listener, GetHomePermissionsResult result);

        //获取首页菜单
        List<CrmMenu> getCrmMenus(CrmMenu.CrmMenuListener listener);

        List<CrmGridViewPopupWindow.GridItemData> getPopupWindowMenus(GetHomePermissionsResult permission);

        /**
         * A popup click is identified only by its text, not by an index or id.
         */
        void onPopupWindowItemClick(BaseActivity activity, String text);

        void onEntranceItemClick(BaseActivity activity, View view, ServiceObjectType type);

    }
}
