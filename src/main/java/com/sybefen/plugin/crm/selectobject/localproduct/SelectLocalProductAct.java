/*
 * Main product selection screen. onCreate reads the config from the intent, sets the title, and
 * shows either a fixed local-list fragment (when mSelectLocal is set) or the product list
 * fragment, plus a bottom confirm bar. It then creates a MultiProductPicker from the config and
 * resets ProductClassifyPicker. The title's right action opens a category panel over a mask. The
 * first tap loads categories through GetLocalProductClassifyPst, and that presenter's callbacks
 * (updateViews, getDataFail, dataSelected, onReset) cache the data, build ProductClassifyFrag,
 * toggle the panel, and hand chosen categories to the list fragment through setEnumDetails.
 * Confirming here or in the search screen closes with RESULT_OK; cancel and back restore the
 * picker.
 */
package com.sybefen.plugin.crm.selectobject.localproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MultiPickerTemplate;
import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.sybefen.cmviews.CrumbWrapFragmentScrollViewBase;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.product.ProductClassifyFrag;
import com.sybefen.plugin.crm.product.beans.PDClassifyResetEvent;
import com.sybefen.plugin.crm.product.beans.ProductEnumDetailInfo;
import com.sybefen.plugin.crm.product.controller.ProductClassifyPicker;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.localproduct.contract.GetLocalProductClassifyContract;
import com.sybefen.plugin.crm.selectobject.localproduct.contract.SelectLocalProductContract;
import com.sybefen.plugin.crm.selectobject.localproduct.fragment.LocalSelectProductFrag;
import com.sybefen.plugin.crm.selectobject.localproduct.presenter.GetLocalProductClassifyPst;
import com.sybefen.plugin.crm.selectobject.localproduct.presenter.SelectLocalProductPst;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectLocalProductFrag;
import com.sybefen.plugin.crm.selectobject.product.fragment.SelectProductBarFrag;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class SelectLocalProductAct extends BaseActivity implements IBarConfirm, GetLocalProductClassifyContract.View<GetLocalProductClassifyContract.Presenter> {

    private static final String KEY_CRM_PD_CONFIG = "key_crm_pd_config";
    /**
     * Request code for the search screen; onActivityResult matches it to tell that screen's result
     * apart from others.
     */
    private static final int SEARCH_REQUEST_CODE = 8624;
    public static final int mPageSize = 1000;
    public static final int SELECT_PRODUCT_REQUEST_CODE = 8650;

    private LocalSelectProductFrag mFrag;
    private SelectProductBarFrag mBarFrag;
    private SelectLocalProductFrag mLocalFrag;

    private LinearLayout mProductClassifyLayout;
    private View mMaskView;
    private View mResetView;
    private View mConfirmView;

    private SelectProductConfig mConfig;

    private SelectLocalProductContract.Presenter mPresenter;
    private GetLocalProductClassifyContract.Presenter mGetLocalProductClassifyPresenter;

    private List<ProductEnumDetailInfo> mProductClassifyDatas;
    private List<ProductEnumDetailInfo> mSelectProductClassifyDatas;
    private ProductClassifyFrag mProductClassifyFrag;
    private boolean mGetProductClassifySucc;
    private MultiProductPicker mPicker;
    private String mTitle;

    public static Intent getIntent(Context context, SelectProductConfig config) {
        Intent intent = new Intent(context, SelectLocalProductAct.class);
        intent.putExtra(KEY_CRM_PD_CONFIG, config);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_product);
        // parseIntent must run before initView, because initView reads both mConfig and mTitle.
        parseIntent(getIntent());
        initView();
        initPresenter();
        // The picker is created in onCreate, so it is already set when onResume and the cancel and
        // back paths use it.
        mPicker = new MultiProductPicker();
        mPicker.initPicker(mConfig);
        // Clears ProductClassifyPicker's class-level category state; updateViews fills it again
        // through setItems once categories load.
        ProductClassifyPicker.reset();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the search screen, handing this screen's
        // picker to MOPController.clearTop.
        MOPController.clearTop((MultiPickerTemplate) mPicker);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                // The cancel action and the back key path in onBackPressed both call restore.
                mPicker.restore();
                finish();
            }
        });
        // Example of the first tap: initProductClassify only starts the load because no data
        // exists yet, and reverseClassifyVisibility then hides the panel because no classify
        // fragment exists. The panel first appears when updateViews arrives.
        mCommonTitleView.addRightAction("分类", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initProductClassify();

                reverseClassifyVisibility();
            }
        });

        // Opens the search screen with the same config and waits for its result under
        // SEARCH_REQUEST_CODE.
        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(SearchLocalProductAct.getIntent(mContext, mConfig), SEARCH_REQUEST_CODE);
            }
        });

    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        return super.onGetEvents();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mConfig = (SelectProductConfig) intent.getSerializableExtra(KEY_CRM_PD_CONFIG);
            // A null or empty configured title falls back to the product_select_hint string.
            if (TextUtils.isEmpty(mConfig.mTitle)) {
                mTitle = getString(R.string.product_select_hint);
            } else {
                mTitle = mConfig.mTitle;
            }
        }
    }

    private void initView() {
        initTitleEx();
        updateTitle(mTitle);

        // In mSelectLocal mode the list is built from the config's mLocalList and flags, and mFrag
        // stays null. The null checks in dataSelected and onReset then skip the category update.
        if (mConfig.mSelectLocal) {
            mLocalFrag = SelectLocalProductFrag.newInstance(mConfig.mLocalList, mConfig.mOnlyChooseOne,
                    mConfig.mEditable, mConfig);
            // commitAllowingStateLoss lets the replace go through even if state has already been
            // saved, accepting that it may be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mLocalFrag).commitAllowingStateLoss();
        } else {
            mFrag = LocalSelectProductFrag.newInstance(mConfig);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, mFrag).commitAllowingStateLoss();
        }

        // The bottom confirm bar is installed in both modes and built from the same config.
        mBarFrag = SelectProductBarFrag.newInstance(mConfig);
        getSupportFragmentManager().beginTransaction().replace(R.id.bottom_fragment, mBarFrag).commitAllowingStateLoss();
    }

    private void initPresenter() {
        // Receives mFrag, which is null in mSelectLocal mode.
        mPresenter = new SelectLocalProductPst(this, mFrag, mConfig);
    }

    @Override
    public void onClickConfirm(View view) {

        if (mConfig.mISelectHandler != null) {
            mConfig.mISelectHandler.onClickConfirm(MultiProductPicker.getSelectedListLP(), new CrmObjectSelectConfig.ISelectHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    SelectLocalProductAct.this.setResult(Activity.RESULT_OK);
                    SelectLocalProductAct.this.finish();
                }

                @Override
                public void notifyKeep() {
                    return;
                }

                @Override
                public FragmentActivity getActivity() {
                    return mContext;
                }
            }, "");
        } else {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the search screen means the selection was confirmed there, so this
        // screen also closes with RESULT_OK. Any other result leaves it open.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    /**
     * Three cases: with no classify fragment yet, the panel and mask are forced hidden; if the
     * panel is hidden, both are shown; otherwise both are hidden.
     */
    private void reverseClassifyVisibility() {
        if (mProductClassifyFrag == null) {
            if (mProductClassifyLayout != null) {
                mProductClassifyLayout.setVisibility(View.GONE);
            }
            if (mMaskView != null) {
                mMaskView.setVisibility(View.GONE);
            }
        } else if (mProductClassifyLayout != null && mProductClassifyLayout.getVisibility() == View.GONE) {
            mProductClassifyLayout.setVisibility(View.VISIBLE);
            mMaskView.setVisibility(View.VISIBLE);
        } else {
            mProductClassifyLayout.setVisibility(View.GONE);
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks for null, because the panel views exist only after initProductClassify has run once.
     */
    private void hideClassifyVisibility() {
        if (mProductClassifyLayout != null) {
            mProductClassifyLayout.setVisibility(View.GONE);
        }
        if (mMaskView != null) {
            mMaskView.setVisibility(View.GONE);
        }
    }

    private boolean isClassifyLayoutVisible() {

        return mProductClassifyLayout != null && mProductClassifyLayout.getVisibility() == View.VISIBLE;

    }

    private void initProductClassify() {
        // The null check means view lookup and listener wiring happen only on the first call,
        // however many times the category action is tapped.
        if (mProductClassifyLayout == null) {
            mProductClassifyLayout = (LinearLayout) findViewById(R.id.view_classify);
            // swallows clicks so they do not reach the mask behind the panel
            mProductClassifyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            mMaskView = findViewById(R.id.view_mask);
            // Tapping the mask outside the panel toggles it, which closes it while it is open.
            mMaskView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reverseClassifyVisibility();
                }
            });
            mResetView = findViewById(R.id.btn_reset);
            mResetView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reset broadcasts a PDClassifyResetEvent through the event bus rather than
                    // clearing the selection here directly.
                    PublisherEvent.post(new PDClassifyResetEvent());
                }
            });
            mConfirmView = findViewById(R.id.btn_complete);
            mConfirmView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Completion is delegated to the presenter, which reports the chosen
                    // categories back through dataSelected.
                    mGetLocalProductClassifyPresenter.confirmAction();
                }
            });
        }
        if (mGetLocalProductClassifyPresenter == null) {
            mGetLocalProductClassifyPresenter = new GetLocalProductClassifyPst(this, this);
        }
        // Until a load succeeds, each tap reloads. After success the panel fragment is built once
        // and then reused.
        if (mProductClassifyDatas == null || !mGetProductClassifySucc) {
            mGetLocalProductClassifyPresenter.loadLocalData();
        } else {
            if (mProductClassifyFrag == null && mProductClassifyDatas != null && mGetProductClassifySucc) {
                // The crumb view is styled and bound before the root classify fragment is added
                // beneath it.
                final CrumbWrapFragmentScrollViewBase mCrumbScrollBarView = (CrumbWrapFragmentScrollViewBase) findViewById(R.id.crumb_view);
                mCrumbScrollBarView.setLightColor(Color.parseColor("#999999"));
                mCrumbScrollBarView.setDarkColor(Color.parseColor("#f09835"));
                mCrumbScrollBarView.setCrumbStyle(R.drawable.crumb_arrow, 14f, FSScreen.dip2px(8));
                mCrumbScrollBarView.bind(this, null, null);
                final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                mProductClassifyFrag = ProductClassifyFrag.newLocalInstance("", mProductClassifyDatas, true, -1);
                // "全部分类" is the breadcrumb title for the root level of the category tree.
                tx.setBreadCrumbTitle("全部分类");
                tx.add(R.id.classify_frag_container, mProductClassifyFrag);
                tx.addToBackStack(null);
                tx.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void showLoading(boolean bShow) {
        if (bShow) {
            showLoading();
        } else {
            dismissLoading();
        }
    }

    @Override
    public void updateViews(List<ProductEnumDetailInfo> enumDetails) {
        ProductClassifyPicker.setItems(enumDetails);

        mProductClassifyDatas = enumDetails;
        mGetProductClassifySucc = true;
        setPopWindowHeight(enumDetails == null ? 0 : enumDetails.size());
        initProductClassify();
        reverseClassifyVisibility();
    }

    @Override
    public void getDataFail(String errMsg, int errCode) {
        // Only the flag is cleared, so the next tap on the category action retries the load.
        mGetProductClassifySucc = false;
    }

    @Override
    public void dataSelected(List<ProductEnumDetailInfo> datas) {
        // The chosen categories go to the list fragment, and the toggle then closes the panel,
        // which is open at this point.
        mSelectProductClassifyDatas = datas;
        if (mFrag != null) {
            mFrag.setEnumDetails(mSelectProductClassifyDatas);
        }
        reverseClassifyVisibility();
    }

    @Override
    public void onReset() {
        // Clears the chosen categories, sends null to the list fragment, and hides the panel
        // whatever its current state.
        mSelectProductClassifyDatas = null;
        if (mFrag != null) {
            mFrag.setEnumDetails(mSelectProductClassifyDatas);
        }
        hideClassifyVisibility();
    }

    @Override
    public void setPresenter(GetLocalProductClassifyContract.Presenter presenter) {
        mGetLocalProductClassifyPresenter = presenter;
    }

    public GetLocalProductClassifyContract.Presenter getPresenter() {
        return mGetLocalProductClassifyPresenter;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open classify panel; otherwise it restores the picker and
        // finishes without calling setResult.
        if (isClassifyLayoutVisible()) {
            hideClassifyVisibility();
        } else {
            mPicker.restore();
            finish();
        }
    }

    private void setPopWindowHeight(int productClassifyCount) {
        ViewGroup.LayoutParams ll = mProductClassifyLayout.getLayoutParams();
        // The panel height is a fixed 366dp converted to pixels, so the category count passed in
        // does not change it.
        ll.height = FSScreen.dip2px(366);
        mProductClassifyLayout.setLayoutParams(ll);
    }

}
