package com.sybefen.plugin.crm.checkrepeat.checkresult;

import android.view.View;

import com.mibetra.fs.pluginapi.crm.CrmDiscussMsgHelper;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckResultItemBean;

/**
 * Callbacks for a result row's instant-message actions. The row's bean and the discussion type are
 * passed through.
 */
public interface RepeatActionListener {

    /**
     * 联系管理员
     *
     * @param v
     * @param bean
     * @param discussT
     */
    void onQiXin2Employee(View v, CheckResultItemBean bean, CrmDiscussMsgHelper.CrmDiscussT discussT);

    /**
     * 联系负责人
     *
     * @param v
     * @param bean
     * @param discussT
     */
    void onQiXin2Charger(View v, CheckResultItemBean bean, CrmDiscussMsgHelper.CrmDiscussT discussT);
}
