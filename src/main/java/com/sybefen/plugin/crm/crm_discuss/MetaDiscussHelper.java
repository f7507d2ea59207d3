/*
 * Links metadata-object records to CrmDiscussHelper under the MetaObject type. startMetaDiscuss
 * copies a Bean into a config and data and opens the member picker for a result, with the bean's
 * team ids preselected. handleMetaIntent checks the bean and the Intent, rebuilds the same data
 * and sends the card to the session returned in the Intent's extras.
 */
package com.sybefen.plugin.crm.crm_discuss;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.IStartActForResult;
import com.mibetra.fs.pluginapi.crm.CrmDiscussConfig;
import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;
import com.mibetra.fs.pluginapi.crm.beans.CrmDiscussData;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.util.ArrayList;

/**
 * Description:MetaObject转发信息助手类
 */
public class MetaDiscussHelper {

    public static void startMetaDiscuss(IStartActForResult activity, Bean bean) {
        // The config uses the UNKNOW type with the bean id as its CRM id.
        CrmDiscussConfig config = new CrmDiscussConfig(CrmDiscussType.UNKNOW, bean.id);
        CrmDiscussData data = new CrmDiscussData(
                bean.id,
                bean.apiName,
                bean.dataTitle,
                bean.dataSubtitle,
                bean.dataExtra,
                bean.dataNote,
                bean.dataFlag);
        // bean.teamIds must be non-null, because the for-result path iterates it without a check.
        CrmDiscussHelper.startDiscussForResult(CrmDiscussMsgHelper.CrmDiscussT.MetaObject, activity, config, data, bean.teamIds);
    }

    public static void handleMetaIntent(Activity activity, Bean bean, Intent intent) {
        // Every required input is checked before the Intent is read, starting with the activity,
        // then the bean and its teamIds, apiName and id, and finally the intent.
        RunTimeParamCheckUtil.checkNotNull(activity, "MetaDiscussHelper handleIntent context null");
        RunTimeParamCheckUtil.checkNotNull(bean, "MetaDiscussHelper handleIntent bean null");
        RunTimeParamCheckUtil.checkNotNull(bean.teamIds, "MetaDiscussHelper handleIntent bean.mTeamIds null");
        RunTimeParamCheckUtil.checkNotNull(bean.apiName, "MetaDiscussHelper handleIntent bean.mApiName null");
        RunTimeParamCheckUtil.checkNotNull(bean.id, "MetaDiscussHelper handleIntent bean.mId null");
        RunTimeParamCheckUtil.checkNotNull(intent, "MetaDiscussHelper handleIntent intent null");
        // If the "sessioninfo" extra is missing, session is null, sendToSession returns false and
        // the failure toast is shown.
        SessionListRec session = (SessionListRec) intent.getSerializableExtra("sessioninfo");
        CrmDiscussData crmDiscussData = new CrmDiscussData(bean.id,
                bean.apiName,
                bean.dataTitle,
                bean.dataSubtitle,
                bean.dataExtra,
                bean.dataNote, bean.dataFlag);

        boolean isSucc = CrmDiscussHelper.sendToSession(CrmDiscussMsgHelper.CrmDiscussT.MetaObject, activity, session, crmDiscussData);
        if (!isSucc) {
            ToastUtils.show("发送失败");
            return;
        }
    }

    /**
     * Plain carrier for a record's id, API name, display texts, flag and preselected team member
     * ids. Both methods copy the fields into CrmDiscussData in the same order.
     */
    public static class Bean {
        public String id;
        public String apiName;
        public String dataTitle;
        public String dataSubtitle;
        public String dataExtra;
        public String dataNote;
        public int dataFlag;
        public ArrayList<Integer> teamIds;
    }

}
