// Stand-in for the host app's MainCircleInfo.
package com.fs.beans.beans;

public class MainCircleInfo {
    public int circleId;
}
