/*
 * Shows a list of related business types that a team member can also be added to, and keeps the
 * chosen types in the static SalesSelectObjectTypePicker rather than in the activity. onCreate
 * reads the launch extras, builds the title and views, and registers an observer on the picker. It
 * then fills the list from licence rights and seeds the picker with the incoming type ids. Each
 * picker change redraws the list and the bottom summary, and confirming returns RESULT_OK with the
 * launch intent. The observer is removed in onDestroy because the picker holds its registrations
 * statically.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.salesgroup.adapter.SaleGroupSelectObjectAdapter;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesSelectObjectTypePicker;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleGroupSelectObjectActivity extends BaseActivity {
    public static final String KEY_DEFAULT_TYPE = "key_default_type";
    public static final String KEY_SERVICEOBJECT_TYPE = "key_service_object_type";
    private ListView mListView;
    private SaleGroupSelectObjectAdapter mAdapter;
    private DataSetObserver mPickerObserver;
    private ServiceObjectType mServiceObjectType;//区分客户和商机
    private List<ServiceObjectType> dataList;//显示的相关业务类型
    //上页传递的类型id
    private List<Integer> mDefaultTypeids;

    private View bottomLayout;//底部栏布局
    private TextView mBarTextView;//底部显示
    private TextView mDivider;
    public static final int KEY_REQUEST_CODE = 1214;

    /**
     * typeIds must be an ArrayList or null, because it is cast before being put into the extras;
     * any other List implementation throws ClassCastException here.
     */
    public static Intent getIntent(Context context, List<Integer> typeIds, ServiceObjectType mServiceObjectType) {
        Intent intent = new Intent(context, SaleGroupSelectObjectActivity.class);
        intent.putIntegerArrayListExtra(KEY_DEFAULT_TYPE, (ArrayList<Integer>) typeIds);
        intent.putExtra(KEY_SERVICEOBJECT_TYPE, mServiceObjectType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_sale_member_type_list);
        // parseIntent runs first because initData branches on mServiceObjectType. initView must
        // run before initData so that mAdapter and the observer exist when initData calls
        // refreshUI.
        parseIntent(getIntent());
        initTitleEx();
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the static picker so a finished activity is no longer called back;
        // mPickerObserver is assigned in initView.
        SalesSelectObjectTypePicker.unregisterObserver(mPickerObserver);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("添加到其他相关团队");
        // The back action finishes without setResult, so the caller receives RESULT_CANCELED
        // rather than the picked types.
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void close() {
        // The result intent carries only the launch extras; the picked
        // types stay in the picker.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_sales_member_type);
        bottomLayout = findViewById(R.id.selected_text_layout);
        mBarTextView = (TextView) findViewById(R.id.textView_selectrange_show);
        mDivider = (TextView) findViewById(R.id.div_text);
        mDivider.setVisibility(View.VISIBLE);
        mAdapter = new SaleGroupSelectObjectAdapter(mContext);
        mListView.setAdapter(mAdapter);

        // Any change in the picker's selection rebuilds the list and the summary text through
        // refreshUI.
        mPickerObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshUI();
            }
        };
        SalesSelectObjectTypePicker.registerObserver(mPickerObserver);
    }

    /**
     * Rebuilds dataList from scratch. For a customer, Contact is always offered, while
     * Opportunity, Order and Contract each need their own licence right. For an opportunity only
     * Order is offered, gated by the customer-order right. For example, a customer whose rights
     * allow only orders gets [Contact, Order], and any other or null object type leaves the list
     * empty.
     */
    private void initData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.clear();
        if (mServiceObjectType == ServiceObjectType.Customer) {
            if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.AddTeamMember_ForCustomer_Opportunity)) {
                dataList.add(ServiceObjectType.Opportunity);
            }
            dataList.add(ServiceObjectType.Contact);
            if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.AddTeamMember_ForCustomer_Order)) {
                dataList.add(ServiceObjectType.Order);
            }
            if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.AddTeamMember_ForCustomer_Contract)) {
                dataList.add(ServiceObjectType.Contract);
            }
        } else if (mServiceObjectType == ServiceObjectType.Opportunity) {
            if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.AddTeamMember_ForCustomer_Order)) {
                dataList.add(ServiceObjectType.Order);
            }
        }

        // The picker is cleared before seeding so that choices left over from an earlier screen do
        // not mix with the ids passed in by the caller.
        SalesSelectObjectTypePicker.clear();
        //上页传递的类型
        SalesSelectObjectTypePicker.setTypes(SaleGroupUtils.toServiceObjectTypes(mDefaultTypeids), true, true);
        refreshUI();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            // Either extra may be absent and come back null; a null object type makes initData
            // offer nothing.
            mDefaultTypeids = intent.getIntegerArrayListExtra(KEY_DEFAULT_TYPE);
            mServiceObjectType = (ServiceObjectType) intent.getSerializableExtra(KEY_SERVICEOBJECT_TYPE);
        }
    }

    public void refreshUI() {
        if (mAdapter != null) {
            // The same dataList instance is handed over on every refresh, so notifyDataSetChanged
            // is what redraws the rows.
            mAdapter.setItems(dataList);
            mAdapter.notifyDataSetChanged();
        }
        updateBottomView();
    }

    public void updateBottomView() {
        // The bottom bar shows whatever summary the picker builds from its current selection.
        mBarTextView.setText(SalesSelectObjectTypePicker.getSummary());
    }

    /**
     * Public and taking a View, which is the signature a layout onClick attribute needs. Unlike
     * the member-type screen, it confirms even when nothing is picked.
     */
    public void onClickConfirm(View view) {
        close();
    }
}
