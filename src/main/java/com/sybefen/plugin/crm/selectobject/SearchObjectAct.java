/*
 * Runs the search screen of the CRM object picker: a search box, a SelectObjectFrag listing
 * results, and a SelectObjectBarFrag at the bottom for confirming. The selection config, counter
 * and filter data arrive as intent extras, are saved again in onSaveInstanceState and are restored
 * in initData, where the counter also yields the CrmMultiObjectPicker. Once those and the content
 * fragment exist, onCreate builds the type-specific presenter through ChoosePstUtil and binds it
 * to the fragment. Typed searches go straight to the fragment. Confirmation defers either to the
 * config's handler or to the presenter's check before closing with RESULT_OK.
 */
package com.sybefen.plugin.crm.selectobject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.BaseWebSearchActivity;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;
import com.sybefen.plugin.crm.selectobject.fragment.IHookShowBean;
import com.sybefen.plugin.crm.selectobject.fragment.SelectObjectBarFrag;
import com.sybefen.plugin.crm.selectobject.fragment.SelectObjectFrag;
import com.sybefen.plugin.crm.utils.SearchHintUtil;

public class SearchObjectAct extends BaseWebSearchActivity implements IBarConfirm, IHookShowBean {

    private SelectObjectContract.Presenter mPresenter;
    private SelectObjectFrag mFrag;
    private SelectObjectBarFrag mBarFrag;
    private CrmMultiObjectPicker mPicker;

    /**
     * The three keys written here must match the ones read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent getIntent(Context context, CrmObjectSelectConfig mConfig, MOPCounter counter, FilterMainInfo searchData) {
        Intent intent = new Intent(context, SearchObjectAct.class);
        intent.putExtra("key_crm_os_config", mConfig);
        intent.putExtra("key_counter", counter);
        intent.putExtra(KEY_FILTER_DATA, searchData);
        return intent;
    }

    //region 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs mConfig, mPicker and mFrag, which are assigned only in initData and
        // getContentFragment, so both must already have run inside super.onCreate.
        initPresenter();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the same three values under the same keys lets initData rebuild the screen from
        // this bundle instead of the intent after recreation.
        outState.putSerializable("key_crm_os_config", mConfig);
        outState.putSerializable("key_counter", mCounter);
        outState.putSerializable(KEY_FILTER_DATA, mFilterMainInfo);
    }
    //endregion

    //region 初始化数据

    private CrmObjectSelectConfig mConfig;
    private MOPCounter mCounter;

    private FilterMainInfo mFilterMainInfo;
    private static final String TAG_SearchObjectFrag = "SearchObjectFrag";
    private static final String TAG_SearchObjectBarFrag = "SearchObjectBarFrag";
    private static final String KEY_FILTER_DATA = "filter_data";

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            mConfig = (CrmObjectSelectConfig) savedInstanceState.getSerializable("key_crm_os_config");
            mCounter = (MOPCounter) savedInstanceState.getSerializable("key_counter");
            mFilterMainInfo = (FilterMainInfo) savedInstanceState.getSerializable(KEY_FILTER_DATA);
        } else {
            mConfig = (CrmObjectSelectConfig) getIntent().getSerializableExtra("key_crm_os_config");
            mCounter = (MOPCounter) getIntent().getSerializableExtra("key_counter");
            mFilterMainInfo = (FilterMainInfo) getIntent().getSerializableExtra(KEY_FILTER_DATA);
        }
        // The picker comes from MOPController for this counter, and the same counter is also
        // handed to both fragments.
        mPicker = MOPController.obtainCrmPicker(mCounter);
    }

    //endregion

    //region 初始化UI
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reuses a bar fragment the fragment manager already holds under this tag, for example
        // after recreation, and creates a new one only when none is found.
        mBarFrag = (SelectObjectBarFrag) getSupportFragmentManager().findFragmentByTag(TAG_SearchObjectBarFrag);
        if (mBarFrag == null) {
            mBarFrag = SelectObjectBarFrag.newInstance(mConfig, mCounter);
        }
        setBottomFrag(mBarFrag);
    }

    @Override
    protected String getHintStr() {
        // Contact gets its own fixed hint text; every other type takes its hint from
        // SearchHintUtil.
        return CoreObjType.Contact == mConfig.mSelectObjectType ? "搜索联系人姓名" : SearchHintUtil.getSearchHint(mConfig.mSelectObjectType);
    }

    @Override
    protected Fragment getContentFragment() {
        // Same find-or-create pattern as the bar fragment; the mFrag assigned here is what
        // onSearchContent and initPresenter later use.
        mFrag = (SelectObjectFrag) getSupportFragmentManager().findFragmentByTag(TAG_SearchObjectFrag);
        if (mFrag == null) {
            mFrag = SelectObjectFrag.newSearchInstance(mConfig, mCounter);
        }
        return mFrag;
    }

    //endregion

    //region 普通搜索

    @Override
    protected void onSearchContent(String searchContent) {
        mFrag.search(searchContent);
    }

    //endregion

    @Override
    protected SearchType getSearchKey() {
        return SearchType.SELECT_OBJECT;
    }

    @Override
    protected String getSubSearchKey() {
        // The enum constant's name keeps SELECT_OBJECT searches apart per object type.
        return mConfig.mSelectObjectType.name();
    }

    //region SelectObjectContract.Presenter该类的初始化
    private void initPresenter() {
        // mFrag serves as the presenter's view; the filter info restored in initData is then
        // passed to updateSelectType.
        mPresenter = ChoosePstUtil.createPresenter(this, mFrag, mConfig, mPicker);
        mPresenter.updateSelectType(mFilterMainInfo);
    }

    //endregion

    @Override
    public void onClickConfirm(View v) {
        // With a handler set, the handler decides the outcome. notifyGoOn closes with RESULT_OK,
        // notifyKeep leaves the screen open, and getActivity exposes mContext.
        if (mConfig.mISelectHandler != null) {
            mConfig.mISelectHandler.onClickConfirm(mPicker.getSelectedList(), new CrmObjectSelectConfig.ISelectHandleCallBack() {
                @Override
                public FragmentActivity getActivity() {
                    return mContext;
                }

                @Override
                public void notifyGoOn() {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void notifyKeep() {
                }
            });
        } else {
            // Without a handler, the screen closes only when the presenter's curPickCheck passes.
            if (mPresenter.curPickCheck()) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void hookShowBean(SelectObjectBean selectObjectBean) {
        // Fetches the picker's stored bean with the same id and calls copyAllValuesIgnoreNull in
        // both argument orders. This merges non-null fields both ways between the bean about to be
        // shown and the stored selection; the second call looks the stored bean up again.
        SelectObjectBean rawBean = mPicker.getSelectedById(selectObjectBean.mId);
        SelectObjectBean.copyAllValuesIgnoreNull(rawBean, selectObjectBean);
        SelectObjectBean.copyAllValuesIgnoreNull(selectObjectBean, mPicker.getSelectedById(selectObjectBean.mId));
    }
}
