/*
 * Holder extending UDFDataCopyAbstractVo for an order's info, a list of ObjectData rows and
 * workflow info. It uses plain getters and setters and has no JSON mapping.
 */
package com.sybefen.plugin.crm.order.beans;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.plugin.crm.commondetail.contract.UDFDataCopyAbstractVo;

import java.util.List;

public class OrderCopyVo extends UDFDataCopyAbstractVo {

    private CustomerOrderInfo mCustomerOrderInfo;
    /**
     * This field's accessors are getmOrderProductList and setmOrderProductList, so tools that
     * derive property names from accessors see mOrderProductList, not objectOrderDataList.
     */
    private List<ObjectData> objectOrderDataList;
    /**
     * Holds a WorkFlowInfo, the same type that OrderService passes as workflow info when adding or
     * modifying an order.
     */
    private WorkFlowInfo mApprovalInfo;
    /**
     * This field is private and has no accessor in this class, so only code inside this class can
     * read or set it.
     */
    private WorkFlowDataInfo mWorkFlowDataInfo;

    public CustomerOrderInfo getmCustomerOrderInfo() {
        return mCustomerOrderInfo;
    }

    public void setmCustomerOrderInfo(CustomerOrderInfo mCustomerOrderInfo) {
        this.mCustomerOrderInfo = mCustomerOrderInfo;
    }

    public List<ObjectData> getmOrderProductList() {
        return objectOrderDataList;
    }

    public void setmOrderProductList(List<ObjectData> mObjectOrderDataList) {
        this.objectOrderDataList = mObjectOrderDataList;
    }

    public WorkFlowInfo getmApprovalInfo() {
        return mApprovalInfo;
    }

    public void setmApprovalInfo(WorkFlowInfo mApprovalInfo) {
        this.mApprovalInfo = mApprovalInfo;
    }

}
