/*
 * Gathers the device id and a CheatRisk result and reports them to a listener as one
 * RiskControlBean, or reports a failure message instead.
 */
package com.mibetra.fs.metadata.detail.groupfield.riskcontrol;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.common_utils.cheatrisk.CheatRisk;
import com.lidroid.xutils.util.FSDeviceID;

public class RiskControlUtil {

    /**
     * A null context or listener returns without any callback. Otherwise onStart runs first,
     * before the risk query begins.
     */
    public static void queryRiskControl(final Context context, final QueryRiskControlListner listener) {
        if (context == null || listener == null) {
            return;
        }
        listener.onStart();
        final String deviceId = FSDeviceID.getDeviceID(context);
        CheatRisk.exeCheatRisk(context, new CheatRisk.ICheatRisk() {
            @Override
            public void handler(final CheatRisk cheatRisk) {
                // The device id is read before the query but checked only here, so an empty id is
                // reported as a failure even when a risk result arrived. Each handler call ends in
                // exactly one of onFailure or onSuccess.
                if (TextUtils.isEmpty(deviceId)) {
                    listener.onFailure("设备号为空");
                    return;
                }
                if (cheatRisk == null) {
                    listener.onFailure("风控信息为空");
                    return;
                }
                RiskControlBean riskControlBean = RiskControlBean.create(deviceId, cheatRisk);
                listener.onSuccess(riskControlBean);
            }
        });
    }

    public interface QueryRiskControlListner {

        void onStart();

        void onSuccess(RiskControlBean riskControlBean);

        void onFailure(String errorMessage);

    }

}
