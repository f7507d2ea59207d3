// Stand-in for the host app's settings of the department picker.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectInDepLevelConfig implements Serializable {
    public String title;
    public boolean singleChoose;
    public int maxChooseCount;
    public String multiChoosePrompt;
    public int from;
    public boolean showCheckbox = true;
    /** Departments offered; null offers all. */
    public ArrayList<Integer> showDepIds;
    public ArrayList<Integer> designatedDepIds;
    /** Departments already chosen, shown checked. */
    public ArrayList<Integer> recoverDepIds;
    public ArrayList<Integer> filterEmpIds;
    /** Offer every department, whatever showDepIds says. */
    public boolean showAllDeps;
    /** Employees already chosen, shown checked. */
    public ArrayList<Integer> recoverEmpIds;
    /** Show each employee only under the main department. */
    public boolean onlyShowEmpOfMainDep;

    public static class Builder {
        private final SelectInDepLevelConfig c = new SelectInDepLevelConfig();

        public Builder setTitle(String v) { c.title = v; return this; }
        public Builder setSingleChoose(boolean v) { c.singleChoose = v; return this; }
        public Builder setMaxChooseCount(int v) { c.maxChooseCount = v; return this; }
        public Builder setMultiChoosePrompt(String v) { c.multiChoosePrompt = v; return this; }
        public Builder setFrom(int v) { c.from = v; return this; }
        public Builder setShowCheckbox(boolean v) { c.showCheckbox = v; return this; }
        public Builder setShowDepIds(ArrayList<Integer> v) { c.showDepIds = v; return this; }
        public Builder setDesignatedDepIds(ArrayList<Integer> v) { c.designatedDepIds = v; return this; }
        public Builder setRecoverDepIds(ArrayList<Integer> v) { c.recoverDepIds = v; return this; }
        public Builder setFilterEmpIds(ArrayList<Integer> v) { c.filterEmpIds = v; return this; }
        public Builder setShowAllDeps(boolean v) { c.showAllDeps = v; return this; }
        public Builder setRecoverEmpIds(ArrayList<Integer> v) { c.recoverEmpIds = v; return this; }
        public Builder setOnlyShowEmpOfMainDep(boolean v) { c.onlyShowEmpOfMainDep = v; return this; }
        public SelectInDepLevelConfig build() { return c; }
    }
}
