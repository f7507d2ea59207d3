/*
 * Activity for picking visit or inventory actions out of a list the caller passes in, so they can
 * be batch edited. The caller's VisitFormRelationInfo list arrives as an intent extra. initData
 * turns it into mLocalList, onSaveInstanceState keeps it across recreation, and onCreate shows it
 * in the adapter. Taps toggle picks in mPicker up to ACTION_UPPER_LIMIT. The center bottom button
 * hands the picked ids, their VisitFormRelationInfo entries and the first entry's visit id to
 * BatchEditHelper, but only for type 1.
 */
package com.sybefen.plugin.crm.visit.visitaction.batch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.visit.visitaction.BaseVisitActionAct;
import com.sybefen.plugin.crm.visit.visitflow.helper.BatchEditHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description：批量编辑中的"拜访动作"、"盘点动作"
 */
public class VisitActionBatchAct extends BaseVisitActionAct {
    /**
     * Highest number of actions that may be picked at once; onListItemClick enforces it, and its
     * toast text repeats the number 10.
     */
    public static final int ACTION_UPPER_LIMIT = 10;
    private static final String ACTION_LOCAL_LIST = "action_local_list";
    /**
     * Rows shown in the list; starts empty and is replaced in initData, and it is never null
     * because getVisitActionList always returns a list.
     */
    private List<IVisitActionBean> mLocalList = new ArrayList<>();

    public static Intent getIntent(Context context, int type, List<VisitFormRelationInfo> localList) {
        Intent intent = getIntent(context, type, VisitActionBatchAct.class);
        // The list must be Serializable at runtime for this cast; initData reads it back only when
        // there is no saved state.
        intent.putExtra(ACTION_LOCAL_LIST, (Serializable) localList);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // releaseRes is called on the picker before the adapter gets mLocalList, which holds what
        // initData read only if initData ran during super.onCreate.
        mPicker.releaseRes();
        //设置adapter数据为本地数据
        mAdapter.updateItems(mLocalList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPicker.releaseRes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current local list under the same key the launch intent uses, so initData
        // reads either source the same way.
        super.onSaveInstanceState(outState);
        //还原时，已加载的数据也需要还原
        outState.putSerializable(ACTION_LOCAL_LIST, (Serializable) mLocalList);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves with RESULT_CANCELED and no result data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //还原上次打开未关闭的actions
        List<VisitFormRelationInfo> list = savedInstanceState == null
                ? (ArrayList<VisitFormRelationInfo>) getIntent().getSerializableExtra(ACTION_LOCAL_LIST)
                : (ArrayList<VisitFormRelationInfo>) savedInstanceState.getSerializable(ACTION_LOCAL_LIST);
        // A null or missing extra gives an empty list, so a launch without ACTION_LOCAL_LIST shows
        // no rows.
        mLocalList = getVisitActionList(list);
    }

    @Override
    protected void onBottomBarCenterClick() {
        //仅拜访动作（类型1）可批量编辑
        if (mActionType == 1) {
            // Passes the picked ids, the picked entries that are VisitFormRelationInfo (others are
            // dropped), the type and the first picked entry's visit id; for type 2 the button does
            // nothing.
            BatchEditHelper.loadActionsAndEdit(this, mPicker.getSelectedIdList(), getVisitFormList(mPicker.getSelectedList()), mActionType, getVisitId());
        }
    }

    @Override
    protected void onListItemClick(IVisitActionBean action) {
        // With ACTION_UPPER_LIMIT already picked, tapping an unpicked action only shows the toast,
        // while tapping a picked one still unpicks it, so 10 picked drops to 9.
        if (mPicker.getSelectedCount() >= ACTION_UPPER_LIMIT && !mPicker.isPicked(action)) {
            ToastUtils.show("最多可选择10个动作");
        } else {
            mPicker.reversePick(action, false);
        }
    }

    @Override
    protected String getTitleStr(int type) {
        return type == 1 ? "选择拜访动作" : "选择盘点动作";
    }

    @Override
    protected void updateBottomBar() {
        mBottomLeftText.setVisibility(View.GONE);
        mBottomRightText.setVisibility(View.GONE);
        mBottomCenterText.setVisibility(View.VISIBLE);
        mBottomCenterText.setText("批量编辑");
    }

    @Override
    protected boolean isActionChecked(IVisitActionBean action) {
        return action != null && mPicker.isPicked(action);
    }

    @Override
    protected boolean isActionCanReversed(IVisitActionBean action) {
        return true;
    }

    /**
     * Returns the first picked entry's visit id, or an empty string when nothing is picked.
     */
    private String getVisitId() {
        if (mPicker.getSelectedList() == null || mPicker.getSelectedList().isEmpty()) {
            return "";
        }
        return mPicker.getSelectedList().get(0).getVisitId();
    }

    /**
     * Null or empty input gives an empty ArrayList.
     */
    private List<IVisitActionBean> getVisitActionList(List<VisitFormRelationInfo> source) {
        return (source == null || source.isEmpty())
                ? new ArrayList<IVisitActionBean>()
                : new ArrayList<IVisitActionBean>(source);
    }

    /**
     * Keeps only entries that are VisitFormRelationInfo, in their original order; null or empty
     * input gives an immutable empty list.
     */
    private List<VisitFormRelationInfo> getVisitFormList(List<IVisitActionBean> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptyList();
        }
        List<VisitFormRelationInfo> list = new ArrayList<>();
        for (IVisitActionBean temp : source) {
            if (temp instanceof VisitFormRelationInfo) {
                list.add((VisitFormRelationInfo) temp);
            }
        }
        return list;
    }
}
