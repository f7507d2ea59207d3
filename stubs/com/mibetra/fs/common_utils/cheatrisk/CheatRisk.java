// Replaces the maker's common_utils CheatRisk: checks the device for mock locations and root before a sign-in.
package com.mibetra.fs.common_utils.cheatrisk;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

public class CheatRisk {
    private static final int RISK_NONE = 0;
    private static final int RISK_MOCK_LOCATION = 1;
    private static final int RISK_ROOT = 2;

    public int cheatRiskType;
    public String cheatRiskDesc;

    public interface ICheatRisk {
        void handler(CheatRisk cheatRisk);
    }

    public static void exeCheatRisk(Context context, ICheatRisk callback) {
        CheatRisk risk = new CheatRisk();
        String mock = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        if (mock != null && !"0".equals(mock)) {
            risk.cheatRiskType = RISK_MOCK_LOCATION;
            risk.cheatRiskDesc = "允许模拟位置";
        } else if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
            risk.cheatRiskType = RISK_ROOT;
            risk.cheatRiskDesc = "设备已root";
        } else {
            risk.cheatRiskType = RISK_NONE;
        }
        callback.handler(risk);
    }
}
