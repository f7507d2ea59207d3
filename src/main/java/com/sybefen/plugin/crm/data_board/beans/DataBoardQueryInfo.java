/*
 * Holds query input as a date range plus lists of circle and employee IDs, mapped to keys M1 to
 * M4. Unlike BoardFilterInfo, it refers to circles and employees by bare Integer IDs rather than
 * by item beans.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Field names carry no m prefix, but the JSONField names still give the keys M1 to M4, so renaming
 * a field does not change the JSON.
 */
public class DataBoardQueryInfo implements Serializable {
    @JSONField(name = "M1")
    public long opportunityCreateBeginDate;
    @JSONField(name = "M2")
    public long opportunityCreateEndDate;
    /**
     * Boxed Integer lists may hold null entries or be null themselves, so unboxing needs a check.
     */
    @JSONField(name = "M3")
    public List<Integer> circleIDs;
    @JSONField(name = "M4")
    public List<Integer> employeeIDs;

    public DataBoardQueryInfo() {
    }

    @JSONCreator
    public DataBoardQueryInfo(
            @JSONField(name = "M1") long opportunityCreateBeginDate,
            @JSONField(name = "M2") long opportunityCreateEndDate,
            @JSONField(name = "M3") List<Integer> circleIDs,
            @JSONField(name = "M4") List<Integer> employeeIDs) {
        this.opportunityCreateBeginDate = opportunityCreateBeginDate;
        this.opportunityCreateEndDate = opportunityCreateEndDate;
        this.circleIDs = circleIDs;
        this.employeeIDs = employeeIDs;
    }
}
