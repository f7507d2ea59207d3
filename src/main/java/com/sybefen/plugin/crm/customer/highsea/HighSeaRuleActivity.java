/*
 * Lists the automatic recycling rules of a high sea in two modes, chosen by whether a high sea id
 * is present. Without an id, the ready rule texts passed in the intent are shown as they are. With
 * an id, the customer custom fields are loaded or refreshed first, and then the rules for that id
 * are fetched from BasicSettingService. Both the inputs and the mode are carried through saved
 * state, so recreation repeats the same path, and the list shows an empty view while the adapter
 * has no items.
 */
package com.sybefen.plugin.crm.customer.highsea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.beans.GetRecyclingRuleListByDataIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.RecyclingRuleInfo;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.customer.beans.HighSeaRuleData;
import com.sybefen.plugin.crm.customer.highsea.adapter.HighSeaRuleAdapter;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公海规则列表
 */

public class HighSeaRuleActivity extends BaseActivity {

    /**
     * Extra and saved-state keys; getIntent, initData and onSaveInstanceState must all use the
     * same ones.
     */
    public static final String COMMON_QUERY_INFO = "common_query_info";
    public static final String HIGHSEA_ID = "highsea_id";
    public static final String RULE_LIST = "rule_list";
    private HighSeaRuleAdapter adapter;
    private ListView ruleListView;
    private NoContentView emptyView;
    private String highSeaId;
    private List<String> rules;
    private CommonQueryInfo commonQueryInfo;
    /**
     * Customer custom field definitions used to turn rule filters into readable text; they stay at
     * the earlier value, possibly null, if a refresh fails.
     */
    private List<UserDefinedFieldInfo> mFieldInfoList;
    private List<HighSeaRuleData> myDataList = new ArrayList<HighSeaRuleData>();

    /**
     * Builds the intent for the ready-text mode; because no high sea id is set, onCreate shows
     * these strings directly.
     */
    public static Intent getIntent(Context context, final List<String> ruleList) {
        Intent intent = new Intent(context, HighSeaRuleActivity.class);
        intent.putExtra(RULE_LIST, (Serializable) ruleList);
        return intent;
    }

    /**
     * Builds the intent for the fetch mode, in which the high sea id makes onCreate load rules
     * from the server.
     */
    public static Intent getIntent(Context context, CommonQueryInfo commonQueryInfo, String highSeaId) {
        Intent intent = new Intent(context, HighSeaRuleActivity.class);
        intent.putExtra(COMMON_QUERY_INFO, commonQueryInfo);
        intent.putExtra(HIGHSEA_ID, highSeaId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_highsea_rulelist_main);
        // initView must run before either branch, because it creates the adapter that both
        // branches write to.
        initData(savedInstanceState);
        initView();
        if (highSeaId == null) {
            adapter.updateItems(rules);
        } else {
            initData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(RULE_LIST, (Serializable) rules);
        outState.putSerializable(COMMON_QUERY_INFO, commonQueryInfo);
        outState.putString(HIGHSEA_ID, highSeaId);
    }

    /**
     * Reads from the intent on first creation and from saved state afterwards; rules falls back to
     * an empty list so the ready-text mode never hands null to the adapter.
     */
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                rules = (List<String>) intent.getSerializableExtra(RULE_LIST);
                commonQueryInfo = (CommonQueryInfo) intent.getSerializableExtra(COMMON_QUERY_INFO);
                highSeaId = intent.getStringExtra(HIGHSEA_ID);
            }
        } else {
            rules = (List<String>) savedInstanceState.getSerializable(RULE_LIST);
            commonQueryInfo = (CommonQueryInfo) savedInstanceState.getSerializable(COMMON_QUERY_INFO);
            highSeaId = savedInstanceState.getString(HIGHSEA_ID);
        }

        if (rules == null) {
            rules = new ArrayList<>();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        this.initTitleCommon();
        this.mCommonTitleView.setTitle("\u516c\u6d77\u6536\u56de\u89c4\u5219");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView() {
        initTitleEx();
        ruleListView = (ListView) findViewById(R.id.list);
        adapter = new HighSeaRuleAdapter(this);
        ruleListView.setAdapter(adapter);
        emptyView = (NoContentView) findViewById(R.id.empty_view);
        emptyView.setText("\u6682\u65e0\u6536\u56de\u89c4\u5219");
        ruleListView.setEmptyView(emptyView);
    }

    private void getRuleData() {
        // The loading indicator is hidden in both callbacks; the error callback also shows its
        // message as a toast, and a null result leaves the list unchanged.
        showLoading();
        BasicSettingService.getRecyclingRuleListByDataID(highSeaId, true,
                new WebApiExecutionCallbackWrapper<GetRecyclingRuleListByDataIDResult>(GetRecyclingRuleListByDataIDResult.class) {
                    @Override
                    public void showToast(final String message) {
                        dismissLoading();
                        ToastUtils.show(message);

                    }

                    @Override
                    public void handleResult(GetRecyclingRuleListByDataIDResult getRecyclingRuleListByDataIDResult) {
                        dismissLoading();
                        if (getRecyclingRuleListByDataIDResult != null) {
                            // The rule content from the result goes to the adapter as it is,
                            // without passing through HighSeaRuleHelper.
                            adapter.updateItems(getRecyclingRuleListByDataIDResult.getRecyclingRuleContent());
                        }

                    }
                });
    }

    private void initData() {

        mFieldInfoList = DataManager.getInstance().getCustomFieldDataManager().getDataList(FieldOwnerType.CUSTOMER);
        // Refreshes the customer field definitions when none are loaded, a sync is due or the
        // cache is empty; the rules are then fetched after the refresh whether it succeeds or
        // fails, and straight away otherwise.
        if (mFieldInfoList == null || SFASyncInfoManager.fieldNeedSync(FieldOwnerType.CUSTOMER)
                || DataManager.getInstance().getCustomFieldDataManager().isCacheEmpty(FieldOwnerType.CUSTOMER)) {
            showLoading();
            CustomFieldHelper.updateCustomField(FieldOwnerType.CUSTOMER, new CustomFieldHelper.UpdateCustomFieldCallback() {

                @Override
                public void onSuccess(List<UserDefinedFieldInfo> list) {
                    dismissLoading();
                    mFieldInfoList = list;
                    getRuleData();
                }

                @Override
                public void onFailed(String errorTip) {
                    // On failure the earlier field list is kept and the rules are still requested.
                    dismissLoading();
                    getRuleData();
                }
            });
        } else {
            getRuleData();
        }

    }

    /**
     * Formats each rule with HighSeaRuleHelper.buildRuleText against the loaded custom fields and
     * replaces the adapter items with the results, one string per rule in the same order.
     */
    private void updateRuleList(List<RecyclingRuleInfo> ruleInfos) {
        List<String> rules = new ArrayList<>();
        for (RecyclingRuleInfo ruleInfo : ruleInfos) {
            rules.add(HighSeaRuleHelper.buildRuleText(ruleInfo, mFieldInfoList));
        }

        adapter.updateItems(rules);
    }

}
