// Stand-in for the host app's SelectProductConfig: the plug-in's older copy (com.sybefen.plugin.crm.selectobject.product.SelectProductConfig) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.controller.product;


import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.OrderProductPriceType;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Travels in an Intent and in saved state, so every field must be serializable. That is why
 * ISelectProductHandler extends Serializable.
 */
public class SelectProductConfig implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved instances readable across compatible changes to this
     * class.
     */
    private static final long serialVersionUID = -3394969780406452240L;

    public final String mTitle;
    public final String mBarDescription;//底部检查栏描述信息
    public final boolean mAutoHideBar;
    public final boolean mOnlyChooseOne;
    public final int mPageSize;
    public final String mMultiChoicePrompt;
    public final int mMultiChoiceMaxCount;
    public final ArrayList<SelectProductInfo> mFilterList;
    public final ArrayList<SelectProductInfo> mDesignatedList;
    public final ArrayList<SelectProductInfo> mRecoverList;
    public final ArrayList<SelectProductInfo> mLocalList;
    public final boolean mSelectLocal;
    public final ServiceSelectType mScene;
    public final boolean mEditable;
    public final ObjectRelationSelectRequired mAssociated;
    public final ISelectProductHandler mISelectHandler;
    // What the host's version adds: whether the list shows amounts, and which price it shows.
    public final boolean mShowAmount;
    public final OrderProductPriceType mPriceType;

    private SelectProductConfig(Builder builder) {
        this.mTitle = builder.title;
        this.mBarDescription = builder.barDescription;
        this.mAutoHideBar = builder.autoHideBar;
        this.mOnlyChooseOne = builder.onlyChooseOne;
        this.mMultiChoiceMaxCount = builder.multiChoiceMaxCount;
        this.mMultiChoicePrompt = builder.multiChoicePrompt;
        this.mPageSize = builder.pageSize;
        // The lists are the builder's own instances, not copies. Adding to a builder after build()
        // changes configs it already built.
        this.mFilterList = builder.filterList;
        this.mDesignatedList = builder.designatedList;
        this.mRecoverList = builder.recoverList;
        this.mLocalList = builder.localList;
        this.mSelectLocal = builder.selectLocal;
        this.mScene = builder.scene;
        this.mEditable = builder.editable;
        this.mAssociated = builder.associated;
        this.mISelectHandler = builder.selectHandler;
        this.mShowAmount = builder.showAmount;
        this.mPriceType = builder.priceType;
    }

    public interface ISelectProductHandler extends Serializable {
        /**
         * SelectProductAct always passes an empty fieldApiName.
         */
        void onClickConfirm(ArrayList<SelectProductInfo> data, CrmObjectSelectConfig.ISelectHandleCallBack iSelectHandleCallBack, String fieldApiName);
    }

    public static class Builder {
        private String title;
        private String barDescription;//底部检查栏描述信息
        /**
         * There is no setter, so this stays true. title, prompt, max count and designated list
         * likewise keep their defaults.
         */
        private boolean autoHideBar = true;
        private boolean onlyChooseOne = false;
        private int pageSize;
        private int multiChoiceMaxCount;
        private String multiChoicePrompt;
        private ArrayList<SelectProductInfo> filterList = new ArrayList<>();
        private ArrayList<SelectProductInfo> designatedList = new ArrayList<>();
        private ArrayList<SelectProductInfo> recoverList = new ArrayList<>();
        private ArrayList<SelectProductInfo> localList = new ArrayList<>();
        private boolean selectLocal = false;
        private ServiceSelectType scene = ServiceSelectType.All;//默认All
        private boolean editable = false;
        private ObjectRelationSelectRequired associated;
        private ISelectProductHandler selectHandler;
        private boolean showAmount;
        private OrderProductPriceType priceType = OrderProductPriceType.PRODUCT_PRICE;

        public SelectProductConfig build() {
            // Defaults are filled in here, so values set after build() have no effect on the
            // result.
            applyDefaults();
            return new SelectProductConfig(this);
        }

        public void applyDefaults() {
            // A zero or negative size becomes 20. For example, setPageSize(-5) yields 20.
            if (this.pageSize <= 0) {
                this.pageSize = 20;
            }
            // Null and empty both end up as 确定. setBarDescription(null) stores "", which is then
            // replaced here.
            if (TextUtils.isEmpty(this.barDescription)) {
                this.barDescription = "确定";
            }
        }

        /**
         * 设置底部栏描述信息
         */
        public Builder setBarDescription(String barDescription) {
            this.barDescription = (barDescription == null) ? "" : barDescription;
            return this;
        }

        public Builder setOnlyChooseOne(boolean onlyChooseOne) {
            this.onlyChooseOne = onlyChooseOne;
            return this;
        }

        /**
         * 设置每页拉取的数量
         */
        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /**
         * 指定过滤的产品列表
         */
        public Builder addFilterList(ArrayList<SelectProductInfo> list) {
            if (list != null) {
                // Lists accumulate across calls and duplicates are kept. A null list is ignored.
                this.filterList.addAll(list);
            }
            return this;
        }

        /**
         * 初始化已经保存的数据
         */
        public Builder addRecoverList(ArrayList<SelectProductInfo> recoverList) {
            if (recoverList != null) {
                this.recoverList.addAll(recoverList);
            }
            return this;
        }

        /**
         * 增加本地数据
         */
        public Builder addLocalList(ArrayList<SelectProductInfo> list) {
            if (list != null) {
                localList.addAll(list);
            }
            // Any call, even with null, switches the screen to local mode. It then shows the local
            // fragment and hides search and classify.
            this.selectLocal = true;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public Builder setAssociated(ObjectRelationSelectRequired associated) {
            this.associated = associated;
            return this;
        }

        public Builder setSelectHandler(ISelectProductHandler selectHandler) {
            this.selectHandler = selectHandler;
            return this;
        }

        public Builder showAmount(boolean showAmount) {
            this.showAmount = showAmount;
            return this;
        }

        /** Which price the list shows; null keeps the product price. */
        public Builder setIsShowSpecialPrice(OrderProductPriceType priceType) {
            this.priceType = priceType == null ? OrderProductPriceType.PRODUCT_PRICE : priceType;
            return this;
        }

    }
}
