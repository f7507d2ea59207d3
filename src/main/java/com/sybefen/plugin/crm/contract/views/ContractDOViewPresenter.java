/*
 * Supplies the detail-screen presenter for contract objects. Each Object-typed hook from
 * BaseDetailObjViewPresenter casts its argument and hands it to a typed helper. accepts expects a
 * DetailBean, but isHighlighted, getTitle and createItems expect a ContractInfo, so callers must
 * pass different objects to different hooks. The detail body is two text rows, contract number and
 * amount, or an empty list when the contract is null.
 */
package com.sybefen.plugin.crm.contract.views;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.commondetail.viewpresenters.BaseDetailObjViewPresenter;
import com.sybefen.plugin.crm.commonitems.ObjItemType;
import com.sybefen.plugin.crm.commonitems.beans.ObjItemData;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ContractDOViewPresenter extends BaseDetailObjViewPresenter {
    @Override
    public boolean isHighlighted(Object o) {
        // A null contract counts as not locked; otherwise the answer comes from the contract's own
        // checkLocked.
        return isLocked((ContractInfo) o);
    }

    @Override
    public String getTitle(Object o) {
        return getShowTitle((ContractInfo)o);
    }

    @Override
    protected List createItems(Context context, Object o) {
        return buildDetailItems(context, (ContractInfo) o);
    }

    @Override
    public boolean accepts(Object o) {
        return isContractBean((DetailBean) o);
    }

    public String getShowTitle(ContractInfo contractInfo) {
        // A null contract yields an empty title rather than null.
        return contractInfo == null ? "" : contractInfo.mShowTitle;
    }

    protected List<ObjItemData> buildDetailItems(Context context, ContractInfo contractInfo) {
        List<ObjItemData> list = new ArrayList<>();
        if (contractInfo != null) {
            // Row 1 shows the contract number, with "--" passed to defaultIfEmpty as the fallback
            // text.
            list.add(new ObjItemData(1, "合同编号", CrmStrUtils.defaultIfEmpty(contractInfo.mShowContractNo, "--"), ObjItemType.TEXT));
            // The same contractMoney value is both checked and formatted: it is shown as a grouped
            // integer only when isHasShowRight accepts it, otherwise it is masked as five
            // asterisks.
            list.add(new ObjItemData(2, "合同金额 (元)", FieldAuthUtils.isHasShowRight(contractInfo.contractMoney) ? CrmStrUtils.formatGroupedInteger(contractInfo.contractMoney) : "*****", ObjItemType.TEXT));
        }
        return list;
    }

    public boolean isContractBean(DetailBean bean) {
        // Enum identity comparison; a null bean or a null objectType gives false instead of
        // throwing.
        return bean != null && bean.objectType != null && bean.objectType == ServiceObjectType.Contract;
    }

    public boolean isLocked(ContractInfo contractInfo) {
        // Ternary returns false for null, so callers need not null-check before asking about the
        // lock state.
        return contractInfo == null ? false : contractInfo.checkLocked();
    }
}
