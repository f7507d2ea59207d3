/*
 * Lets the user pick one or more team roles for a record, while the picked roles live in the
 * static TeamMemberTypePicker rather than in this activity. Callers build the launch intent with a
 * getIntent overload, passing default role ids, the object's API name and optionally a list
 * position. onCreate reads those extras, initView registers an observer on the picker, and
 * initData fills the role list and seeds the picker, whose notification calls refreshUI.
 * Confirming with a selection finishes with RESULT_OK and the launching intent.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择团队角色
 */

public class TeamMemberTypeListActivity extends BaseActivity {
    public static final String KEY_DEFAULT_TYPE = "key_default_type";
    public static final String KEY_DESCRIBE_API_NAME = "key_service_object_type";
    public static final String KEY_POSITION = "key_position";
    private ListView mListView;
    private DataSetObserver mPickerObserver;
    private SaleGroupSelectMemberAdapter mAdapter;
    private TextView mBarTextView;
    private RelativeLayout mLayout_rule;
    private List<String> mDefaultMemberTypeids;
    private List<com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum> typeEnumList;
    private String mDescribeApiName;
    private int mPosition;
    private View bottomLayout;
    private TextView mBtnRule;
    /**
     * Static, so it holds the choice made by the most recent getIntent call in the process; close
     * reads it to decide whether to echo the position.
     */
    private static boolean isMarkPosition = false;


    /**
     * The default ids are cast to ArrayList, so the list passed in must be one at runtime; this
     * overload clears the position flag.
     */
    public static Intent getIntent(Context context, List<String> mDefaultMemberTypeids, String mDescribeApiName) {
        Intent intent = new Intent(context, TeamMemberTypeListActivity.class);
        intent.putStringArrayListExtra(KEY_DEFAULT_TYPE, (ArrayList<String>) mDefaultMemberTypeids);
        intent.putExtra(KEY_DESCRIBE_API_NAME, mDescribeApiName);
        isMarkPosition = false;
        return intent;
    }

    public static Intent getIntent(Context context, List<String> mDefaultMemberTypeids, String mDescribeApiName, int position) {
        Intent intent = new Intent(context, TeamMemberTypeListActivity.class);
        intent.putStringArrayListExtra(KEY_DEFAULT_TYPE, (ArrayList<String>) mDefaultMemberTypeids);
        intent.putExtra(KEY_DESCRIBE_API_NAME, mDescribeApiName);
        intent.putExtra(KEY_POSITION, position);
        isMarkPosition = true;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_team_member_select_list);
        // Extras are parsed first because initView and initData both branch on mDescribeApiName,
        // and initData reads the default ids.
        parseIntent(getIntent());
        initTitleEx();
        // initView must come before initData, so the observer and views exist when initData makes
        // the picker notify.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker's observable is static, so without this it would keep calling refreshUI on a
        // destroyed activity.
        TeamMemberTypePicker.removeObserver(mPickerObserver);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("选择团队角色");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamMemberTypeListActivity.this.finish();
            }
        });
    }

    /**
     * Returns the intent that launched the screen, so ids and API name come back unchanged; the
     * selection stays in the picker.
     */
    private void close() {
        Intent intent = getIntent();
        if (isMarkPosition) {
            intent.putExtra(KEY_POSITION, mPosition);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_sales_member_type);
        bottomLayout = findViewById(R.id.selected_text_layout);
        mBarTextView = (TextView) findViewById(R.id.textView_selectrange_show);
        mLayout_rule = (RelativeLayout) findViewById(R.id.layout_rule);
        mBtnRule = (TextView) findViewById(R.id.rule_btn);

        mAdapter = new SaleGroupSelectMemberAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The rule row is shown only for AccountObj and OpportunityObj, the same two objects that
        // get extra roles in initData.
        if ("AccountObj".equals(mDescribeApiName) || "OpportunityObj".equals(mDescribeApiName)) {
            mLayout_rule.setVisibility(View.VISIBLE);
        } else {
            mLayout_rule.setVisibility(View.GONE);
        }

        mBtnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> data = new ArrayList<>();
                String msg1 = "";
                String msg2 = "";
                if ("AccountObj".equals(mDescribeApiName)) {
                    msg1 = "联合跟进人/售后，通过数据权限-相关团队数据权限配置，可以赋予其查看客户某个相关业务全部数据的权限，比如联系人、商机、销售订单等。";
                    msg2 = "普通成员，只具备查看或编辑客户的权限，不具备其他相关数据扩展权限。";
                } else if ("OpportunityObj".equals(mDescribeApiName)) {
                    msg1 = "联合跟进人/售后，通过数据权限-相关团队数据权限配置，可以赋予其查看商机某个相关业务全部数据的权限，比如销售订单等。";
                    msg2 = "普通成员，只具备查看或编辑商机的权限，不具备其他相关数据扩展权限。";
                }
                data.add(msg1);
                data.add(msg2);
                startActivity(TeamMemberRuleActivity.getIntent(TeamMemberTypeListActivity.this, data));
            }
        });

        // Any notifyChanged on the picker, from any caller, redraws this screen's list and bottom
        // bar.
        mPickerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshUI();
            }
        };
        TeamMemberTypePicker.addObserver(mPickerObserver);
    }


    private void initData() {
        if (typeEnumList == null) {
            typeEnumList = new ArrayList<>();
        }
        // NormalStaff is always offered; CombineSaler and SalesAfter are added only for AccountObj
        // and OpportunityObj, so other objects get a one-item list.
        typeEnumList.add(com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum.NormalStaff);
        if (!"AccountObj".equals(mDescribeApiName) && !"OpportunityObj".equals(mDescribeApiName)) {

        } else {
            typeEnumList.add(com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum.CombineSaler);
            typeEnumList.add(com.mibetra.fs.metadata.detail.relatedteam.beans.TeamMemberTypeEnum.SalesAfter);
        }
        // The static picker may hold a previous screen's choices, so it is cleared first; with no
        // default ids parseTypeEnums returns null and setSelectedList then does nothing, sending
        // no notification.
        TeamMemberTypePicker.clearSelection();
        TeamMemberTypePicker.setSelectedList(TeamMemberUtils.parseTypeEnums(mDefaultMemberTypeids), true, true);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mDefaultMemberTypeids = intent.getStringArrayListExtra(KEY_DEFAULT_TYPE);
            mDescribeApiName = intent.getStringExtra(KEY_DESCRIBE_API_NAME);
            if (intent.hasExtra(KEY_POSITION))
                mPosition = intent.getIntExtra(KEY_POSITION, 0);
        }
    }

    public void refreshUI() {
        if (mAdapter != null) {
            mAdapter.setItems(typeEnumList);
            mAdapter.notifyDataSetChanged();
        }
        updateBottomView();
    }

    public void updateBottomView() {
        // Shows the single selected role's description, a count such as "2项" for two or more, or
        // empty text when nothing is selected.
        mBarTextView.setText(TeamMemberTypePicker.getSelectedText());
    }

    public void onClickConfirm(View v) {
        if (!TeamMemberTypePicker.hasSelection()) {
            ToastUtils.show("请选择团队角色");
            return;
        }
        close();
    }

}
