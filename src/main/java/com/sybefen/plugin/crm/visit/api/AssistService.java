package com.sybefen.plugin.crm.visit.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.visit.beans.AssistSignLocationResult;
import com.sybefen.plugin.crm.visit.beans.FinishAssistVisitsResult;
import com.sybefen.plugin.crm.visit.beans.RemoveAssistVisitsResult;
import com.sybefen.plugin.crm.visit.beans.SetAssistVisitsResult;

import java.util.List;

/**
 * Static wrappers for the AssistVisit endpoints. Each call posts asynchronously and delivers its
 * outcome to the supplied callback, so none of these methods return a result.
 */
public class AssistService {
    /**
     * M1: 拜访ID列表
     * M2: 协助状态：0协助中、1协助结束
     * M1: 操作是否成功
     */
    public static void setAssistVisits(List<String> M1, int M2, WebApiExecutionCallback<SetAssistVisitsResult> m3) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "AssistVisit/SetAssistVisits", WebApiParameterList.create().with("M1", M1).with("M2", M2), m3);
    }

    /**
     * M1: 拜访Id
     * M2: 是否通过签到完成拜访状况：0未完成、1完成
     * M3: 纬度
     * M4: 经度
     * M5: 地址
     * M6: 地址信息
     * M7: 经度aMap
     * M8: 纬度aMap
     * M9: aMap地址信息
     * M10: 地址级别
     * M11: 偏离距离
     * M1: 返回拜访Id
     * M2: 拜访状态：1：待开始
     * M3: 错误信息，为空是成功签到
     */
    public static void assistSignLocation(String M1, int M2, String M3, String M4, String M5, String M6, String M7, String M8, String M9, int M10, String M11, WebApiExecutionCallback<AssistSignLocationResult> m12) {
        // Latitude, longitude and the address fields all arrive as Strings and go out in argument
        // order under M3 to M9. Swapping two of them compiles but sends the wrong field.
        WebApiUtils.postAsync("FHE/EM1ACRM", "AssistVisit/AssistSignLocation", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4).with("M5", M5).with("M6", M6).with("M7", M7).with("M8", M8).with("M9", M9).with("M10", M10).with("M11", M11), m12);
    }

    /**
     * M1: 拜访ID列表
     * M2: 总结信息
     * M1: 拜访ID列表
     */
    public static void finishAssistVisits(List<String> M1, String M2, WebApiExecutionCallback<FinishAssistVisitsResult> m3) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "AssistVisit/FinishAssistVisits", WebApiParameterList.create().with("M1", M1).with("M2", M2), m3);
    }

    /**
     * M1: 拜访ID列表
     */
    public static void removeAssistVisits(List<String> M1, WebApiExecutionCallback<RemoveAssistVisitsResult> m2) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "AssistVisit/RemoveAssistVisits", WebApiParameterList.create().with("M1", M1), m2);
    }
}
