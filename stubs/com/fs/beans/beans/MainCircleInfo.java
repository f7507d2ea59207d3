// Stand-in for the host app's main-department entry of the current employee.
package com.fs.beans.beans;

public class MainCircleInfo {
    public int circleId;
    public String name;
}
