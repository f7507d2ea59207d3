/*
 * Renders one modification record as a row. createViewInstance makes a ListObjItemModelView
 * without an arrow. bindView fills it with two items: the owner's name beside the formatted
 * creation time, then the record's description. The overrides cast the Object argument to
 * CustomerSaleDynamicInfo before delegating.
 */
package com.sybefen.plugin.crm.customer.detail.presenters;

import android.content.Context;
import android.graphics.Color;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.commonlist.ListObjItemModelView;
import com.sybefen.plugin.crm.customer.beans.CustomerSaleDynamicInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerModifyRecordViewPresenter extends ModelViewPresenter {

    /**
     * Year, unpadded month and day, then 24-hour time, with literal characters between, in the
     * default locale and time zone: 5 March at 09:07 gives month 3, day 5 and 09:07.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5 HH:mm");

    public boolean isAccepted(CustomerSaleDynamicInfo arg) {
        return true;
    }

    protected void bindInfoView(CrmModelView view, CustomerSaleDynamicInfo arg) {
        if (view instanceof ListObjItemModelView) {
            List<ObjItemData> objItemDataList = new ArrayList<>();
            // mCreateTime is read as milliseconds since the epoch, the unit Date(long) takes.
            // arg.mOwner must be non-null here.
            objItemDataList.add(new ObjItemData(0,arg.mOwner.mName, dateFormat.format(new Date(arg.mCreateTime)), ObjItemType.TEXT_WITH_DIV,view.getContext().getResources().getColor(R.color.font_gray_8)));
            ObjItemData objItemData = new ObjItemData(1,arg.mDescription, ObjItemType.TEXT_TITLE,Color.parseColor("#3b4047"));
            // A 4 dp padding, converted to pixels by FSScreen.dip2px, is set on the description
            // item.
            objItemData.setPadding(FSScreen.dip2px(view.getContext(), 4.0f),0);
            objItemDataList.add(objItemData);
            ((ListObjItemModelView) view).bindItems(objItemDataList);
        }
    }

    protected CrmModelView createInfoView(Context context, CustomerSaleDynamicInfo arg) {
        ListObjItemModelView view = new ListObjItemModelView(context);
        view.setArrowVisible(false);
        return view;
    }

    protected Object getInfoExtra(CrmModelView view, CustomerSaleDynamicInfo arg) {
        return null;
    }

    @Override
    protected CrmModelView createViewInstance(Context context, Object arg) {
        return createInfoView(context, (CustomerSaleDynamicInfo) arg);
    }

    @Override
    protected void bindView(CrmModelView view, Object arg) {
        bindInfoView(view, (CustomerSaleDynamicInfo) arg);
    }

    @Override
    protected Object extractResult(CrmModelView view, Object arg) {
        return getInfoExtra(view, (CustomerSaleDynamicInfo) arg);
    }

    @Override
    public boolean accepts(Object arg) {
        return isAccepted((CustomerSaleDynamicInfo) arg);
    }
}
