/*
 * Lets the user pick team member roles and keeps the choice in the static SalesMemberTypePicker.
 * The roles offered depend on the service object type from the launch intent: NormalStaff always,
 * plus CombineSaler and SalesAfter for customers and opportunities, which also get a button to a
 * rule description screen. The picker is cleared and seeded with the incoming role ids, and its
 * observer redraws the list and summary on every change. Confirming needs at least one selection
 * and returns RESULT_OK with the launch intent, plus the list position when the caller supplied
 * one.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.salesgroup.adapter.SaleGroupSelectMemberAdapter;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesMemberTypePicker;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleMemberTypeListActivity extends BaseActivity {
    public static final String KEY_DEFAULT_TYPE = "key_default_type";
    public static final String KEY_SERVICEOBJECT_TYPE = "key_service_object_type";
    public static final String KEY_POSITION = "key_position";
    /**
     * Static, so its value comes from whichever getIntent overload ran last in the process; close
     * reads it to decide whether to return the position.
     */
    private static boolean isMarkPosition = false;
    private ListView mListView;
    private SaleGroupSelectMemberAdapter mAdapter;
    private DataSetObserver mPickerObserver;
    private ServiceObjectType mServiceObjectType;//区分客户和商机
    private List<TeamMemberTypeEnum> typeEnumList;//显示的团队成员类型
    private List<Integer> mDefaultMemberTypeids;

    private View bottomLayout;//底部栏布局
    private TextView mBarTextView;//底部显示

    private RelativeLayout mLayout_rule;
    private TextView mBtnRule;

    private int mPosition;
    public static final int KEY_REQUEST_CODE = 1212;

    public static Intent getIntent(Context context, List<Integer> typeIds, ServiceObjectType mServiceObjectType) {
        Intent intent = new Intent(context, SaleMemberTypeListActivity.class);
        intent.putIntegerArrayListExtra(KEY_DEFAULT_TYPE, (ArrayList<Integer>) typeIds);
        intent.putExtra(KEY_SERVICEOBJECT_TYPE, mServiceObjectType);
        isMarkPosition = false;
        return intent;
    }

    /**
     * Does the same as the three-argument form but also stores the caller's position so close can
     * echo it back; typeIds must be an ArrayList or null because of the cast.
     */
    public static Intent getIntent(Context context, List<Integer> typeIds, ServiceObjectType mServiceObjectType, int position) {
        Intent intent = new Intent(context, SaleMemberTypeListActivity.class);
        intent.putIntegerArrayListExtra(KEY_DEFAULT_TYPE, (ArrayList<Integer>) typeIds);
        intent.putExtra(KEY_SERVICEOBJECT_TYPE, mServiceObjectType);
        intent.putExtra(KEY_POSITION, position);
        isMarkPosition = true;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_sale_member_type_list);
        // parseIntent runs before initView because the rule layout's visibility and the rule texts
        // both depend on mServiceObjectType.
        parseIntent(getIntent());
        initTitleEx();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SalesMemberTypePicker.unregisterObserver(mPickerObserver);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("选择团队角色");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The result reuses the launch intent, so it carries the original type ids and object type
     * back. The position is written again only after the four-argument getIntent; for example, a
     * launch with position 3 returns key_position 3.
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

        // Only customer and opportunity types have role rules to show, so the entry is hidden for
        // every other type, including null.
        if (mServiceObjectType != null && (mServiceObjectType == ServiceObjectType.Customer || mServiceObjectType == ServiceObjectType.Opportunity)) {
            mLayout_rule.setVisibility(View.VISIBLE);
        } else {
            mLayout_rule.setVisibility(View.GONE);
        }
        mBtnRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always builds exactly two entries: the joint follower or after-sales text, then
                // the normal member text. For any other type both would be empty strings, but the
                // button is hidden in that case.
                List<String> array = new ArrayList<>();
                String salesmanFollowAfter = "";
                String common = "";
                if (mServiceObjectType == ServiceObjectType.Customer) {
                    salesmanFollowAfter = "联合跟进人/售后，通过数据权限-相关团队数据权限配置，可以赋予其查看客户某个相关业务全部数据的权限，比如联系人、商机、销售订单等。";
                    common = "普通成员，只具备查看或编辑客户的权限，不具备其他相关数据扩展权限。";
                } else if (mServiceObjectType == ServiceObjectType.Opportunity) {
                    salesmanFollowAfter = "联合跟进人/售后，通过数据权限-相关团队数据权限配置，可以赋予其查看商机某个相关业务全部数据的权限，比如销售订单等。";
                    common = "普通成员，只具备查看或编辑商机的权限，不具备其他相关数据扩展权限。";
                }
                array.add(salesmanFollowAfter);
                array.add(common);
                startActivity(SaleMemberRuleActivity.getIntent(SaleMemberTypeListActivity.this, array));
            }
        });

        mPickerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshUI();
            }
        };
        SalesMemberTypePicker.registerObserver(mPickerObserver);
    }

    /**
     * Appends to typeEnumList without clearing it; it is called once from onCreate. A customer or
     * opportunity yields [NormalStaff, CombineSaler, SalesAfter], and any other type yields
     * [NormalStaff].
     */
    private void initData() {
        if (typeEnumList == null) {
            typeEnumList = new ArrayList<>();
        }
        typeEnumList.add(TeamMemberTypeEnum.NormalStaff);
        if (mServiceObjectType == ServiceObjectType.Customer || mServiceObjectType == ServiceObjectType.Opportunity) {
            typeEnumList.add(TeamMemberTypeEnum.CombineSaler);
            typeEnumList.add(TeamMemberTypeEnum.SalesAfter);
        }

        // Clearing first drops roles left in the shared picker by an earlier screen before the
        // caller's ids are applied.
        SalesMemberTypePicker.clear();
        //上页传递的类型
        SalesMemberTypePicker.setTypes(SaleGroupUtils.toMemberTypeEnums(mDefaultMemberTypeids), true, true);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // A missing type-id list comes back null, and a missing object type leaves the rule
            // entry hidden and only NormalStaff offered.
            mDefaultMemberTypeids = intent.getIntegerArrayListExtra(KEY_DEFAULT_TYPE);
            mServiceObjectType = (ServiceObjectType) intent.getSerializableExtra(KEY_SERVICEOBJECT_TYPE);
            if (intent.hasExtra(KEY_POSITION)) {
                // Only the four-argument getIntent puts KEY_POSITION in.
                mPosition = intent.getIntExtra(KEY_POSITION, 0);
            }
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
        mBarTextView.setText(SalesMemberTypePicker.getSummary());
    }

    public void onClickConfirm(View view) {
        // Returning is blocked while the picker holds no role; a toast asks the user to pick one
        // instead.
        if (!SalesMemberTypePicker.hasSelection()) {
            ToastUtils.show("请选择团队角色");
        } else {
            close();
        }
    }
}
