/*
 * Static helpers for relation lists. They turn related object types into paging requests, read a
 * customer id from any business object that exposes one, and prepare an object-selection builder
 * tied to one customer.
 */
package com.sybefen.plugin.crm.relationobj;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.ICrmBizDesc;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.relationobj.beans.ObjectListPara;
import com.sybefen.plugin.crm.relationobj.beans.ObjectWithFunc;

import java.util.ArrayList;
import java.util.List;

public class ObjRelationUtils {

    /**
     * Produces one request per input, in input order, each with createTime 0 and its type as
     * targetObject. A null list yields an empty list. For example, VisitAction followed by any
     * other type gives page sizes 1000 and 2.
     */
    public static List<ObjectListPara> toListParams(List<ObjectWithFunc> objectWithFuncs) {
        List<ObjectListPara> listParams = new ArrayList<>();
        if (objectWithFuncs != null) {
            for (ObjectWithFunc objectWithFunc : objectWithFuncs) {
                ObjectListPara para = new ObjectListPara();
                if (objectWithFunc.type == ServiceObjectType.InventoryAction.value
                        || objectWithFunc.type == ServiceObjectType.VisitAction.value) {
                    para.pageSize = 1000; //特殊处理
                } else {
                    para.pageSize = 2;
                }
                para.createTime = 0;
                para.targetObject = objectWithFunc.type;
                listParams.add(para);
            }
        }
        return listParams;
    }

    public static String getCustomerId(Object sourceData) {
        // Returns null for null and for any object that does not implement ICrmBizDesc.
        if (sourceData instanceof ICrmBizDesc) {
            ICrmBizDesc sourceBizDesc = (ICrmBizDesc) sourceData;
            return sourceBizDesc.customerId();
        }
        return null;
    }

    /**
     * Returns the builder unbuilt so callers can add options. The selection is associated with a
     * single customer id under the customer object type. The same id and name are passed to
     * forAddObject, and the source type is taken from coreObjType.
     */
    public static CrmObjectSelectConfig.Builder buildCustomerSelectConfig(ServiceObjectType serviceObjectType,
                                                                          String customerId, String customerName){
        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        ObjectRelationSelectRequired required = new ObjectRelationSelectRequired();
        required.mDataID = new ArrayList<>(1);
        required.mObjectType = ServiceObjectType.Customer.value;
        required.mDataID.add(customerId);

        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.customerID = customerId;
        customerInfo.name = customerName;
        builder.forAddObject(customerInfo);
        builder.associated(required).sourceObjectType(serviceObjectType.coreObjType);
        return builder;
    }
}
