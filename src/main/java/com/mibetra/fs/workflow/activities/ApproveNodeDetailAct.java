/*
 * Shows the processing record of one approval node. A presenter is built from the instance and
 * activity ids, and updateView fills three fragment slots from its result. frag0 gets an error
 * panel only when the result carries an error message. frag1 gets a grid of the people who have
 * not acted yet, and frag2 gets the opinions of those who have. The three ids come from the launch
 * Intent and are saved again in the saved state, so a recreated activity reads them from there.
 */
package com.mibetra.fs.workflow.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.beans.ApproveNodeStatus;
import com.mibetra.fs.workflow.beans.ApproveOpinion;
import com.mibetra.fs.workflow.beans.Approver;
import com.mibetra.fs.workflow.beans.ApproverType;
import com.mibetra.fs.workflow.contracts.ApproveNodeDetailContract;
import com.mibetra.fs.workflow.frags.EmployeeGridFrag;
import com.mibetra.fs.workflow.frags.ErrorShowFrag;
import com.mibetra.fs.workflow.frags.OpinionListFrag;
import com.mibetra.fs.workflow.http.task.beans.GetDetailByActivityIdResult;
import com.mibetra.fs.workflow.presenters.ApproveNodeDetailPresenter;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个审批节点的过程详情
 */
public class ApproveNodeDetailAct extends BaseActivity implements ApproveNodeDetailContract.View<ApproveNodeDetailPresenter> {
    public static final String KEY_INSTANCE_ID = "key_instance_id";
    public static final String KEY_TASK_ID = "key_task_id";
    public static final String KEY_ACTIVITY_ID = "key_activity_id";

    /**
     * Builds the launch Intent. An id passed as null is read back as null by parseArg.
     */
    public static Intent getIntent(Context context, String instanceId, String taskId, String activityId) {
        Intent intent = new Intent(context, ApproveNodeDetailAct.class);
        intent.putExtra(KEY_INSTANCE_ID, instanceId);
        intent.putExtra(KEY_TASK_ID, taskId);
        intent.putExtra(KEY_ACTIVITY_ID, activityId);
        return intent;
    }

    private ApproveNodeDetailPresenter mPresenter;

    private String instanceId;
    private String taskId;
    private String activityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_approve_node_detail_act);
        parseArg(savedInstanceState);
        initView();
    }

    private void parseArg(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            instanceId = getIntent().getStringExtra(KEY_INSTANCE_ID);
            taskId = getIntent().getStringExtra(KEY_TASK_ID);
            activityId = getIntent().getStringExtra(KEY_ACTIVITY_ID);
        } else {
            instanceId = savedInstanceState.getString(KEY_INSTANCE_ID);
            taskId = savedInstanceState.getString(KEY_TASK_ID);
            activityId = savedInstanceState.getString(KEY_ACTIVITY_ID);
        }
    }

    private void initView() {
        initTitleEx();
        // Only the instance and activity ids are given to the presenter before load is called.
        mPresenter = new ApproveNodeDetailPresenter(this, instanceId, activityId);
        mPresenter.load();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_INSTANCE_ID, instanceId);
        // taskId is stored with putSerializable, but the value is still a String, so getString in
        // parseArg reads it back.
        outState.putSerializable(KEY_TASK_ID, taskId);
        outState.putString(KEY_ACTIVITY_ID, activityId);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle("审批记录");
    }

    /**
     * The activity creates its own presenter in initView, so this contract callback leaves
     * mPresenter unchanged.
     */
    @Override
    public void setPresenter(ApproveNodeDetailPresenter presenter) {

    }

    @Override
    public void updateView(GetDetailByActivityIdResult result) {

                        // TextUtils.isEmpty treats null as empty, so no error panel appears
                        // without a message. The other two slots are filled either way.
                        if (!TextUtils.isEmpty(result.getErrorMessage())) {
                            ErrorShowFrag errorShowFragment = ErrorShowFrag.newInstance("异常", result.getErrorMessage());
                            getSupportFragmentManager().beginTransaction().replace(R.id.frag0, errorShowFragment).commit();
                        }


                        //未处理
                        ArrayList<Approver> approvers = new ArrayList<>();
                        // unCompletedCount is the size of the id list, not the number of users
                        // found. A null list gives 0, and an empty grid still replaces frag1.
                        int unCompletedCount = 0;
                        if (result.getUnCompletedPersons() != null) {
                            unCompletedCount = result.getUnCompletedPersons().size();
                            for (Integer unCompletedPerson : result.getUnCompletedPersons()) {
                                // Ids arrive as Integers and become strings by concatenation, so
                                // 101 becomes "101". An unknown user keeps that id with an empty
                                // name.
                                User user = Shell.getUser("" + unCompletedPerson);
                                Approver approver = new Approver();
                                approver.id = unCompletedPerson + "";
                                approver.name = user == null ? "" : user.getName();
                                approver.type = ApproverType.EMPLOYEE;
                                approvers.add(approver);
                            }
                        }
                        // With ids [101, 102], the header reads "未处理(共2人)".
                        EmployeeGridFrag employeeGridFrag = EmployeeGridFrag.newInstance("未处理(共" + unCompletedCount + "人)", approvers);
                        getSupportFragmentManager().beginTransaction().replace(R.id.frag1, employeeGridFrag).commit();

                        //已处理
                        ArrayList<ApproveOpinion> opinions = new ArrayList<>();
                        int completedCount = 0;
                        // A null or empty opinion list leaves completedCount at 0, and an empty
                        // OpinionListFrag still replaces frag2.
                        if (result.getOpinions() != null && result.getOpinions().size() != 0) {
                            completedCount = result.getOpinions().size();
                            for (GetDetailByActivityIdResult.MOpinion opinion : result.getOpinions()) {
                                ApproveOpinion approveOpinion = new ApproveOpinion();
                                User user = Shell.getUser(opinion.getUserId());
                                // When the user is not found, an ApproveOpinion with no fields set
                                // is still added. The list length therefore always equals completedCount.
                                if (user != null) {
                                    approveOpinion.userName = user.getName();
                                    approveOpinion.departmentName = Shell.getDepartmentNames(opinion.getUserId());
                                    // The status comes from the opinion's action type, and time2
                                    // is the reply time formatted by TimeUtils.
                                    approveOpinion.status = ApproveNodeStatus.getApproveNodeStatus(opinion.getActionType());
                                    approveOpinion.time2 = TimeUtils.formatTime(opinion.getReplyTime());
                                    approveOpinion.opinion = opinion.getOpinion();//审批人审批结束后填写的意见
                                    approveOpinion.userId = opinion.getUserId();
                                }
                                opinions.add(approveOpinion);
                            }

                        }
                        // The header count matches the list length, so three opinions give
                        // "已处理(共3人)".
                        OpinionListFrag opinionListFrag = OpinionListFrag.newInstance("已处理(共" + completedCount + "人)", opinions);
                        getSupportFragmentManager().beginTransaction().replace(R.id.frag2, opinionListFrag).commit();
    }
}
