/*
 * Read-only detail screen for one expense record. The ApproveDetailResponse arrives as a
 * serializable intent extra from getIntent. It is written to and read back from the instance-state
 * bundle under the same key, so the screen survives recreation. onCreate sets the layout, loads
 * the record, then builds two titled sections, basic info and other. Each section collects model
 * views into a list and renders them into the R.id.container view. The creator, status and
 * last-approver rows open a profile or feed page through Shell when the matching id is positive.
 */
package com.sybefen.plugin.crm.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.DateTimeUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.expense.beans.ApproveDetailResponse;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseInfoAct extends BaseActivity {
    /**
     * One key serves both the intent extra and the saved-state bundle.
     */
    private static final String EXPENSE_DATA = "expense_data";
    private ApproveDetailResponse mData;
    private List<CrmModelView> modelViews;

    public static Intent getIntent(Context context, ApproveDetailResponse data) {
        Intent intent = new Intent(context, ExpenseInfoAct.class);
        intent.putExtra(EXPENSE_DATA, data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_expense_info);
        // initData must run before initView because both section builders read mData. mData can
        // still be null here; the builders then fall back to empty strings.
        initData(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable(EXPENSE_DATA, mData);
        }
    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means first creation, so the record comes from the intent. Otherwise it
        // comes from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            mData = (ApproveDetailResponse) getIntent().getSerializableExtra(EXPENSE_DATA);
        } else {
            mData = (ApproveDetailResponse) savedInstanceState.getSerializable(EXPENSE_DATA);
        }
    }

    private void initView(Bundle savedInstanceState) {
        initTitle();
        createBaseView();
        createOtherView();
    }

    private void initTitle() {
        initTitleEx();
        mCommonTitleView.setTitle("费用详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onBackPressed();
            }
        });
    }

    private void createBaseView() {
        final CustomFieldMVRenderer renderer = new CustomFieldMVRenderer(this, (ViewGroup) findViewById(R.id.container));
        final List<CrmModelView> viewList = new ArrayList<>();
        DivTextModel1 divTextModel1 = new DivTextModel1(this);
        divTextModel1.setTitle("基本信息");
        viewList.add(divTextModel1);

        // These empty defaults apply when mData is null, so every row then shows the 未填写 hint
        // through createTextModel.
        String title = "";
        String amount = "";
        String date = "";
        String remark = "";
        if (mData != null) {
            title = mData.title;
            amount = CrmStrUtils.formatGrouped(""+mData.amount);
            // A createTime of 0 or less counts as unset and gives an empty date. This section
            // formats the time with formatTime2.
            date = mData.createTime > 0 ? DateTimeUtils.formatTime2(this, mData.createTime) : "";
            remark = mData.remark;
        }
        viewList.add(createTextModel("费用名称", title));
        viewList.add(createTextModel("金额(元)", amount));
        viewList.add(createTextModel("日期", date));
        viewList.add(createTextModel("备注", remark));

        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(viewList));
    }

    private void createOtherView() {
        final CustomFieldMVRenderer renderer = new CustomFieldMVRenderer(this, (ViewGroup) findViewById(R.id.container));
        final List<CrmModelView> viewList = new ArrayList<>();
        final DivTextModel1 divTextModel = new DivTextModel1(this);
        divTextModel.setTitle("其它");
        viewList.add(divTextModel);

        String creator = "";
        String time = "";

        String status = "";

        String lastApproverName = "";
        int lastApproverID = 0;
        String lastApproverTimeStr = "";

        if (mData != null) {
            creator = mData.senderName;
            // The same createTime is formatted here with formatTime, not the formatTime2 used in
            // the basic section.
            time = mData.createTime > 0 ? DateTimeUtils.formatTime(this, mData.createTime) : "";

            // Only status 1 shows 报销中; any other value, including 0, shows 已报销.
            status = mData.status == 1 ? "报销中" : "已报销";

            lastApproverName = mData.lastApproverName;
            lastApproverID = mData.lastApproverID;
            // A lastApproverTime of 0 or less leaves the string empty, which later drops the
            // last-approval-time row entirely.
            lastApproverTimeStr = mData.lastApproverTime> 0 ? DateTimeUtils.getSystemTime(this, mData.lastApproverTime) : "";
        }

        viewList.add(createClickModel("创建人", creator, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is read at click time. A senderID of 0 or less shows a toast instead of
                // navigating.
                int id = mData != null ? mData.senderID : 0;
                if (id > 0) {
                    Shell.go2UserProfile((Context) ExpenseInfoAct.this, id);
                } else {
                    ToastUtils.show("创建人不存在");
                }
            }
        }));
        viewList.add(createTextModel("创建时间", time));

        // The cast holds because createClickModel always constructs a ClickModel. The cast is
        // needed to reach setActionHint, which the CrmModelView return type does not expose.
        ClickModel statusModel = (ClickModel) createClickModel("状态", status, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = mData != null ? mData.feedID : 0;
                if (id > 0) {
                    Shell.goFeedDetail(ExpenseInfoAct.this, id);
                } else {
                    ToastUtils.show("报销单不存在");
                }
            }});
        statusModel.setActionHint("查看报销单");
        viewList.add(statusModel);
        // Unlike the creator row, which always appears, this row is added only when a positive
        // approver id exists.
        if (lastApproverID > 0) {
            // Copied into a final local so the anonymous listener can capture it.
            final int approverId = lastApproverID;
            viewList.add(createClickModel("最后审批人", lastApproverName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Shell.go2UserProfile((Context) ExpenseInfoAct.this, approverId);
                }
            }));
        }
        if (!TextUtils.isEmpty(lastApproverTimeStr)) {
            viewList.add(createTextModel("最后审批时间", lastApproverTimeStr));
        }

        renderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(viewList));
    }

    private CrmModelView createTextModel(String title, String content) {
        final TextModel model = new TextModel(this);
        model.setTitle(title);
        // TextUtils.isEmpty treats null and "" alike, so null fields from mData also get the hint.
        if (TextUtils.isEmpty(content)) {
            model.setHint("未填写");
        } else {
            model.setContentText(content);
        }
        return model;
    }

    private CrmModelView createClickModel(String title, String content, View.OnClickListener listener) {
        final ClickModel model = new ClickModel(this);
        model.setEditStyle(true);
        model.setTitle(title);
        if (TextUtils.isEmpty(content)) {
            model.setHint("未选择");
        } else {
            model.loadData(content);
        }

        // The listener is set even when content is empty, so rows showing the 未选择 hint still
        // respond to taps.
        model.getView().setOnClickListener(listener);
        return model;
    }

}
