/*
 * Keeps the batch-edit hide switch per enterprise account and employee. When a new config arrives,
 * saveConfig writes its flag into the shared crm_cloud_control preferences under a key built from
 * the current user. isHidden reads that same key back and defaults to false when nothing is
 * stored.
 */
package com.sybefen.plugin.crm.cloudctr.processor;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.cloudctr.ICrmCloudCtrProcessor;
import com.sybefen.plugin.crm.cloudctr.beans.HideVisitActionBatchEditConfig;

/**
 * <p>拜访配置中的批量编辑隐藏配置</p>
 */
public class HideVABEP implements ICrmCloudCtrProcessor<HideVisitActionBatchEditConfig> {
    @Override
    public String cloudCtrKey() {
        return "crm_hide_visitaction_batchedit";
    }

    @Override
    public void onConfigChanged(HideVisitActionBatchEditConfig oldConfig, HideVisitActionBatchEditConfig newConfig) {
        saveConfig(oldConfig, newConfig);
    }

    public void saveConfig(HideVisitActionBatchEditConfig oldConfig, HideVisitActionBatchEditConfig newConfig) {
        // A null new config, from an empty or unparsable value, leaves the stored flag as it was.
        // The old config is never consulted.
        if (newConfig != null) {
            SharedPreferences preferences = App.getInstance().getSharedPreferences(spFileName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            try {
                editor.putBoolean(accountStoreKey(), newConfig.isHide());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    @Override
    public Class<HideVisitActionBatchEditConfig> beanCreator() {
        return HideVisitActionBatchEditConfig.class;
    }

    @Override
    public String spFileName() {
        return SP_CRM_CC;
    }

    @Override
    public String accountStoreKey() {
        // Example: enterprise account A and employee 5 give hide_VABE_A_5, so each user has a
        // separate flag. The key is built at call time and so follows the current login.
        return "hide_VABE_" + Shell.getEnterpriseAccount() + "_" + Shell.getEmployeeId();
    }

    public boolean isHidden() {
        SharedPreferences preferences = App.getInstance().getSharedPreferences(spFileName(), Context.MODE_PRIVATE);
        return preferences.getBoolean(accountStoreKey(), false);
    }
}
