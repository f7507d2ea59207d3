/*
 * Shows a contract's field list. The base user-defined-info presenter handles the custom fields,
 * and before it starts this class appends an "Other" divider plus status, creator and
 * creation-time rows built from the contract itself. Definitions go into fieldInfos and values
 * into fieldDatas under the same key, so each system row needs one entry in each list.
 */
package com.sybefen.plugin.crm.contract.presenter;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.contract.contracts.ContractInfoContract;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.customer.ContractState;
import com.sybefen.plugin.crm.utils.CrmUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ContractInfoPresenter extends BaseUserDefinedInfoPresenter<ContractInfo, ContractInfoContract.View>
        implements ContractInfoContract.Presenter {
    public ContractInfoPresenter(ContractInfoContract.View view, ContractInfo info,
                                 List<UserDefinedFieldInfo> userDefinedFields,
                                 List<UserDefineFieldDataInfo> userDefinedFieldData) {
        super(view, info, userDefinedFields, userDefinedFieldData);
    }

    @Override
    public void start() {
        // System fields are appended before super.start(), so they are already in the lists when
        // the base presenter starts.
        addSystemFields();
        super.start();
    }

    private void addSystemFields() {
        // Nothing is added without contract info; fieldInfos is created when null so the divider
        // can be appended.
        if (info == null) return;
        if (fieldInfos == null) fieldInfos = new ArrayList<>();
        // Creation time is shown as year-month-day followed by 24-hour hour:minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Contract, "",
                "其它", CrmUtils.SystemFieldType.DIV));
        if (info != null) {
            // Each row adds its definition, then its value. An exception at any step skips the
            // remaining rows, so the divider and earlier rows stay while later ones are missing.
            try {
                fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Contract, "Status",
                        "状态", CrmUtils.SystemFieldType.TEXT));
                fieldDatas.add(CrmUtils.createFieldData("Status", ContractState.getContractState(info.status).text));

                fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Contract, "Creator",
                        "创建人", CrmUtils.SystemFieldType.TEXT));
                fieldDatas.add(CrmUtils.createFieldData("Creator", info.creatorName));

                fieldInfos.add(CrmUtils.createSystemField(ServiceObjectType.Contract, "CreateTime",
                        "创建时间", CrmUtils.SystemFieldType.TEXT));
                fieldDatas.add(CrmUtils.createFieldData("CreateTime", format.format(info.createTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
