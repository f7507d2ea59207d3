/*
 * Drives adding products to an order's detail table. execute first checks price-book rules, then
 * offers scan or list adding. Each path launches an activity with its own request code: 213 for
 * the list picker, 211 for the QR scan and 212 for the scan confirmation screen. onActivityResult
 * merges the chosen products with the current rows and passes wrappers to callBack. data,
 * selectedLookup, priceBookId and selectedProducts are shared across these steps. applyRulesConfig
 * must run before execute for the price-book checks to apply.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.ISelectDetailLookupContext;
import com.mibetra.fs.metadata.actions.MetaSelectDetailLookupAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.modelviews.table.SelectDetailLookupWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.mibetra.fs.qr.QrCodeScanArgs;
import com.mibetra.fs.qr.QrScanProcessorHolder;
import com.sybefen.plugin.crm.basic_setting.RulesCallBackConfig;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.ValidateAccountPriceBookResult;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;
import com.sybefen.plugin.crm.metadata.orderproduct.fragment.AddorEditMasterOrderFrag;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductService;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductUtils;
import com.sybefen.plugin.crm.order.QrScanProductProcessor;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;
import com.sybefen.plugin.crm.selectobject.product.SelectScanProductAct;
import com.sybefen.plugin.crm.selectobject.product.controller.ScanProductPicker;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 订单产品的动作Action
 */

public class SelectProductAction extends MetaSelectDetailLookupAction {
    /**
     * Bundle key under which selectedProducts is saved and restored.
     */
    private static final String KEY_SELECTED_PRODUCT_INFOS = "key_selected_product_infos";
    private List<SelectProductInfo> selectedProducts;
    private AddorEditMasterOrderFrag masterOrderFragment;
    /**
     * Formats recomputed line summaries with exactly two decimals.
     */
    private DecimalFormat mdf = new DecimalFormat("0.00");
    private FragmentActivity activity;
    private String priceBookId;
    private boolean needsAccountValidation;
    private boolean priceBookEnabled;

    /**
     * activity stays null unless the host is a FragmentActivity. masterOrderFragment is set only
     * inside AddOrEditOrderAct; without it priceBookId is never filled, and with price books
     * enabled execute stops at the price-book toast.
     */
    public SelectProductAction(Activity originActivity) {
        super(originActivity);
        if (originActivity instanceof FragmentActivity) {
            activity = (FragmentActivity) originActivity;
        }

        if (originActivity instanceof AddOrEditOrderAct) {
            IModifyMasterFrag masterFragment = ((AddOrEditOrderAct) originActivity).getMasterFragment();
            if (masterFragment instanceof AddorEditMasterOrderFrag) {
                masterOrderFragment = (AddorEditMasterOrderFrag) masterFragment;
            }
        }
    }


    protected void launchMultiProductPicker(ObjectReferenceFormField rField, List<ObjectData> skusData) {
        // The existing rows become the picker's recover list, so the picker opens with the current
        // products already chosen.
        ArrayList<SelectProductInfo> selectProductInfos = MDOrderProductUtils.toSelectProductInfos(skusData);

        SelectProductConfig config = new SelectProductConfig.Builder()
                .setOnlyChooseOne(false)
                .addRecoverList(selectProductInfos)
                .setEditable(true)
                .build();
        startActivityForResult(NewSelectProductActivity.getIntent(getContext(), config, priceBookId), 213);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 213) {
                if (this.data != null) {
                    // The list picker's choice is read from MultiProductPicker's static state
                    // rather than from the result intent.
                    List<SelectProductInfo> selectProductInfos = MultiProductPicker.getSelectedListLP();
                    List<ObjectData> objectDataList = this.data.getObjectDataList();
                    List<ObjectData> resultObjectList = MDOrderProductUtils.mergeProductsWithData(selectProductInfos, objectDataList);
                    List<SelectObjectBean> selectObjectBeanList = MDOrderProductUtils.toSelectObjectBeans(selectProductInfos);
                    List<List<BackFillInfo>> backFillInfoList = MDOrderProductUtils.buildBackFillInfoRows(selectProductInfos,priceBookEnabled);
                    // selectedLookup is set by findProductLookupField; without it no result
                    // reaches callBack.
                    if (this.selectedLookup != null)
                        this.callBack.onSelectedWithoutDescribe(this.data.getApiName(), this.selectedLookup,
                                buildWrappers(selectObjectBeanList, resultObjectList, backFillInfoList), true);
                }
            } else if (requestCode == 211) {
                // Here data is the result Intent parameter, not the lookup context field.
                if (data != null) {
                    List<SelectProductInfo> selectProductInfos =
                            (List<SelectProductInfo>) data.getSerializableExtra("key_data");
                    startScanProduct(selectProductInfos);
                }
            } else if (requestCode == 212) {
                if (this.data != null) {
                    // selectedProducts is rebuilt from the current table rows before the scan
                    // picks are folded in. Example: existing A×2, main picks A×1 and B×1,
                    // secondary picks B×3. A becomes 3, the unmatched lists are [B×1] and [B×3],
                    // and B×4 is appended.
                    selectedProducts = MDOrderProductUtils.toSelectProductInfos(this.data.getObjectDataList());
                    ArrayList<SelectProductInfo> productsOutPriceBooks = mergeIntoSelected(ScanProductPicker.getMainPicked());
                    ArrayList<SelectProductInfo> productsInPriceBooks = mergeIntoSelected(ScanProductPicker.getSecondaryPicked());
                    //添加
                    ArrayList<SelectProductInfo> products = mergeProductLists(productsOutPriceBooks, productsInPriceBooks);
                    selectedProducts.addAll(products);

                    List<ObjectData> objectDataList = this.data.getObjectDataList();
                    List<ObjectData> resultObjectList = MDOrderProductUtils.mergeProductsWithData(selectedProducts, objectDataList);
                    List<SelectObjectBean> selectObjectBeanList = MDOrderProductUtils.toSelectObjectBeans(selectedProducts);
                    List<List<BackFillInfo>> backFillInfoList = MDOrderProductUtils.buildBackFillInfoRows(selectedProducts,priceBookEnabled);
                    if (this.selectedLookup != null)
                        this.callBack.onSelectedWithoutDescribe(this.data.getApiName(), this.selectedLookup,
                                buildWrappers(selectObjectBeanList, resultObjectList, backFillInfoList), true);

                }
            }
        }
    }

    /**
     * 将和已有的产品重复的合并数量，剩余的则添加到一个新数组并返回
     */
    private ArrayList<SelectProductInfo> mergeIntoSelected(ArrayList<SelectProductInfo> newProducts) {
        // Returns an empty list when either list is null. Each match mutates the existing entry in
        // selectedProducts.
        ArrayList<SelectProductInfo> result = new ArrayList<>();
        if (newProducts != null && selectedProducts != null) {
            for (SelectProductInfo item : newProducts) {
                boolean isContained = false;
                for (SelectProductInfo temp : selectedProducts) {
                    // Only the first existing entry with the same productID absorbs the amount.
                    // Two unmatched items with the same id both go to the result.
                    if (TextUtils.equals(temp.mProductInfo.productID, item.mProductInfo.productID)) {
                        temp.mExtraInfo.mAmount += item.mExtraInfo.mAmount;
                        // Summary is salePrice × new amount, for example "12.5" × 3 = "37.50".
                        temp.mExtraInfo.summary = mdf.format(SafeStrUtils.parseDoubleSafe(temp.mExtraInfo.salePrice) * temp.mExtraInfo.mAmount);
                        isContained = true;
                        break;
                    }
                }
                if (!isContained) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 两个数组中存在相同id的产品时合并其数量
     */
    private ArrayList<SelectProductInfo> mergeProductLists(ArrayList<SelectProductInfo> propducuts, ArrayList<SelectProductInfo> propducuts1) {
        // The result starts with the second list's items in order; unmatched items from the first
        // list follow. Matching items from the first list add their mAmount into entries of the
        // second list, mutating them. summary is not touched here.
        ArrayList<SelectProductInfo> propducutsTemp = new ArrayList<>();
        if (propducuts1 != null)
            propducutsTemp.addAll(propducuts1);
        if (propducuts != null && propducuts.size() > 0) {
            for (SelectProductInfo item : propducuts) {
                boolean isContained = false;
                for (SelectProductInfo temp : propducutsTemp) {
                    if (TextUtils.equals(item.mProductInfo.productID, temp.mProductInfo.productID)) {
                        temp.mExtraInfo.mAmount += item.mExtraInfo.mAmount;
                        isContained = true;
                        break;
                    }
                }
                if (!isContained) {
                    propducutsTemp.add(item);
                }
            }
        }
        return propducutsTemp;
    }

    private void startScanProduct(List<SelectProductInfo> selectProductInfos) {
        if (selectProductInfos == null)
            selectProductInfos = new ArrayList<>();
        // Clears the static scan picks so that results from an earlier scan do not leak into the
        // 212 result.
        ScanProductPicker.clearAll();
        for (SelectProductInfo selectProductInfo : selectProductInfos) {
            // Every scanned product starts the confirmation screen with a quantity of 1.
            selectProductInfo.mExtraInfo.mAmount = 1d;
        }
        if (selectProductInfos.size() <= 0) {
            selectProductInfos.add(createFakeProduct());//列表为空时放入一个占位产品
        }
        SelectProductConfig.Builder builder = new SelectProductConfig.Builder();
        builder.setEditable(true).showAmount(false);
        SelectProductConfig config = builder.build();
        // Uses the FragmentActivity captured in the constructor as the context.
        startActivityForResult(SelectScanProductAct.getIntent(activity, config, selectProductInfos, priceBookId),
                212);
    }

    private SelectProductInfo createFakeProduct() {
        SelectProductInfo info = new SelectProductInfo();
        info.isFakeProduct = true;
        return info;
    }

    @Override
    public void execute(ISelectDetailLookupContext data) {
        this.data = data;
        // Paths: an empty priceBookId shows a toast and stops; no validation requirement, or no
        // account selected, goes straight to the menu; otherwise the server decides.
        if (priceBookEnabled) {
            String currentAccountId = "";
            if (masterOrderFragment != null) {
                priceBookId = TextUtils.isEmpty(masterOrderFragment.getExternalUsedData().priceBookId) ? ""
                        : masterOrderFragment.getExternalUsedData().priceBookId;
                needsAccountValidation = masterOrderFragment.getExternalUsedData().hasPriceBook;
                currentAccountId = masterOrderFragment.getExternalUsedData().accountId;
            }
            if (TextUtils.isEmpty(priceBookId)) {
                ToastUtils.show("请先选择价目表");
            } else {
                if (needsAccountValidation) {
                    if (TextUtils.isEmpty(currentAccountId)) {
                        //未选择客户，继续下一步
                        showAddMenu();
                    } else {
                        showLoading();
                        MDOrderProductService.validateAccountPriceBook(currentAccountId, priceBookId, new WebApiExecutionCallbackWrapper<ValidateAccountPriceBookResult>(ValidateAccountPriceBookResult.class) {

                            @Override
                            public void handleResult(ValidateAccountPriceBookResult result) {
                                dismissLoading();
                                // A null result only dismisses the loading; neither the menu nor a
                                // toast appears.
                                if (result != null) {
                                    if (result.result) {
                                        showAddMenu();
                                    } else {
                                        ToastUtils.show("已选价目表不适用于当前用户或客户，无法添加产品");
                                    }
                                }
                            }

                            @Override
                            public void showToast(String toastMsg) {
                                dismissLoading();
                                ToastUtils.show(toastMsg);
                            }
                        });
                    }
                } else {
                    showAddMenu();
                }
            }
        } else {
            showAddMenu();
        }
    }

    private void showAddMenu() {
        String[] titles = new String[]{"扫码添加", "列表添加"};
        DialogFragmentWrapper.showListDialog(activity, "添加产品", titles, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Position 0 is scan adding and position 1 is list adding, matching the titles
                // array order.
                switch (position) {
                    case 0:
                        startQrScan();
                        break;
                    case 1:
                        addFromLookupFields();
                        break;
                }
            }
        });
    }

    private void addFromLookupFields() {
        if (data != null) {
            List<ObjectReferenceFormField> referenceFields = data.getReferenceFormFields();
            if (referenceFields == null || referenceFields.isEmpty()) {
                // With no reference fields at all, callBack is still notified with a null lookup
                // and null wrappers before the toast.
                callBack.onSelectedWithoutDescribe(data.getApiName(), null, null, true);
                ToastUtils.show("订单产品没有相应lookup字段");
            } else {
                ObjectReferenceFormField rField = findProductLookupField(referenceFields);
                if (rField != null) {
                    launchMultiProductPicker(rField, data.getObjectDataList());
                } else {
                    ToastUtils.show("订单产品没有lookup产品字段");
                }
            }
        }
    }

    @Nullable
    private ObjectReferenceFormField findProductLookupField(List<ObjectReferenceFormField> referenceFields) {
        ObjectReferenceFormField rField = null;
        if (referenceFields != null) {
            for (ObjectReferenceFormField field : referenceFields) {
                if (TextUtils.equals(field.getTargetApiName(), CoreObjType.Product.apiName)) {
                    this.selectedLookup = field;
                    rField = field;
                    break;
                }
            }
        }
        return rField;
    }

    private void startQrScan() {
        // Requires data and its reference field list to be non-null, because neither is checked
        // here.
        List<ObjectReferenceFormField> referenceFields = data.getReferenceFormFields();
        if (referenceFields.size() >= 1) {
            // Called only for its side effect on selectedLookup. If no product field exists,
            // selectedLookup keeps its earlier value.
            findProductLookupField(referenceFields);
            QrCodeScanArgs qrCodeScanArgs = new QrCodeScanArgs.Builder()
                    .setScanType(1)
                    .setBackBtnActivityResult(186)
                    .build();
            Intent intent = QrCodeScanActivity.getIntent(getContext(), qrCodeScanArgs);
            QrScanProductProcessor processor = new QrScanProductProcessor(priceBookId);
            // The processor carrying priceBookId is registered with the shared holder before the
            // scan activity starts.
            QrScanProcessorHolder.getInstance().addProcessor(processor);
            startActivityForResult(intent, 211);
        } else {
            ToastUtils.show("订单产品没有相应lookup字段");
        }
    }


    @Override
    protected List<SelectDetailLookupWrapper> buildWrappers(List<?> selectObjectList, List<ObjectData> objectDatas, List<List<BackFillInfo>> multiFieldValueRows) {
        List<SelectDetailLookupWrapper> wrappers = super.buildWrappers(selectObjectList, objectDatas, multiFieldValueRows);
        // Any wrapper whose new object data holds more than one map entry is marked as not a newly
        // selected object.
        if (wrappers != null && wrappers.size() > 0) {
            for (SelectDetailLookupWrapper wrapper : wrappers) {
                if (wrapper.newObjectData != null &&
                        wrapper.newObjectData.getMap() != null &&
                        wrapper.newObjectData.getMap().size() > 1) {
                    wrapper.isNewSelectObj = false;
                }
            }
        }
        return wrappers;
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // Keeps selectedProducts across activity recreation. restoreInstanceState reads it back
        // under the same key.
        bundle.putSerializable(KEY_SELECTED_PRODUCT_INFOS, (Serializable) selectedProducts);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle bundle) {
        super.restoreInstanceState(bundle);
        // A null bundle leaves selectedProducts unchanged.
        if (bundle != null) {
            selectedProducts = (List<SelectProductInfo>) bundle.getSerializable(KEY_SELECTED_PRODUCT_INFOS);
        }
    }

    public void applyRulesConfig(RulesCallBackConfig config) {
        // A null config leaves priceBookEnabled as it was, which is false by default.
        if (config != null) {
            this.priceBookEnabled = config.isOpenPriceBook;
        }
    }
}
