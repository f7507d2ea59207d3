/*
 * Pairs a device identifier with a CheatRisk result in final fields; the private constructor means
 * instances are only built through create.
 */
package com.sybefen.plugin.crm.visit.riskcontrol;

import com.mibetra.fs.common_utils.cheatrisk.CheatRisk;

public class RiskControlBean {
    public final String deviceId;
    public final CheatRisk risk;

    private RiskControlBean(String deviceId, CheatRisk risk) {
        this.deviceId = deviceId;
        this.risk = risk;
    }

    public static RiskControlBean create(String deviceId, CheatRisk risk) {
        return new RiskControlBean(deviceId, risk);
    }
}
