/*
 * Prepares the invoice detail screen. prepare loads the invoice field definitions and builds field
 * data from the current invoice, then drops the definition at index 1. For a personal invoice it
 * also keeps, past the first three entries, only the title, phone and remark fields. start, when
 * autoStart is set, updates the activity's title, then prepares and pushes the filtered
 * definitions to the view. refreshData repeats the prepare and the push without the title update.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.presenter;

import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoPresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceFieldInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoAct;
import com.sybefen.plugin.crm.customer.invoiceinfo.InvoiceInfoUtils;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.InvoiceInfoContract;

import java.util.List;

public class InvoiceInfoPresenter extends BaseUserDefinedInfoPresenter<InvoiceInfo, InvoiceInfoContract.View> implements InvoiceInfoContract.Presenter {

    /**
     * Captions that stay past index 2 when the invoice is a personal one.
     */
    private String[] titleCaptions = {
            InvoiceFieldInfo.INVOICE_TITLE.getCaption(),
            InvoiceFieldInfo.PHONE.getCaption(),
            InvoiceFieldInfo.REMARK.getCaption()
    };

    private InvoiceInfoAct infoAct;
    private boolean canEditTitle;
    private boolean isModify;

    /**
     * The view must be an InvoiceInfoAct, because it is cast to one for the title updates.
     */
    public InvoiceInfoPresenter(InvoiceInfoContract.View view, InvoiceInfo data, List<UserDefinedFieldInfo> fieldDatas, List<UserDefineFieldDataInfo> infos, boolean isModify) {
        super(view, data, fieldDatas, infos);
        this.infoAct = (InvoiceInfoAct) view;
        this.isModify = isModify;
    }

    @Override
    protected void prepare() {
        super.prepare();
        fieldInfos = InvoiceInfoUtils.getInvoiceFieldDefines(true);
        if (fieldInfos != null) {
            // The size check keeps an empty list from throwing. When the first definition has type
            // 1, its caption is replaced with a fixed heading.
            if (fieldInfos.size() != 0 && fieldInfos.get(0).mFieldtype == 1) {
                fieldInfos.get(0).mFieldcaption = "基础信息";
            }
        }
        fieldDatas = InvoiceInfoUtils.buildInvoiceFieldData(info, true);

        // Runs after fieldDatas is built, so only the definitions lose this entry. The list needs
        // at least two entries at this point.
        fieldInfos.remove(1);
        // Example for a personal invoice whose entries from index 3 on are captioned X, phone, Y
        // and remark: X is removed, phone is kept, Y is removed and remark is kept. The first
        // three entries are never checked.
        if (info.getTitleType() == InvoiceInfoUtils.InvoiceType.Person.getKey()) {//个人
            // only advance when the field is kept, since removal shifts the next field into this index
            for (int index = 3; index < fieldInfos.size(); ) {
                boolean exist = false;
                for (String caption : titleCaptions) {
                    if (fieldInfos.get(index).mFieldcaption.equals(caption)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    fieldInfos.remove(index);
                } else {
                    index++;
                }
            }
        }
    }

    @Override
    public void start() {
        // Without autoStart nothing happens here, not even the title update. refreshData prepares
        // either way.
        if (autoStart) {
            infoAct.updateTitle(canEditTitle, isModify);
            prepare();
            view.updateDefinedViews(filterFieldInfos(fieldInfos), fieldDatas);
        }
    }

    @Override
    public void refreshData() {
        prepare();
        view.updateDefinedViews(filterFieldInfos(fieldInfos), fieldDatas);
    }

}
