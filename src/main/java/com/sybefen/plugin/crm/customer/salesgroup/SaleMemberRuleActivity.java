/*
 * Displays a read-only list of rule texts passed in by the caller, with a placeholder view when
 * the list is empty. The strings arrive as a serializable extra and are saved again when the
 * activity is recreated. They are handed to the adapter once the views exist.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.highsea.adapter.HighSeaRuleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaleMemberRuleActivity extends BaseActivity {
    public static final String RULE_LIST = "rule_list";
    private List<String> rules;
    private ListView ruleListView;
    private NoContentView emptyView;
    private HighSeaRuleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_highsea_rulelist_main);
        // The bundle-reading initData must run before initView, and the no-argument initData after
        // it, because the latter feeds rules into the adapter created in initView.
        initData(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (rules != null) {
            // Copying into an ArrayList keeps the saved value serializable whatever List type
            // rules holds.
            outState.putSerializable(RULE_LIST, new ArrayList<>(rules));
        }
    }

    public static Intent getIntent(Context context, List<String> array) {
        Intent intent = new Intent(context, SaleMemberRuleActivity.class);
        // array is cast to Serializable, so it must be a serializable list such as ArrayList, or
        // null.
        intent.putExtra(RULE_LIST, (Serializable) array);
        return intent;
    }

    /**
     * A fresh start reads the rules from the launch intent, and a recreated activity reads them
     * from the saved bundle. A missing list in either case becomes empty, so rules is never null
     * afterwards.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) { // init data
            Intent intent = this.getIntent();
            if (intent != null) {
                rules = (List<String>) intent.getSerializableExtra(RULE_LIST);
            }
        } else { // restore data
            rules = (List<String>) savedInstanceState.getSerializable(RULE_LIST);
        }
        if (rules == null) {
            rules = new ArrayList<>();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        mCommonTitleView.setTitle("角色说明");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initView() {
        initTitleEx();
        ruleListView = (ListView) findViewById(R.id.list);
        adapter = new HighSeaRuleAdapter(this);
        ruleListView.setAdapter(adapter);
        emptyView = (NoContentView) findViewById(R.id.empty_view);
        emptyView.setText("暂无说明");
        // With no rules, the list shows the placeholder instead of a blank screen.
        ruleListView.setEmptyView(emptyView);
    }

    private void initData() {
        adapter.updateItems(rules);
    }
}
