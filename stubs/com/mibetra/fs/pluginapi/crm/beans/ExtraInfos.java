// Stand-in for the host app's ExtraInfos.
package com.mibetra.fs.pluginapi.crm.beans;

public class ExtraInfos implements java.io.Serializable {
    public double mLatitude;
    public double mLongitude;
    public int tolerance;
    public String checkinsAddressDesc;
}
