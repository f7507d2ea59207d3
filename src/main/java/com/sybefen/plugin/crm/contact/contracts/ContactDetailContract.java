/*
 * Declares the contact detail screen's view/presenter pair on top of the shared detail contract.
 * The presenter reloads data under four flags, and the view gets the contact, field definitions,
 * custom field values and authority data together in one updateUI call. Sharing is split in two,
 * and only the second step needs an Activity and a target session record.
 */
package com.sybefen.plugin.crm.contact.contracts;

import android.app.Activity;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

/**
 * 联系人详情页契约.
 */
public interface ContactDetailContract {
    interface View extends BaseDetailContract.View<Presenter> {

        void updateUI(ContactInfo contactInfo, List<UserDefinedFieldInfo> newFieldInfos, List<UserDefineFieldDataInfo> userDefineObjDataList, List<AllAuthData> authDatas);
    }

    /**
     * The four refreshDetail flags choose whether to delete the slave table and whether slave,
     * authority and config data are requested.
     */
    interface Presenter extends BaseDetailContract.Presenter {

        /**
         * 刷新详情页数据
         *
         * @param requireAuth
         */
        void refreshDetail(boolean deleteSlaveTable, boolean requireSlave, boolean requireAuth, boolean requireConfig);

        /**
         * 准备共享数据
         */
        void shareStep1();

        /**
         * 分享步骤2
         */
        void shareStep2(final Activity activity, SessionListRec sessionListRec);

        /** 掉接口. */
        void save2Local();
        /**
         * Unlike save2Local, save2Mine takes an operator type whose values the implementation
         * defines.
         */
        void save2Mine(int operatorType);
    }
}
