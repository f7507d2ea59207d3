// Stand-in for the host app's MainCircleInfos.
package com.fs.beans.beans;

public class MainCircleInfos {
    public java.util.List infos;
    public boolean hasCircleInfoList() {
        return false;
    }
}
