/*
 * Shows a data-board home screen: it fetches the homepage category list, turns it into a
 * DataBoardHome, fills the title slide filter with one entry per group and puts a
 * DataBoardListFrag for the chosen category into the container. onCreate runs initView before
 * loadData because the response handler writes to mTitleSlideView. mBoardHomeData is written only
 * by the network callback and read by the filter listener, which can fire only after initViewPager
 * has supplied filter entries from that same data. Picking a filter swaps the title and the list
 * fragment, and the first group is shown automatically once data arrives.
 */
package com.sybefen.plugin.crm.data_board;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.TitleSlideFilterInfo;
import com.sybefen.plugin.crm.common_view.TitleSlideView;
import com.sybefen.plugin.crm.data_board.api.DataBoardService;
import com.sybefen.plugin.crm.data_board.beans.GetHomepageCategoryListResult;
import com.sybefen.plugin.crm.data_board.item.DataBoardGroup;
import com.sybefen.plugin.crm.data_board.item.DataBoardHome;
import com.sybefen.plugin.crm.data_board.item.DataBoardHomeListItem;
import com.sybefen.plugin.crm.data_board.util.DataBoardDataUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataBoardHomeAct extends BaseActivity {

    private TitleSlideView mTitleSlideView;
    /**
     * Null until a non-null response is handled; holds the groups that back both the filter
     * entries and each list fragment.
     */
    DataBoardHome mBoardHomeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_databoard_home);
        initTitle();
        initView();
        loadData();
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.setTitle("数据看板");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTitleSlideView = (TitleSlideView) findViewById(R.id.slideView_databoard);
        mTitleSlideView.setTitleView(mCommonTitleView);
        mTitleSlideView.setOnFilterSelectListener(new TitleSlideView.onFilterSelectListener() {
            @Override
            public void onFilterSelect(String key, String name) {
                mCommonTitleView.setTitle(name);
                // Keys are produced in initViewPager as categoryKey + "", so parsing gets back the
                // original int category.
                int category = Integer.parseInt(key);

                // The raw cast needs the list returned here to be an ArrayList at runtime, because
                // newInstance stores it as a Serializable argument.
                ArrayList<DataBoardHomeListItem> items = (ArrayList) mBoardHomeData.getItemsByCategoryKey(category);


                // Replacing rather than adding keeps a single list fragment in the container;
                // commitAllowingStateLoss lets the swap happen even after the activity state has
                // been saved, at the cost of that change possibly being lost on restore.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_container,
                                DataBoardListFrag.newInstance(category, items)).commitAllowingStateLoss();


            }
        });
    }

    private void loadData() {
        showLoading();
        DataBoardService.loadHomepageCategoryList(new WebApiExecutionCallback<GetHomepageCategoryListResult>() {
            @Override
            public void completed(Date time, GetHomepageCategoryListResult result) {
                handleResult(time, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetHomepageCategoryListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetHomepageCategoryListResult>>() {

                };
            }

            @Override
            public Class<GetHomepageCategoryListResult> getTypeReferenceFHE() {
                return GetHomepageCategoryListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String message) {
                dismissLoading();
                super.failed(failureType, httpCode, message);
                ToastUtils.show(message);
                dismissLoading();
            }

            public void handleResult(Date time, GetHomepageCategoryListResult result) {
                dismissLoading();
                // A null result shows the no-data toast and leaves mBoardHomeData, the filters and
                // the container unchanged.
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    mBoardHomeData = DataBoardDataUtil.buildHome(result);
                    initViewPager(mBoardHomeData);

                    // With no groups, initViewPager gets an empty group list and no fragment is
                    // committed.
                    if (mBoardHomeData.groups.size() > 0) {
                        DataBoardGroup group = mBoardHomeData.groups.get(0);
                        int category = group.categoryKey;
                        ArrayList<DataBoardHomeListItem> items = (ArrayList) mBoardHomeData.getItemsByCategoryKey(category);

                        mCommonTitleView.setTitle(group.categoryName);

                        // 页面已结束时不再提交Fragment
                        if (!isFinishing() && !isDestroyed()) {
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.layout_container,
                                            DataBoardListFrag.newInstance(category, items)).commitAllowingStateLoss();
                        }


                    }
                }
            }
        });
    }

    /**
     * Maps each group, in order, to a filter entry whose key is the category number as text and
     * whose label is the category name; for example, a group with key 3 and name "Sales" yields
     * the entry ("3", "Sales").
     */
    final void initViewPager(DataBoardHome effectiveDataBoardGroups) {
        List datas = new ArrayList<>();
        for (DataBoardGroup effectiveDataBoardGroup : effectiveDataBoardGroups.groups) {
            datas.add(new TitleSlideFilterInfo(effectiveDataBoardGroup.categoryKey + "", effectiveDataBoardGroup.categoryName));
        }
        mTitleSlideView.setFilterInfos(datas);
    }
}
