// Stand-in for the host app's list of the current employee's main departments.
package com.fs.beans.beans;

import java.util.ArrayList;
import java.util.List;

public class MainCircleInfos {
    public List<MainCircleInfo> infos = new ArrayList<>();

    public boolean hasCircleInfoList() {
        return infos != null && !infos.isEmpty();
    }
}
