// Stand-in for the host app's ExternalNewsMsgData.
package com.sybefen.fxdblib.beans;

public class ExternalNewsMsgData implements java.io.Serializable {
    private String r;
    private String tt;
    private String s;
    private String cP;
    public void setR(String a0) {
        r = a0;
    }
    public void setTt(String a0) {
        tt = a0;
    }
    public void setS(String a0) {
        s = a0;
    }
    public void setCP(String a0) {
        cP = a0;
    }
}
