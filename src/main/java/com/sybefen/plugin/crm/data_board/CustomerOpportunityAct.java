/*
 * Hosts the opportunity list for one chart item, with the stage name as its title. Callers build
 * the launch intent with the static getIntent, which packs chart id, series id, item id, filter
 * query and stage name as extras. On a first launch the values are read from that intent, and
 * after recreation from the saved bundle, which onSaveInstanceState fills under the same keys. The
 * values except the stage name then go to a CustomerOpportunityFrag placed in fl_fragment.
 */
package com.sybefen.plugin.crm.data_board;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;

/**
 * Description: 商机列表
 */
public class CustomerOpportunityAct extends BaseActivity {

    /**
     * These five keys also name the arguments of CustomerOpportunityFrag, so the activity extras,
     * the saved state and the fragment arguments all use one set of names.
     */
    public static final String KEY_CHART_ID = "key_chart_id";
    public static final String KEY_SERIES_ID = "key_series_id";
    public static final String KEY_ITEM_ID = "key_item_id";
    public static final String KEY_QUERY = "key_query";
    public static final String KEY_STAGE_NAME = "key_stage_name";
    private int chartId;
    private int seriesId;
    private String itemId;
    private BoardFilterInfo query;
    private String stageName;

    /**
     * Static, so it does not clash with the no-argument Activity.getIntent used in parseArg; the
     * query must be Serializable, since parseArg reads it back with getSerializableExtra and a
     * cast.
     */
    public static Intent getIntent(Context c, int chartId, int seriesId, String itemId, BoardFilterInfo q, String stageName){
        Intent intent = new Intent(c, CustomerOpportunityAct.class);
        intent.putExtra(KEY_CHART_ID, chartId);
        intent.putExtra(KEY_SERIES_ID, seriesId);
        intent.putExtra(KEY_ITEM_ID, itemId);
        intent.putExtra(KEY_QUERY, q);
        intent.putExtra(KEY_STAGE_NAME, stageName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_opportunity_act);

        // parseArg has to run before initView, because initTitleEx puts stageName in the title and
        // the fragment is built from the parsed ids.
        parseArg(savedInstanceState);
        initView();
    }

    /**
     * A null bundle means a first launch, so the intent is read; otherwise the saved state is
     * read. Missing ints fall back to 0, and missing strings or query come back null.
     */
    private void parseArg(Bundle b){
        if (b == null){
            chartId = getIntent().getIntExtra(KEY_CHART_ID, 0);
            seriesId = getIntent().getIntExtra(KEY_SERIES_ID, 0);
            itemId = getIntent().getStringExtra(KEY_ITEM_ID);
            query = (BoardFilterInfo) getIntent().getSerializableExtra(KEY_QUERY);
            stageName = getIntent().getStringExtra(KEY_STAGE_NAME);
        }else{
            chartId = b.getInt(KEY_CHART_ID, 0);
            seriesId = b.getInt(KEY_SERIES_ID, 0);
            itemId = b.getString(KEY_ITEM_ID);
            query = (BoardFilterInfo) b.getSerializable(KEY_QUERY);
            stageName = b.getString(KEY_STAGE_NAME);
        }
    }

    private void initView(){
        initTitleEx();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // stageName is left out here because it is used only for the activity title.
        trans.replace(R.id.fl_fragment, CustomerOpportunityFrag.newInstance(mContext, chartId, seriesId, itemId, query));
        trans.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes exactly the keys parseArg reads in its saved-state branch; a key dropped here
        // would come back as 0 or null after recreation.
        outState.putInt(KEY_CHART_ID, chartId);
        outState.putInt(KEY_SERIES_ID, seriesId);
        outState.putString(KEY_ITEM_ID, itemId);
        outState.putSerializable(KEY_QUERY, query);
        outState.putString(KEY_STAGE_NAME, stageName);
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
        mCommonTitleView.setTitle(stageName);
    }
}
