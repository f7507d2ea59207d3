/*
 * Static helpers for order product screens, with no shared state between calls. They convert
 * between `ObjectData` rows, picker `SelectProductInfo` items and `SelectObjectBean`s. They build
 * back-fill rows for quantity, price and price book, and merge picked products with existing order
 * rows. They also strip or relabel fields in layout component maps and format numbers into views.
 * Several helpers change their arguments in place: `mergeProductsWithData` reorders the product
 * list, and the layout helpers edit the maps they are given. Formula calculation runs in a fixed
 * chain: `buildBatchCalculateParams`, then `collectFieldApiNames`, then the repository's
 * `batchCalculate`, then `applyCalculatedValues`, which writes results back into the caller's rows
 * by list index.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.BatchCalculateParam;
import com.mibetra.fs.metadata.beans.DetailObjectDescribe;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.MultiLayout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfo;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjFieldItem;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.ProductExtraInfo;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.MetaDataProductInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.WorkFlowMetaDataInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.WorkFlowStepMetaDataInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.lidroid.xutils.util.ReflectXUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单产品的一些工具类。
 */

public class MDOrderProductUtils {
    /**
     * A null `objectData` yields a `SelectProductInfo` with `mProductInfo` and `mExtraInfo` left
     * as the constructor sets them.
     */
    public static SelectProductInfo toSelectProductInfo(ObjectData objectData) {
        SelectProductInfo selectProductInfo = new SelectProductInfo();
        if (objectData != null) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.productID = objectData.getString("product_id");
            productInfo.name = objectData.getString("product_id__r");
            //没有查看权限时显示为*****
            if(!FieldAuthUtils.isHasShowRight(productInfo.name)){
                productInfo.name = "*****";
            }
            productInfo.price = objectData.getString("product_price");
            // `price` keeps the raw value while only `mShowPrice` is masked below, so later code
            // such as `buildBackFillInfoRows` still reads the raw price.
            productInfo.mShowPrice = objectData.getString("product_price");
            if(!FieldAuthUtils.isHasShowRight(productInfo.price)){
                productInfo.mShowPrice = "*****";
            }

            ProductExtraInfo extraInfo = new ProductExtraInfo();
            extraInfo.mProductID = productInfo.productID;

            // `1.0` is handed to `parseDouble` as the fallback quantity for a value it cannot
            // read.
            extraInfo.mAmount = ReflectXUtils.parseDouble(objectData.getString("quantity"), 1.0F);
            extraInfo.salePrice = objectData.getString("sales_price");
            extraInfo.summary = objectData.getString("subtotal");
            extraInfo.mDiscount = objectData.getString("discount");

            selectProductInfo.mProductInfo = productInfo;
            selectProductInfo.mExtraInfo = extraInfo;
        }
        return selectProductInfo;
    }

    /**
     * Never returns null: a null list gives an empty result, and each input entry, null included,
     * yields exactly one output item in the same order.
     */
    public static ArrayList<SelectProductInfo> toSelectProductInfos(List<ObjectData> objectDatas) {
        ArrayList<SelectProductInfo> productInfos = new ArrayList<>();
        if (objectDatas != null) {
            for (ObjectData objectData : objectDatas) {
                productInfos.add(toSelectProductInfo(objectData));
            }
        }
        return productInfos;
    }

    /**
     * Returns only the first tab argument from the provider, or null when the provider gives null,
     * an empty list or a null first entry.
     */
    public static DetailMDTabFrag.DetailMDFragArg getDetailFragArg(ObjectDescribe objectDescribe, ObjectData oldData,Layout layout) {
        List<DetailMDTabFrag.DetailMDFragArg> detailTabFragArgs = DetailTabFragProvider.getMDTabArgs(layout, objectDescribe, oldData);
        if (detailTabFragArgs != null && detailTabFragArgs.size() > 0 && detailTabFragArgs.get(0) != null) {
            return detailTabFragArgs.get(0);
        }
        return null;
    }

    /**
     * Null when `objectData`, its map or the key is missing; a key stored with a null value gives
     * the same result.
     */
    public static Object getDataValue(String field, ObjectData objectData) {
        Object dataValue = null;
        if (objectData != null) {
            Map<String, Object> dataMap = objectData.getMap();
            if (dataMap != null) {
                dataValue = dataMap.get(field);
            }
        }
        return dataValue;

    }

    /**
     * Unlike `toSelectProductInfos`, a null input returns null. Beans that
     * `ObjectTranslateUtil.toProduct` turns into null are dropped, so the output can be shorter
     * than the input.
     */
    public static List<SelectProductInfo> toSelectProductInfosFromBeans(List<SelectObjectBean> selectObjectBeanList) {
        List<SelectProductInfo> selectProductInfos;
        if (selectObjectBeanList == null) {
            selectProductInfos = null;
        } else {
            selectProductInfos = new ArrayList<>();
            for (SelectObjectBean mSelectObjectBean : selectObjectBeanList) {
                ProductInfo mProductInfo = ObjectTranslateUtil.toProduct(mSelectObjectBean);
                if (mProductInfo != null) {
                    SelectProductInfo selectProductInfo = selectProductFromProductInfo(mProductInfo);
                    selectProductInfo.mSelectObjectBean = mSelectObjectBean;
                    selectProductInfos.add(selectProductInfo);
                }
            }
        }
        return selectProductInfos;
    }


    public static SelectProductInfo selectProductFromProductInfo(ProductInfo productInfo) {
        if (productInfo == null) {
            return null;
        }
        // When the picker already holds a selection with this product ID, that object is returned
        // and the passed `productInfo` is not attached to it; otherwise a fresh item is built
        // around `productInfo`.
        SelectProductInfo selectProductInfo = MultiProductPicker.getSelectedProductById(productInfo.productID);
        if (selectProductInfo == null) {
            selectProductInfo = new SelectProductInfo();
            selectProductInfo.mProductInfo = productInfo;
            selectProductInfo.fillRawData();
        }
        return selectProductInfo;
    }

    /**
     * Keeps positions aligned with the input: an item without a bean contributes a null, so output
     * index i always belongs to input item i. A null list gives an empty list.
     */
    public static List<SelectObjectBean> toSelectObjectBeans(List<SelectProductInfo> selectProductInfos) {
        List<SelectObjectBean> selectObjectBeans = new ArrayList<>();
        if (selectProductInfos != null) {
            for (SelectProductInfo item : selectProductInfos) {
                if (item.mSelectObjectBean != null) {
                    selectObjectBeans.add(item.mSelectObjectBean);
                } else {
                    selectObjectBeans.add(null);
                }
            }
        }
        return selectObjectBeans;
    }

    private static List<BackFillInfo> buildProductBackFillInfos(double amount, String productPrice) {
        List<BackFillInfo> productRow = new ArrayList<>();
        // Quantity and price are back-filled editable, with value and displayed content identical.
        productRow.add(MDOrderProductUtils.createBackFillInfo("quantity", amount, amount, true));
        productRow.add(MDOrderProductUtils.createBackFillInfo("product_price", productPrice, productPrice, true));
        return productRow;
    }

    private static BackFillInfo createBackFillInfo(String fieldName, Object value, Object contentValue, boolean editable) {
        BackFillInfo info = new BackFillInfo();
        info.fieldName = fieldName;
        info.value = value;
        info.content = contentValue;
        info.editable = editable;
        return info;
    }

    public static List<List<BackFillInfo>> buildBackFillInfoRows(List<SelectProductInfo> selectProductInfos, boolean hasPriceBook) {
        List<List<BackFillInfo>> reuslt = new ArrayList<>();
        if (selectProductInfos != null) {
            for (SelectProductInfo item : selectProductInfos) {
                // Each item must have non-null `mExtraInfo` and `mProductInfo`; one row is
                // produced per item, in input order.
                List<BackFillInfo> productRow = buildProductBackFillInfos(item.mExtraInfo.mAmount, item.mProductInfo.price);
                if (hasPriceBook) {
                    // The price book row is read-only: its value is the price book product id and
                    // its content the display text from the `__r` field, both taken from the
                    // item's bean.
                    productRow.add(MDOrderProductUtils.createBackFillInfo("pricebookproduct_salesorderproduct_list", MDOrderProductUtils.getDisplayValue(item, "price_book_product_id"), MDOrderProductUtils.getDisplayValue(item, "price_book_product_id__r"), false));
                }
                reuslt.add(productRow);
            }
        }
        return reuslt;
    }

    private static String getDisplayValue(SelectProductInfo selectProductInfo, String fieldName) {
        // Returns an empty string when the item or its bean is missing.
        return selectProductInfo != null && selectProductInfo.mSelectObjectBean != null && selectProductInfo.mSelectObjectBean != null ? selectProductInfo.mSelectObjectBean.findDisplayValueByApiName(fieldName) : "";
    }

    /**
     * 把选择的产品和已有的订单产品数据按产品ID对应起来，找到已有数据的产品排在前面。
     * 如果mSelectObjectBean的mExpandedFieldMap中有PriceBookProductID字段，就把它的值填入对应的数据中。
     *
     * @param productInfos
     * @param orderProductDatas
     * @return
     */
    public static List<ObjectData> mergeProductsWithData(List<SelectProductInfo> productInfos, List<ObjectData> orderProductDatas) {
        // Null or empty `productInfos` gives null and leaves both lists untouched.
        List<ObjectData> results;
        if (productInfos != null && productInfos.size() > 0) {
            results = new ArrayList<>();
            List<SelectProductInfo> tmp = new ArrayList<>();
            List<SelectProductInfo> nothing = new ArrayList<>();
            // Results are appended in the original order of `productInfos`, one entry per product,
            // whether matched or not.
            for (SelectProductInfo item : productInfos) {
                ObjectData findData;
                boolean isFind = false;
                SelectObjFieldItem priceBookField = null;
                if (item.mSelectObjectBean != null) {
                    if (item.mSelectObjectBean.mExpandedFieldMap != null) {
                        // The price book field is looked up in the bean's expanded fields under
                        // the key `PriceBookProductID`; without a bean or that key it stays null.
                        priceBookField = item.mSelectObjectBean.mExpandedFieldMap.get("PriceBookProductID");
                    }
                }
                ObjectData findDataByProductId = null;
                if (orderProductDatas != null) {
                    Iterator it = orderProductDatas.iterator();
                    while (it.hasNext()) {
                        findData = (ObjectData) it.next();
                        if (findData.getMap() != null) {
                            // Every data row with a map must hold `product_id`, since `toString`
                            // is called on it. The first row whose product id matches wins, so
                            // duplicate product ids in the data map to the first such row.
                            if (TextUtils.equals(item.mProductInfo.productID, findData.getMap().get("product_id").toString())) {
                                findDataByProductId = findData;
                                isFind = true;
                                break;
                            }
                        }
                    }
                }
                if (isFind) {
                    if (priceBookField != null) {
                        // Writes the price book field into the existing row itself, so the
                        // caller's `orderProductDatas` element is changed.
                        findDataByProductId.getMap().put(priceBookField.apiName, priceBookField.fieldValue);
                    }
                    tmp.add(item);
                    results.add(findDataByProductId);
                } else {
                    if (priceBookField != null) {
                        // `findDataByProductId` is always null on this branch, so a new row
                        // holding only the price book field is created. An unmatched product
                        // without a price book field adds a null entry to the results instead.
                        findDataByProductId = findDataByProductId == null ? new ObjectData(new HashMap()) : findDataByProductId;
                        findDataByProductId.getMap().put(priceBookField.apiName, priceBookField.fieldValue);
                    }
                    nothing.add(item);
                    results.add(findDataByProductId);
                }
            }
            // Rewrites the caller's list in place: matched products first, then unmatched ones,
            // each group in its original order. For products [A, B, C] with data only for B, the
            // list becomes [B, A, C].
            productInfos.clear();
            productInfos.addAll(tmp);
            productInfos.addAll(nothing);
        } else {
            results = null;
        }


        return results;
    }

    /**
     * Copies the workflow and each of its steps into metadata beans. Null input gives null, and
     * missing steps give an empty step list.
     */
    public static WorkFlowMetaDataInfo toWorkFlowMetaDataInfo(WorkFlowInfo info) {
        WorkFlowMetaDataInfo workFlowMetaDataInfo;
        if (info == null) {
            workFlowMetaDataInfo = null;
        } else {
            ArrayList<WorkFlowStepMetaDataInfo> workFlowStepMetaDataInfoArrayList = new ArrayList<>();
            if (info.workFlowSteps != null) {
                for (WorkFlowStepInfo mWorkFlowStepInfo : info.workFlowSteps) {
                    WorkFlowStepMetaDataInfo mWorkFlowStepMetaDataInfo = new WorkFlowStepMetaDataInfo(mWorkFlowStepInfo.workFlowStepID,
                            mWorkFlowStepInfo.approverType, mWorkFlowStepInfo.approverID,
                            mWorkFlowStepInfo.level, mWorkFlowStepInfo.createTime, mWorkFlowStepInfo.isApproverStopped);
                    workFlowStepMetaDataInfoArrayList.add(mWorkFlowStepMetaDataInfo);
                }
            }
            workFlowMetaDataInfo = new WorkFlowMetaDataInfo(info.workFlowID,
                    info.type, info.creatorID,
                    info.createTime, workFlowStepMetaDataInfoArrayList);
        }
        return workFlowMetaDataInfo;
    }

    /**
     * Wraps the rows under the order product API name as the only key; null input gives null
     * rather than an empty map.
     */
    public static final Map<String, List<ObjectData>> toOrderProductMap(List<ObjectData> objectDataList){
        Map<String, List<ObjectData>> result;
        if(objectDataList == null){
            result = null;
        }else{
            result = new HashMap<>();
            result.put(CoreObjType.OrderProduct.apiName,objectDataList);
        }
        return result;
    }

    public static BackFillInfos buildBackFillInfos(final CrmSourceObject mSourceObject, final String objectApiName) {
        Map map = null;
        if (mSourceObject != null && mSourceObject.sourceData != null) {
            // The object type code for `objectApiName` is resolved through `CoreObjType`. When the
            // source object or its data is missing, the builder receives a null map.
            map = CustomFieldUtils.getBackFillInfosFromObject(CoreObjType.valueOfApiName(objectApiName).value, mSourceObject.sourceData);
        }
        return BackFillInfos.builder().set(map).build();
    }
    /**
     * 获取到ObjectData中的产品中间态数据
     * @param orderProduct
     * @return
     */
    public static MetaDataProductInfo parseProductMetaData(ObjectData orderProduct){

        // `orderProduct` must be non-null. A missing or empty `product_id__ro` string gives null;
        // otherwise the stored JSON text is parsed into a `MetaDataProductInfo`.
        MetaDataProductInfo productInfo = null;
        String productMetaData = orderProduct.getString("product_id__ro");
        if(!TextUtils.isEmpty(productMetaData)){
            productInfo = JSON.parseObject(productMetaData,MetaDataProductInfo.class);
        }

        return productInfo;
    }

    /**
     * 移除布局中的字段
     *
     * @param component
     * @param fieldNames
     */
    public static void removeFieldsFromComponent(Component component, String... fieldNames) {

        if (component != null && fieldNames != null) {
            // Acts only on the component's `child_components` list; the component's own fields are
            // not touched.
            if (component.getMap() != null && component.getMap().get("child_components") != null) {
                List<Map<String, Object>> mapList = (List<Map<String, Object>>) component.getMap().get("child_components");
                removeFieldsFromComponents(mapList, fieldNames);
            }
        }
    }

    public static void removeFieldsFromComponents(List<Map<String, Object>> componentsList, String... fieldNames) {

        if (componentsList != null && fieldNames != null) {
            // Each component's `include_fields` list is edited in place, and each field must carry
            // `field_name`.
            for (Map<String, Object> component : componentsList) {
                List<Map<String, Object>> include_fields = (List<Map<String, Object>>) component.get("include_fields");
                if (include_fields != null) {
                    Iterator<Map<String, Object>> fIt = include_fields.iterator();
                    while (fIt.hasNext()) {
                        Map<String, Object> field = fIt.next();
                        for (String fieldName : fieldNames) {
                            if (TextUtils.equals(fieldName, field.get("field_name").toString())) {
                                // The field is removed through the iterator so the list can shrink
                                // while it is being walked.
                                fIt.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除详情布局中的字段
     *
     * @param objectDetailDescribe
     * @param fieldNames
     */
    public static void removeFieldsFromLayouts(DetailObjectDescribe objectDetailDescribe, String... fieldNames) {

        if (objectDetailDescribe != null && fieldNames != null) {
            if (objectDetailDescribe.layoutList != null) {
                for (MultiLayout layout : objectDetailDescribe.layoutList) {
                    // Each layout must have a non-null `list_layout`; only its component maps are
                    // stripped, detail layouts are left as they are.
                    List<Map<String, Object>> componentMaps = layout.list_layout.getComponentMaps();
                    removeFieldsFromComponents(componentMaps, fieldNames);
                }
            }

        }
    }

    /**
     * 布局中字段改名
     *
     * @param describe
     * @param componentMaps
     * @param fieldNames
     * @param labels
     */
    public static void relabelFields(ObjectDescribe describe, List<Map<String, Object>> componentMaps, String[] fieldNames, String[] labels) {

        // `labels[i]` is the new label for `fieldNames[i]`, so `labels` must be at least as long
        // as `fieldNames`.
        if (componentMaps != null && fieldNames != null && labels != null) {
            for (Map<String, Object> component : componentMaps) {
                List<Map<String, Object>> include_fields = (List<Map<String, Object>>) component.get("include_fields");
                if (include_fields != null) {
                    for (Map<String, Object> field : include_fields) {
                        for (int i = 0; i < fieldNames.length; i++) {
                            if (TextUtils.equals(fieldNames[i], field.get("field_name").toString())) {
                                // The label is set both on the layout field and on the describe's
                                // field definition, so both show the new name. `describe` must be
                                // non-null once any field matches.
                                field.put("label", labels[i]);
                                Map<String, Object> fieldMap = (Map<String, Object>) describe.getFieldMaps().get(field.get("field_name").toString());
                                if (fieldMap != null) {
                                    fieldMap.put("label", labels[i]);
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Rounds the value to the form field's `decimal_places` and optionally groups it before
     * showing it. Without `decimal_places` the value is shown unrounded, and with decimal places
     * set `value` must be non-null.
     */
    public static void setEditTextFormatted(EditTextMView editTextMView, String value, boolean isNeedGrouping) {
        if (editTextMView != null) {
            FormField formField = editTextMView.getFormField();
            String decimalPlaces = "";
            if (formField != null) {
                decimalPlaces = formField.getString("decimal_places");
            }
            if (!TextUtils.isEmpty(decimalPlaces)) {
                int point = Integer.parseInt(decimalPlaces);
                //避免因grouping添加的","干扰正常的字符串解析。
                value = value.replace(",", "");
                if (point >= 0) {
                    // The pattern gets one `0` per decimal place. For `decimal_places` "2",
                    // "1,234.5" becomes "1234.5", then formats as "1234.50" with pattern "##.00".
                    String mFormatString = "##.";
                    for (int i = 0; i < point; i++) {
                        mFormatString += "0";
                    }
                    DecimalFormat mDecimalFormat = new DecimalFormat(mFormatString);
                    // An unreadable number falls back to 0.0 before formatting.
                    value = mDecimalFormat.format(ReflectXUtils.parseDouble(value, 0.0F));
                }
            }
            if (isNeedGrouping) {
                value = CrmStrUtils.formatGroupedInteger(value);
            }
            editTextMView.setContentText(value);
        }
    }

    /**
     * Non-negative `decimalPlaces` fixes the number of fraction digits. A negative value means an
     * open length: nine fraction digits are formatted, then passed to `trimTrailingZeros`. For
     * example, 3.456 with 2 places gives "3.46", with `DecimalFormat` rounding half-even.
     */
    public static void setFormattedNumber(TextView tv_price, double value, boolean isNeedGrouping, int decimalPlaces, String emptyDisplay) {
        if (tv_price != null) {
            String valueStr = "";
            String mFormatString = "##.";
            if (decimalPlaces >= 0) {
                for (int i = 0; i < decimalPlaces; i++) {
                    mFormatString += "0";
                }
                DecimalFormat mDecimalFormat = new DecimalFormat(mFormatString);
                valueStr = mDecimalFormat.format(value);

            } else {
                String momePointPlacesFormat = mFormatString + "000000000";
                DecimalFormat mDecimalFormat = new DecimalFormat(momePointPlacesFormat);
                //不定长度的映射要去掉多余的0
                String newValueStr = mDecimalFormat.format(value);
                valueStr = CrmStrUtils.trimTrailingZeros(newValueStr);
            }

            if (isNeedGrouping) {
                valueStr = CrmStrUtils.formatGroupedInteger(valueStr);
            }
            tv_price.setText(valueStr);
            //如果value==0，显示emptyDisplay。
            if (value == 0 && !TextUtils.isEmpty(emptyDisplay)) {
                tv_price.setText(emptyDisplay);
            }
        }
    }

    /**
     * Counts the characters after the first '.'; for "12.340" the dot is at index 2, giving 6 - 1
     * - 2 = 3. An empty string, no dot or a leading dot such as ".5" gives 0.
     */
    public static int countDecimalPlaces(String source) {
        int places = 0;
        if (!TextUtils.isEmpty(source)) {
            int lastIndex = source.indexOf(".");
            if (lastIndex > 0) {
                places = source.length() - 1 - lastIndex;
            }
        }
        return places;
    }

    /**
     * Formula fields are calculated on the server for all rows and written back into the same
     * `objectDatas` list. When no parameters can be built, nothing happens at all: no loading view
     * and no listener call.
     */
    public static void calculateProductFormulas(final Context context, final List<ObjectData> objectDatas, final DetailObjectDescribe describe, final OrderProdudctCalculateOpsListner listener) {
        List<BatchCalculateParam> batchCalculateParams = buildBatchCalculateParams(objectDatas, describe);
        if (batchCalculateParams != null) {
            // A loading view is shown only when the context implements `ILoadingView`; both
            // callbacks dismiss it again.
            if (context != null && context instanceof ILoadingView) {
                ((ILoadingView) context).showLoading();
            }
            MetaDataRepository.getInstance().batchCalculate(batchCalculateParams, new MetaDataSource.BatchExpCalCallBack() {
                @Override
                public void onSuccess(Map<String, Map<String, ObjectData>> objectDataMap) {
                    if (context != null && context instanceof ILoadingView) {
                        ((ILoadingView) context).dismissLoading();
                    }
                    if (objectDataMap != null && !objectDataMap.isEmpty()) {
                        // Results are grouped by object API name, and within that by the row index
                        // keys built in `buildBatchCalculateParams`.
                        applyCalculatedValues(objectDatas, objectDataMap.get(describe.objectDescribe.getApiName()));
                    }
                    if (listener != null) {
                        // The listener receives the caller's own list, now holding the calculated
                        // values.
                        listener.onSuccess(objectDatas);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (context != null && context instanceof ILoadingView) {
                        ((ILoadingView) context).dismissLoading();
                    }
                    // On failure the server message is toasted before the listener hears of it.
                    ToastUtils.show(errorMessage);
                    if (listener != null) {
                        listener.onFail(errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Builds a single calculation request: the union of formula and default-expression fields
     * across all detail layouts, plus every usable row keyed by its list index. Null rows, a null
     * describe or a null layout list give null.
     */
    private static List<BatchCalculateParam> buildBatchCalculateParams(List<ObjectData> objectDatas, DetailObjectDescribe describe) {
        List<BatchCalculateParam> params;
        if (objectDatas == null) {
            params = null;
        } else if (describe == null) {
            params = null;
        } else if (describe.layoutList == null) {
            params = null;
        } else {
            Map<String, List<String>> formulaFieldsMap = new HashMap<>();
            for (MultiLayout layout : describe.layoutList) {
                List<FormField> fields = MetaDataUtils.getLayoutFormFields(layout.detail_layout);
                // The fields are filled from the object describe before the type checks below read
                // them.
                MetaDataUtils.fillFieldMaps(fields, describe.objectDescribe);

                List<String> formulaFieldList = new ArrayList<>();
                for (FormField field : fields) {
                    if (field.getFieldType() == FieldType.FORMULA || ModelViewUtils.isDefaultExpression(field)) {
                        formulaFieldList.add(field.getFieldName());
                    }
                }

                // Keyed by record type, so a later layout with the same record type replaces an
                // earlier one's list.
                formulaFieldsMap.put(layout.getRecordType(), formulaFieldList);
            }
            params = new ArrayList<>(1);
            BatchCalculateParam p = new BatchCalculateParam();
            p.objectDescribeApiName = describe.objectDescribe.getApiName();
            p.fieldApiNameList = collectFieldApiNames(formulaFieldsMap);
            if (p.fieldApiNameList == null) {
                params = null;
            } else {
                Map<String, Map<String, Object>> objectDataMap = new HashMap<>();
                for (int i = 0; i < objectDatas.size(); i++) {
                    // Rows that are null or have no map are skipped, but the others keep their
                    // original index as the key. Rows [r0, null, r2] give keys "0" and "2", which
                    // `applyCalculatedValues` maps back to positions.
                    if (objectDatas.get(i) == null || objectDatas.get(i).getMap() == null) continue;
                    Map<String, Object> map = objectDatas.get(i).getMap();
                    objectDataMap.put(String.valueOf(i), map);
                }
                // At least one usable row is needed; otherwise null is returned and no request is
                // sent. An empty field list still produces a request.
                if (objectDataMap == null || objectDataMap.size() >= 1) {
                    p.objectDataMap = objectDataMap;
                    params.add(p);
                } else {
                    params = null;
                }
            }
        }
        return params;
    }

    /**
     * Merges the per-record-type lists through a set, so a field shared by several record types
     * appears once and the resulting order is not fixed. A null map gives null.
     */
    private static List<String> collectFieldApiNames(Map<String, List<String>> formulaFieldsMap) {
        List<String> fieldApiNames;
        if (formulaFieldsMap == null) {
            fieldApiNames = null;
        } else {
            Set<String> set = new HashSet<>();
            for (Map.Entry<String, List<String>> entry : formulaFieldsMap.entrySet()) {
                List<String> list = entry.getValue();
                if (list != null) {
                    for (String apiName : list) {
                        set.add(apiName);
                    }
                }
            }
            fieldApiNames = new ArrayList<>(set);
        }
        return fieldApiNames;
    }

    private static void applyCalculatedValues(List<ObjectData> objectDatas, Map<String, ObjectData> objectDataMap) {
        if (objectDataMap != null && !objectDataMap.isEmpty()) {
            for (Map.Entry<String, ObjectData> entry : objectDataMap.entrySet()) {
                // The key is turned back into a position in `objectDatas`, so each key must be a
                // valid index of that list.
                int dataIdx = MetaDataUtils.parseIntOrZero(entry.getKey());
                ObjectData calcObjectData = entry.getValue();
                ObjectData objectData = objectDatas.get(dataIdx);
                if (objectData != null && objectData.getMap() != null) {
                    if (calcObjectData != null && calcObjectData.getMap() != null) {
                        for (Map.Entry<String, Object> e : calcObjectData.getMap().entrySet()) {
                            String field = e.getKey();
                            // Each calculated field overwrites any existing value of the same name
                            // in the caller's row; fields the server did not return are kept.
                            objectData.getMap().put(field, e.getValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback for `calculateProductFormulas`: `onSuccess` receives the same list that was passed
     * in, updated in place, and `onFail` receives the server's error text.
     */
    public interface OrderProdudctCalculateOpsListner {
        void onSuccess(List<ObjectData> objectDatas);

        void onFail(String errorMessage);
    }
}
