/*
 * Custom board filter setup screen. onCreate sets the title with a back action, binds the module
 * and item buttons and two radio buttons, and requests the board category list. Tapping the item
 * button builds a FilterPanelInfo with fixed values and shows DataBoardFilterFrag in
 * layout_container with that panel and the activity's BoardFilterInfo. The fragment reports back
 * through Callback.onQuery, which opens DataBoardDisplayAct.
 */
package com.sybefen.plugin.crm.data_board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.api.DataBoardService;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;
import com.sybefen.plugin.crm.data_board.beans.GetBoardCategoryListResult;

import java.util.Date;

/**
 * Description: 数据看板自定义配置
 *
 */
public class DataBoardCustomAct extends BaseActivity implements View.OnClickListener, DataBoardFilterFrag.Callback {

    /**
     * mBtnItem is the only view given a click listener here; the other three are only looked up.
     */
    private Button mBtnModule;
    private Button mBtnItem;
    private RadioButton mRadioByDate;
    private RadioButton mRadioByCircle;

    /**
     * mBoardFilterInfo is created in loadData and handed to every DataBoardFilterFrag built by
     * onClick.
     */
    private BoardFilterInfo mBoardFilterInfo;
    private FilterPanelInfo mFilterPanelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_databoard_custom);

        initTitle();
        initView();

        // Runs after initView, so the buttons exist before the request returns.
        loadData();
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("自定义筛选");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        mBtnModule = (Button) findViewById(R.id.button_selectModule);
        mBtnItem = (Button) findViewById(R.id.button_selectItem);
        mRadioByDate = (RadioButton) findViewById(R.id.radioButton_byDate);
        mRadioByCircle = (RadioButton) findViewById(R.id.radioButton_byCircle);

        mBtnItem.setOnClickListener(this);
    }

    private void loadData() {
        // The request is asynchronous; completed and failed run when the response arrives, after
        // loadData has returned.
        DataBoardService.loadBoardCategoryList(new WebApiExecutionCallback<GetBoardCategoryListResult>() {

            @Override
            public void completed(Date date, GetBoardCategoryListResult result) {
                result.mCategorys.size();
            }

            @Override
            public TypeReference<WebApiResponse<GetBoardCategoryListResult>> getTypeReference() {
                // The anonymous subclass ({}) keeps the full generic type at runtime, so fastjson
                // can deserialize the WebApiResponse wrapper and its result type.
                return new TypeReference<WebApiResponse<GetBoardCategoryListResult>>() {
                };
            }

            @Override
            public Class<GetBoardCategoryListResult> getTypeReferenceFHE() {
                // Supplies the plain result class as a second way for the HTTP layer to learn the
                // target type.
                return GetBoardCategoryListResult.class;
            }

            @Override
            public void failed(WebApiFailureType type, int errorCode, String errorMessage) {
                // The base class handles the failure first, then the server's message is shown as
                // a toast.
                super.failed(type, errorCode, errorMessage);
                ToastUtils.show(errorMessage);
            }
        });
        // Assigned right after the request is issued rather than in the callback, so it exists
        // before any click even if the request fails or is still pending.
        mBoardFilterInfo = new BoardFilterInfo();
    }

    @Override
    public void onQuery(BoardFilterInfo param) {
        // The intent carries only two int extras, "chart_id" and "category", both set to 1.
        Intent intent = new Intent(this, DataBoardDisplayAct.class);
        intent.putExtra("chart_id", 1);
        intent.putExtra("category", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each click builds a new FilterPanelInfo with fixed flags and replaces the fragment, so
        // repeated clicks swap it rather than stack it. The same mBoardFilterInfo object is passed
        // every time.
        if (id == R.id.button_selectItem) {
            FilterPanelInfo mDemoFilterPanelInfo = new FilterPanelInfo();
            mDemoFilterPanelInfo.mFilter1DateRange = 1;
            mDemoFilterPanelInfo.mFilter2ViewScope = 7;
            mDemoFilterPanelInfo.mFilter3DateRangeCustomerTrade = 1;
            mDemoFilterPanelInfo.mFilter4CreateTime = 1;
            mDemoFilterPanelInfo.mFilter5CustomerLevel = 1;
            mDemoFilterPanelInfo.mFilter6CustomerIndustry = 1;
            mDemoFilterPanelInfo.mFilter7CustomerSource = 1;
            mDemoFilterPanelInfo.mFilter8IsFirstTrade = 1;
            mDemoFilterPanelInfo.mFilter9ViewMode = 3;
            mFilterPanelInfo = mDemoFilterPanelInfo;
            Fragment fragment = DataBoardFilterFrag.newInstance(mFilterPanelInfo, mBoardFilterInfo);
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.layout_container, fragment);
            // commitAllowingStateLoss lets the transaction run even after state is saved, but then
            // the change can be lost if the activity is later restored.
            trans.commitAllowingStateLoss();
        }
    }
}
