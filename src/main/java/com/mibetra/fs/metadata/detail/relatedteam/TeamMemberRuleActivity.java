/*
 * Shows a read-only list of rule texts under a fixed title, with an empty view when there are
 * none. The list arrives as a Serializable intent extra built by getIntent, is restored from the
 * saved state after recreation, and is saved again as an ArrayList. onCreate must load the rules,
 * then build the title, list and adapter, and only then push the rules into the adapter.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.sybefen.cmviews.view.NoContentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamMemberRuleActivity extends BaseActivity {
    public static final String RULE_LIST = "rule_list";

    private ListView ruleListView;
    private HighSeaRuleAdapter adapter;
    private List<String> rules;
    private NoContentView emptyView;

    public static Intent getIntent(Context context, List<String> ruleList) {
        Intent intent = new Intent(context, TeamMemberRuleActivity.class);
        // The list must be Serializable at runtime, or this cast throws ClassCastException.
        intent.putExtra(RULE_LIST, (Serializable) ruleList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_highsea_rulelist_main);
        initData(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList, so the saved value is Serializable whatever list type rules
        // holds.
        outState.putSerializable(RULE_LIST, new ArrayList<>(rules));
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            rules = (List<String>) intent.getSerializableExtra(RULE_LIST);
        } else {
            rules = (List<String>) savedInstanceState.getSerializable(RULE_LIST);
        }
        // A missing extra or saved value becomes an empty list, which leaves the empty view
        // showing.
        if (rules == null) {
            rules = new ArrayList<>();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        mCommonTitleView.setTitle("\u89d2\u8272\u8bf4\u660e");//"角色说明"
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        emptyView.setText("\u6682\u65e0\u8bf4\u660e");//"暂无说明"
        // The ListView itself switches between the list and this view according to whether the
        // adapter is empty.
        ruleListView.setEmptyView(emptyView);
    }

    private void initData() {
        adapter.updateItems(rules);
    }
}
