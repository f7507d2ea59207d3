/*
 * Shows a product category panel over an activity's own views and stands between a category
 * presenter and a caller-supplied view. The constructor wires the panel, mask and buttons, then
 * hides the panel and asks the presenter to load categories. When updateViews delivers data, the
 * category fragment is added once, the panel shown, and the data passed on. Every contract
 * callback updates local state first and then forwards to callbackView, so the caller sees results
 * after the panel has changed.
 */
package com.sybefen.plugin.crm.selectobject.product;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.CrumbWrapFragmentScrollViewBase;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.product.ProductClassifyFrag;
import com.sybefen.plugin.crm.product.beans.PDClassifyResetEvent;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.selectobject.product.mvp.GetProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.product.mvp.presenter.GetProductClassifyPst;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class ProductClassifyDecorator implements GetProductClassifyContract.View{

    /**
     * Set true only by updateViews and reset by getDataFail; together with classifyData it decides
     * whether initViews builds the fragment or loads from the network.
     */
    private boolean dataLoaded;//标记是否加载了数据
    private List<ProductEnumDetailInfo> classifyData;
    private List<ProductEnumDetailInfo> selectedData;
    private GetProductClassifyContract.View callbackView;
    private GetProductClassifyContract.Presenter presenter;
    private FragmentActivity activity;
    private ProductClassifyFrag classifyFrag;
    private LinearLayout classifyView;
    private View maskView;
    private View resetButton, completeButton;

    @Override
    public void setPresenter(BasePresenter presenter) {
        attachPresenter((GetProductClassifyContract.Presenter) presenter);
    }

    public void attachPresenter(GetProductClassifyContract.Presenter presenter) {
    }

    /**
     * 也可以初始化后自己选择时机 updateVisibility()
     */
    public ProductClassifyDecorator(FragmentActivity activity, GetProductClassifyContract.View view) {
        RunTimeParamCheckUtil.checkNotNull(activity, "ProductClassifyDecorator activity == null!");
        RunTimeParamCheckUtil.checkNotNull(view, "ProductClassifyDecorator view == null!");
        this.activity = activity;
        this.callbackView = view;
        initViews();
        updateVisibility();
    }

    /**
     * Acts as a toggle once the fragment exists: a hidden panel is shown with its mask, and a
     * visible one is hidden. Before the fragment exists, both stay hidden.
     */
    public void updateVisibility() {
        if (classifyFrag == null) {
            if (classifyView != null) classifyView.setVisibility(View.GONE);
            if (maskView != null)maskView.setVisibility(View.GONE);
        } else if (classifyView != null && classifyView.getVisibility() == View.GONE) {
            classifyView.setVisibility(View.VISIBLE);
            maskView.setVisibility(View.VISIBLE);
        } else {
            classifyView.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
    }

    private void hideClassify() {
        if (classifyView != null) classifyView.setVisibility(View.GONE);
        if (maskView != null) maskView.setVisibility(View.GONE);
    }

    /**
     * 产品分类 是否弹出
     */
    private boolean isClassifyShowing() {
        return classifyView != null && classifyView.getVisibility() == View.VISIBLE;
    }

    /**
     * The view lookups run only while classifyView is null, so listeners are attached once. The
     * fragment is built only after data arrives; until then each call loads data again.
     */
    private void initViews() {
        if (classifyView == null) {
            classifyView = (LinearLayout) activity.findViewById(R.id.view_classify);
            // An empty listener makes the panel clickable, so taps on it are consumed and do not
            // fall through to the mask or to views beneath.
            classifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            maskView = activity.findViewById(R.id.view_mask);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is visible whenever the mask can be tapped, so this toggle hides
                    // both.
                    updateVisibility();
                }
            });
            resetButton = activity.findViewById(R.id.btn_reset);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackModuleAction("Select", "Product", BizAction.ProductClassifyReset);
                    // Reset is sent as an event rather than called directly; the actual clearing
                    // happens in whoever handles PDClassifyResetEvent.
                    PublisherEvent.post(new PDClassifyResetEvent());
                }
            });
            completeButton = activity.findViewById(R.id.btn_complete);
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackModuleAction("Select", "Product", BizAction.ProductClassifyComplete);
                    presenter.confirmAction();
                }
            });
        }

        // presenter is created here with this decorator as its view; load and confirm calls both
        // rely on it being set.
        if (presenter == null) {
            presenter = new GetProductClassifyPst(this);
        }

        if (classifyData != null && dataLoaded) {
            if (classifyFrag == null) {
                if (classifyData != null && dataLoaded) {

                    CrumbWrapFragmentScrollViewBase breadCrumbView = (CrumbWrapFragmentScrollViewBase) activity
                            .findViewById(R.id.crumb_view);
                    breadCrumbView.setLightColor(Color.parseColor("#999999"));
                    breadCrumbView.setDarkColor(Color.parseColor("#f09835"));
                    breadCrumbView.setCrumbStyle(R.drawable.crumb_arrow,14, FSScreen.dip2px(8));
                    breadCrumbView.bind(activity, null, null);
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    // The fragment is added to the back stack with the title "全部分类", and its root
                    // crumb uses the colours and arrow style set just above.
                    classifyFrag = ProductClassifyFrag.newInstance("",classifyData,true,-1);
                    ft.setBreadCrumbTitle("全部分类");
                    ft.add(R.id.classify_frag_container, classifyFrag);
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();
                }
            }
        } else {
            presenter.loadNetData();
        }
    }

    /**
     * size is accepted but unused: the height is always 366 dp converted to pixels.
     */
    private void setClassifyHeight(int size) {
        ViewGroup.LayoutParams params = classifyView.getLayoutParams();
        params.height = FSScreen.dip2px(366);
        classifyView.setLayoutParams(params);

    }




    @Override
    public void showLoading(boolean isShow) {
        callbackView.showLoading(isShow);
    }

    @Override
    public void updateViews(List data) {
        ProductClassifyPicker.setItems(data);
        this.classifyData = data;
        this.dataLoaded = true;
        // setClassifyHeight runs before initViews here, which needs classifyView to have been
        // found already by the constructor's initViews call.
        setClassifyHeight(data != null ? data.size() : 0);
        initViews();
        // The fragment was just created with the panel hidden, so this toggle shows it on the
        // first load.
        updateVisibility();
        callbackView.updateViews(data);
    }

    @Override
    public void dataSelected(List data) {
        this.selectedData = data;
        // A selection toggles the panel, which closes it when it is open.
        updateVisibility();
        callbackView.dataSelected(data);
    }

    @Override
    public void onReset() {
        this.selectedData = null;
        hideClassify();
        callbackView.onReset();
    }

    @Override
    public void getDataFail(String errMsg, int errCode) {
        // Clearing the flag makes the next initViews call request the data again instead of
        // building the fragment.
        dataLoaded = false;
        callbackView.getDataFail(errMsg, errCode);
    }

    /**
     * Returns true only when it actually hid the panel, so a caller such as a back handler can
     * consume the event in that case alone.
     */
    public boolean dismissIfShowing() {
        boolean b = false;
        if (isClassifyShowing()) {
            hideClassify();
            b = true;
        }
        return b;
    }

}
