// Stand-in for the host app's signed-in account: the current employee and enterprise from the host data file.
package com.mibetra.fs.pluginapi;

import com.alibaba.fastjson.JSONObject;
import com.fs.beans.beans.MainCircleInfo;
import com.fs.beans.beans.MainCircleInfos;
import com.mibetra.fs.pluginapi.account.bean.BusinessCardInfo;
import com.mibetra.fs.pluginapi.host.HostData;

public class Account {
    private BusinessCardInfo businessCardInfo;

    private JSONObject me() {
        JSONObject e = HostData.employee(HostData.currentEmployeeId());
        return e == null ? new JSONObject() : e;
    }

    public String getEmployeeId() { return String.valueOf(getEmployeeIntId()); }
    public int getEmployeeIntId() { return HostData.currentEmployeeId(); }
    public String getEmployeeName() { return me().getString("name"); }
    public String getEnterpriseAccount() { return HostData.enterprise().getString("account"); }
    public String getEnterpriseId() { return HostData.enterprise().getString("id"); }
    public String getEnterpriseName() { return HostData.enterprise().getString("name"); }
    public String getAllCompany() { return HostData.enterprise().getString("allCompany"); }

    /** The card-scan balance the host last learned from the server; none until then. */
    public BusinessCardInfo getBusinessCardInfo() { return businessCardInfo; }
    public void updateBusinessCardInfo(BusinessCardInfo info) { businessCardInfo = info; }

    public MainCircleInfos getMainCircleInfos() {
        MainCircleInfos infos = new MainCircleInfos();
        int dep = me().getIntValue("mainDepartmentId");
        JSONObject d = HostData.department(dep);
        if (d != null) {
            MainCircleInfo i = new MainCircleInfo();
            i.circleId = dep;
            i.name = d.getString("name");
            infos.infos.add(i);
        }
        return infos;
    }
}
