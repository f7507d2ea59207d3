/*
 * Activity that lets the user pick visit (type 1) or inventory (type 2) actions, with some ids
 * pre-selected by the caller. onCreate creates ActionSelectPresenter, which loads the forms and
 * calls updateActionList; that fills the adapter and picks the actions whose ids should be
 * checked. Actions marked necessary cannot be unpicked. The left bottom button opens the
 * picked-actions page, and confirming (optionally through an IBeforeAddOrEditHandler) returns the
 * picked forms and ids as the result. mSelectedIds and a recreation flag are saved, so a rebuilt
 * page reapplies the picker's selection instead of the initial ids.
 */
package com.sybefen.plugin.crm.visit.visitaction.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.IVisitActionBean;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.selectobject.selectedpage.visitaction.ActionSelectedAct;
import com.sybefen.plugin.crm.visit.beans.SimpleVisitFormInfo;
import com.sybefen.plugin.crm.visit.visitaction.BaseVisitActionAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VisitActionSelectAct extends BaseVisitActionAct implements ActionSelectContract.View {
    private static final String ACTION_SELECTED_KEY = "action";
    public static final String ACTION_SELECTED_ID_KEY = "action_selected_id_key";
    public static final String ACTION_PRE_SELECTED_ID_KEY = "action_pre_selected_id_key";
    /**
     * Has the same string value as ACTION_SELECTED_ID_KEY, so initData reads the launch flag from
     * the intent and the saved flag from the bundle under one key name.
     */
    private static final String ON_SAVE_INSTANCE_STATE_KEY = "action_selected_id_key";


    private IBeforeAddOrEditHandler mBeforeAddOrEditHandler;
    private ArrayList<String> mSelectedIds;//预选中动作
    private boolean mIsOnSaveInstanceState = false;//判断是否是重进保存的页面（销毁）
    private ActionSelectContract.Presenter mPresenter;


    public static Intent getIntent(Context context, int type, List<String> selectedIds) {
        Intent intent = getIntent(context, type, VisitActionSelectAct.class);
        // Ids that start out checked; resultOk also returns this list unchanged in the result
        // intent.
        intent.putExtra(ACTION_PRE_SELECTED_ID_KEY, (Serializable) selectedIds);
        // 初始值传false，保存值再为true
        intent.putExtra(ACTION_SELECTED_ID_KEY, false);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new ActionSelectPresenter(this);
        // Starts the load; the list and its initial picks appear only once the presenter calls
        // updateActionList.
        mPresenter.getVisitFormList(mActionType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ACTION_PRE_SELECTED_ID_KEY, mSelectedIds);
        //重进（变销毁）
        outState.putBoolean(ON_SAVE_INSTANCE_STATE_KEY, true);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mSelectedIds = (ArrayList<String>) intent.getSerializableExtra(ACTION_PRE_SELECTED_ID_KEY);
            mIsOnSaveInstanceState = intent.getBooleanExtra(ACTION_SELECTED_ID_KEY, false);
            // The handler is read from the launch intent in both branches, because it is never put
            // into the saved bundle.
            mBeforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromIntent(intent);
        } else {
            mSelectedIds = (ArrayList<String>) savedInstanceState.getSerializable(ACTION_PRE_SELECTED_ID_KEY);
            mIsOnSaveInstanceState = savedInstanceState.getBoolean(ON_SAVE_INSTANCE_STATE_KEY, false);
            mBeforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromIntent(getIntent());
        }
    }


    @Override
    protected void onBottomBarLeftClick() {
        //查看已选中
        if (mPicker.getSelectedCount() == 0) {
            // With nothing picked, a type 2 page shows the toast 请先选择盘点动作 and opens no page.
            String actionName = getTitleStr(mActionType);
            ToastUtils.show("请先选择" + actionName);
            return;
        }
        startActivity(ActionSelectedAct.getIntent(this, "选择" + getTitleStr(mActionType), mCounter));
    }

    @Override
    protected void onBottomBarRightClick() {
        //确定选择
        if (mBeforeAddOrEditHandler != null) {
            // Confirming waits for the handler: notifyGoOn returns the result, and notifyKeep does
            // nothing, so the page stays open.
            mBeforeAddOrEditHandler.onClickConfirm(new IBeforeAddOrEditHandleCallBack() {
                @Override
                public void notifyGoOn() {
                    resultOk();
                }

                @Override
                public void notifyKeep() {
                }

                @Override
                public FragmentActivity getActivity() {
                    return mContext;
                }
            });
        } else {
            resultOk();
        }
    }

    @Override
    protected void onListItemClick(IVisitActionBean action) {
        //action.isNecessary()为"true"表明此动词为必填动词
        //不能取消点选
        if (mPicker.isPicked(action) && action.isNecessary()) {
            // Only types 1 and 2 have a message; for any other type, a tap on a picked necessary
            // action is silently ignored.
            if (mActionType == 1) {
                ToastUtils.show("此拜访动作为必填动作");
            } else if (mActionType == 2) {
                ToastUtils.show("此盘点动作为必填动作");
            }
        } else {
            // An unpicked necessary action can still be picked; every other tap toggles the pick.
            mPicker.reversePick(action, false);
        }
    }

    @Override
    public void updateActionList(List<IVisitActionBean> list) {
        mAdapter.updateItems(list);
        //页面重建后沿用picker中已选中的id，否则使用预选中的id
        ArrayList<String> selectedIds = mIsOnSaveInstanceState ? mPicker.getSelectedIdList() : mSelectedIds;
        // The ids are read from the picker before releaseRes is called on it; then only loaded
        // actions whose ids match are picked, in one batch.
        mPicker.releaseRes();
        //将需要选中的动作批量选中
        mPicker.pickBatch(getPickedActionsById(list, selectedIds), true);
    }

    @Override
    public void setPresenter(ActionSelectContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onSelectedActionChanged() {
        super.onSelectedActionChanged();
        if (mBottomLeftText != null) {
            mBottomLeftText.setText(String.format(getString(R.string.visit_action_selected_count), mPicker.getSelectedCount()));
        }
    }


    /**
     * Every non-null picked action adds its id, and those that are SimpleVisitFormInfo are also
     * returned as forms; for example, two forms plus one other bean give three ids and two forms,
     * and an empty selection gives two empty lists.
     */
    private void resultOk() {
        //动作id集合
        ArrayList<String> selectedIds = new ArrayList<String>();
        //VisitForm动作列表
        List<SimpleVisitFormInfo> replacedActions = new ArrayList<SimpleVisitFormInfo>();
        List<IVisitActionBean> pickedList = mPicker.getSelectedList();
        if (pickedList != null && !pickedList.isEmpty()) {
            for (IVisitActionBean Ibean : pickedList) {
                if (Ibean == null) continue;
                selectedIds.add(Ibean.getActionId());
                if (Ibean instanceof SimpleVisitFormInfo) {
                    replacedActions.add((SimpleVisitFormInfo) Ibean);
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra(ACTION_SELECTED_KEY, (Serializable) replacedActions);
        intent.putStringArrayListExtra(ACTION_SELECTED_ID_KEY, selectedIds);
        // The caller's original pre-selected ids go back next to the new selection.
        intent.putStringArrayListExtra(ACTION_PRE_SELECTED_ID_KEY, mSelectedIds);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 获得需要选中的action
     *
     * @param dataList    列表数据源
     * @param pickedIdsList 需要选中的actionId集合
     * @return 需要选中的动作集合，列表数据源为空时返回null
     */
    private ArrayList<IVisitActionBean> getPickedActionsById(List<IVisitActionBean> dataList, List<String> pickedIdsList) {
        // Returns null for an empty data list; otherwise the result follows the data list's order,
        // and an id listed twice still picks its action only once.
        if (dataList == null || dataList.isEmpty()) return null;

        ArrayList<IVisitActionBean> pickedActions = new ArrayList<IVisitActionBean>();
        for (IVisitActionBean action : dataList) {
            if (action == null) continue;
            if (pickedIdsList.contains(action.getActionId())) {
                pickedActions.add(action);
            }
        }
        return pickedActions;
    }


    @Override
    protected String getTitleStr(int type) {
        return type == 1 ? "拜访动作" : "盘点动作";
    }

    @Override
    protected void updateBottomBar() {
        mBottomLeftText.setVisibility(View.VISIBLE);
        mBottomRightText.setVisibility(View.VISIBLE);
        mBottomCenterText.setVisibility(View.GONE);

        // Fills the visit_action_selected_count format with the current pick count;
        // onSelectedActionChanged refreshes the same text.
        String leftText = String.format(getString(R.string.visit_action_selected_count),
                mPicker.getSelectedCount());
        mBottomLeftText.setText(leftText);
        mBottomRightText.setText("确定");
    }

    @Override
    protected boolean isActionChecked(IVisitActionBean action) {
        return action != null && mPicker.isPicked(action);
    }

    @Override
    protected boolean isActionCanReversed(IVisitActionBean action) {
        return false;
    }
}
