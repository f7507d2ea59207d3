/*
 * Immutable pair of a device id and a CheatRisk result. It can only be built through create, and
 * RiskControlUtil hands it to its listener on success.
 */
package com.mibetra.fs.metadata.detail.groupfield.riskcontrol;

import com.mibetra.fs.common_utils.cheatrisk.CheatRisk;

public class RiskControlBean {

    public final String deviceId;
    public final CheatRisk cheatRisk;

    private RiskControlBean(String deviceId, CheatRisk cheatRisk) {
        this.deviceId = deviceId;
        this.cheatRisk = cheatRisk;
    }

    public static RiskControlBean create(String deviceId, CheatRisk cheatRisk) {
        return new RiskControlBean(deviceId, cheatRisk);
    }

}
