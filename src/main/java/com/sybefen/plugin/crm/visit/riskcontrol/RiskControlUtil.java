/*
 * Runs a risk check for the current device and reports the outcome through a three-method
 * listener. onStart fires at once on the calling thread. The CheatRisk callback then reports
 * either onFail with a message or onSuccess with a RiskControlBean holding the device id and risk
 * result.
 */
package com.sybefen.plugin.crm.visit.riskcontrol;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.cheatrisk.CheatRisk;
import com.sybefen.plugin.crm.BaseActivity;
import com.lidroid.xutils.util.FSDeviceID;

public class RiskControlUtil {
    public static void queryRiskControl(BaseActivity activity, final QueryRiskControlListner listner) {
        // A null activity or listener returns silently, so onStart is not called either.
        if (null == activity || null == listner) {
            return;
        }
        listner.onStart();

        final String deviceId = FSDeviceID.getDeviceID(activity);
        CheatRisk.exeCheatRisk(activity, new CheatRisk.ICheatRisk() {
            @Override
            public void handler(CheatRisk cheatRisk) {
                // The device id is read before the check starts but only tested inside the
                // callback, so an empty id still runs the check and then fails.
                if (TextUtils.isEmpty(deviceId)) {
                    listner.onFail("设备号为空");
                    return;
                }

                if (null == cheatRisk) {
                    listner.onFail("风控信息为空");
                    return;
                }

                listner.onSuccess(RiskControlBean.create(deviceId, cheatRisk));
            }
        });
    }

    public interface QueryRiskControlListner {
        public void onStart();

        public void onSuccess(RiskControlBean bean);

        public void onFail(String errorMsg);
    }
}
