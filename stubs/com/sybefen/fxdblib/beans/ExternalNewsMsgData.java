// Stand-in for the host app's ExternalNewsMsgData.
package com.sybefen.fxdblib.beans;

public class ExternalNewsMsgData implements java.io.Serializable {
    private String r;
    private String tt;
    private String s;
    private String cP;
    public void setR(String r) {
        this.r = r;
    }
    public void setTt(String tt) {
        this.tt = tt;
    }
    public void setS(String s) {
        this.s = s;
    }
    public void setCP(String cP) {
        this.cP = cP;
    }
}
