/*
 * Displays a logged snapshot of one record, identified by an api name and a log id passed in the
 * launch intent. onCreate builds InnerData from the intent or from saved state, sets up the title
 * bar and form view, then creates the presenter, which reports its results through updateInfos.
 * updateInfos stores those results in InnerData so onSaveInstanceState can persist them, and binds
 * them to the form. The restore title action calls presenter.restore, and closeView finishes the
 * activity.
 */
package com.mibetra.fs.metadata.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.detail.contract.MetaDataSnapShotContract;
import com.mibetra.fs.metadata.detail.presenter.MetaDataSnapShotPresenter;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;

import java.io.Serializable;

/**
 * Shows one logged snapshot of a record. After recreation it redraws from the saved state when that
 * state is complete, and loads again otherwise.
 */
public class MetaDataSnapShotAct extends BaseActivity implements MetaDataSnapShotContract.View {
    /**
     * Intent extra keys read back in initData; getIntent writes the values under the same names.
     */
    private static final String API_NAME = "api_name";
    private static final String LOG_ID = "log_id";

    private MetaDataSnapShotContract.Presenter presenter;
    private AddOrEditMViewGroup addOrEditMViewGroup;
    /**
     * Bundle key under which the whole InnerData is saved and read back on recreation.
     */
    private final String KEY_SAVE_INNER_DATA = "KEY_SAVE_INNER_DATA";
    /**
     * Holds everything needed to redraw the screen; it is replaced by the saved copy when the
     * activity is recreated.
     */
    private InnerData mInnerData;
    /**
     * Implements Serializable so it can be put into the saved-state Bundle as one value.
     */
    public static class InnerData implements Serializable {
        String apiName;
        ObjectData objectData;
        ObjectDescribe objectDescribe;
        Layout layout;
        boolean canRecover;
        String logId;
    }


    /**
     * Builds the launch intent; both values are read from it only on a fresh start, not after
     * recreation.
     */
    public static Intent getIntent(Context context, String apiName, String logId) {
        Intent intent = new Intent(context, MetaDataSnapShotAct.class);
        intent.putExtra(API_NAME, apiName);
        intent.putExtra(LOG_ID, logId);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whatever updateInfos last stored, so describe and layout are kept only if they had
        // arrived before the save.
        outState.putSerializable(KEY_SAVE_INNER_DATA,mInnerData);
    }

    /**
     * True when onCreate received a saved Bundle; it decides below whether to redraw or load
     * again.
     */
    protected boolean isInitFromReCreate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_snapshot);
        // A fresh start asks the presenter to load. A recreated activity redraws from the data it
        // saved, or loads again if that data is incomplete.
        isInitFromReCreate = savedInstanceState != null;
        initData(savedInstanceState);
        initView();
        // Built after initData, whose log id and api name it receives, and after initView, so
        // addOrEditMViewGroup exists before updateInfos can bind into it.
        presenter = new MetaDataSnapShotPresenter(mInnerData.logId, mInnerData.apiName, this);
        // objectData is not checked, so a saved state that has describe and layout but no data
        // still redraws without loading.
        if (!isInitFromReCreate || mInnerData.objectDescribe == null || mInnerData.layout == null) {
            presenter.start();
        } else {
            // Describe and layout were saved, so the screen is redrawn without loading again.
            updateInfos(mInnerData.objectData,mInnerData.objectDescribe,mInnerData.layout, mInnerData.canRecover);
        }
    }

    private void initData(Bundle savedInstanceState) {
        mInnerData = new InnerData();
        if(savedInstanceState != null){
            // Replaces the fresh InnerData made above with the saved copy, including apiName and
            // logId, so the intent is not read again.
            mInnerData = (InnerData) savedInstanceState.getSerializable(KEY_SAVE_INNER_DATA);
        }else {
            mInnerData.apiName = getIntent().getStringExtra(API_NAME);
            mInnerData.logId = getIntent().getStringExtra(LOG_ID);
        }
    }

    /**
     * Must run before updateInfos, which binds into addOrEditMViewGroup and edits the title bar's
     * right actions.
     */
    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("记录详情");
        mCommonTitleView.addLeftBackAction(v -> finish());
        addOrEditMViewGroup = new AddOrEditMViewGroup(this);
        ViewGroup scrollViewGroup = (ViewGroup) findViewById(R.id.scroll_view);
        View contentView = addOrEditMViewGroup.getView();
        // Leaves 12dp of space below the form inside the scroll view.
        contentView.setPadding(0,0,0, FSScreen.dip2px(12.0F));
        scrollViewGroup.addView(contentView);
    }

    @Override
    public void setPresenter(MetaDataSnapShotContract.Presenter presenter) {
    }

    @Override
    public void updateInfos(ObjectData objectData, ObjectDescribe objectDescribe, Layout layout, boolean canRecover) {
        // Stored before the null check so onSaveInstanceState keeps even partial results; an
        // incomplete set makes a recreated activity load again.
        mInnerData.objectData = objectData;
        mInnerData.objectDescribe = objectDescribe;
        mInnerData.layout = layout;
        mInnerData.canRecover = canRecover;
        if (objectDescribe != null && layout != null) {
            addOrEditMViewGroup.bind(objectDescribe, objectData, layout, 0);
            // Clears the previous right actions, so each call leaves at most one restore action.
            mCommonTitleView.removeAllRightActions();
            if(canRecover){
                mCommonTitleView.addRightAction("恢复",new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        presenter.restore();
                    }
                });
            }

        }
    }

    /**
     * Lets the presenter end the screen.
     */
    @Override
    public void closeView() {
        finish();
    }

}
