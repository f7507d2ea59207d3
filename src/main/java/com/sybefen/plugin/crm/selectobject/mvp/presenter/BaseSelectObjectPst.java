/*
 * Base presenter for screens that pick CRM objects from a paged server list. It attaches itself to
 * the view, loads pages through SelectObjectService, and checks picks against the configured
 * limits through CrmMultiObjectPicker. A subclass supplies only getObjType(), which selects the
 * server object type. refresh() and upload() do nothing until updateSelectType() has set a filter.
 * refresh loads the first page and replaces the rows in mInfosManager, upload fetches the page
 * after the last loaded row, and both hand the picker-filtered rows to the view.
 */
package com.sybefen.plugin.crm.selectobject.mvp.presenter;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.CrmMultiObjectPicker;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.selectobject.SelectObjectContract;
import com.sybefen.plugin.crm.selectobject.api.SelectObjectService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 Select Object Presenter的基类，封装Select Object的通用操作。
 */
public abstract class BaseSelectObjectPst implements SelectObjectContract.Presenter<SelectObjectBean,
        CrmObjectSelectConfig>, Serializable {
    private static final long serialVersionUID = 3552897556715811708L;
    protected BaseActivity mActivity;
    protected SelectObjectContract.View mView;
    /**
     * Holds the loaded rows and paging state; isDataEmpty() and hasMoreData() both read it.
     */
    protected RefreshInfosManager<SelectObjectBean> mInfosManager;
    protected CrmMultiObjectPicker mPicker;
    protected CrmObjectSelectConfig mConfig;
    //记录所选的筛选类型
    protected FilterMainInfo mSelectType;
    //通知服务器的筛选条件
    protected CommonQueryInfo mCommonQueryInfo;

    /**
     * Reported together with GET_DATA_FAIL_CODE when a request completes with a null result, as
     * opposed to HTTP failures, which report the status code.
     */
    protected final String GET_DATA_FAIL_STR = "返回对象为空";
    protected final int GET_DATA_FAIL_CODE = 9527;
    /**
     * Page time sent for the first page; later pages send the mPageTime of the last loaded row
     * instead.
     */
    protected final int mFirstPageTime = 0;

    public BaseSelectObjectPst(BaseActivity activity, SelectObjectContract.View view,
                               CrmObjectSelectConfig config, CrmMultiObjectPicker picker) {
        mActivity = activity;
        mView = view;
        mView.setPresenter(this);
        mConfig = config;
        mPicker = picker;
        mInfosManager = new RefreshInfosManager<>();
        // The same mPageSize is also sent with every request.
        mInfosManager.setPageCount(mConfig.mPageSize);
    }

    /**
     * A filter type is required because analyzeAssociatedData() and both requests read
     * mSelectType.
     */
    private boolean prepared() {
        return mSelectType != null;
    }

    private ObjectRelationSelectRequired analyzeAssociatedData() {
        ObjectRelationSelectRequired ret = new ObjectRelationSelectRequired();
        // An explicit association in the config takes precedence. Otherwise the chosen filter's
        // relation type is used, and the ids of objects already selected for that type in
        // mAllSelectedMap are collected. If none are selected, mDataID is not set.
        if (mConfig.mAssociated != null) {
            ret.mDataID = mConfig.mAssociated.mDataID;
            ret.mObjectType = mConfig.mAssociated.mObjectType;
        } else {
            ret.mObjectType = mSelectType.relationObjectType;
            List<SelectObjectBean> list = mConfig.mAllSelectedMap.get(ServiceObjectType.valueOf(ret.mObjectType).coreObjType);
            if (list != null && list.size() > 0) {
                ret.mDataID = new ArrayList<>();
                for (SelectObjectBean data : list) {
                    ret.mDataID.add(data.mId);
                }
            }
        }
        return ret;
    }

    @Override
    public void updateSelectType(FilterMainInfo info) {
        mSelectType = info;
    }

    @Override
    public void updateCommonQueryInfo(CommonQueryInfo info) {
        mCommonQueryInfo = info;
    }

    protected CommonQueryInfo getCommonQueryInfo() {
        // A query set at runtime through updateCommonQueryInfo() overrides the one in the config.
        return mCommonQueryInfo != null ? mCommonQueryInfo : mConfig.mCommonQueryInfo;
    }

    @Override
    public void refresh(String keyWord) {
        if (!prepared()) {
            return;
        }
        refreshInner(keyWord, analyzeAssociatedData());
    }

    @Override
    public void upload(String keyWord) {
        if (!prepared()) {
            return;
        }
        uploadInner(keyWord, analyzeAssociatedData());
    }

    @Override
    public boolean isPicked(SelectObjectBean data) {
        return mPicker.isPicked(data);
    }

    @Override
    public void reversePick(SelectObjectBean data) {
        // The pick is toggled only if willPickCheck() passes; otherwise that check shows a toast
        // and nothing changes.
        if (willPickCheck(data)) {
            mPicker.reversePick(data, mConfig.mOnlyChooseOne);
        }
    }

    @Override
    public void preparePicker(CrmObjectSelectConfig config) {
        mPicker.initPicker(config);
    }

    @Override
    public void restorePicker() {
        mPicker.restore();
    }

    @Override
    public void releasePickerRes() {
        mPicker.releaseRes();
    }

    @Override
    public void start() {
    }

    public List<SelectObjectBean> parseData(GetSelectObjectListResult result) {
        // A null result becomes an empty list instead of null.
        return result != null ? result.convert() : new ArrayList<SelectObjectBean>();
    }

    //获取经过非法过滤后的对象列表
    protected List<SelectObjectBean> getLegalDatas(List<SelectObjectBean> list) {
        return mPicker.getLegalDatas(list);
    }

    @Override
    public boolean isDataEmpty() {
        return mInfosManager.getInfosSize() == 0;
    }

    @Override
    public boolean hasMoreData() {
        return mInfosManager.haveMoreInfos();
    }

    @Override
    public boolean willPickCheck(SelectObjectBean data) {
        // Works on a local copy of the count. For example, with a max of 3 and 3 picked, picking
        // another gives 4 > 3 and shows mAbovePrompt. With a min of 1 and 1 picked, unpicking
        // gives 0 < 1 and shows mBelowPrompt.
        int preCount = mPicker.getSelectedCount();
        boolean isRealPick = !mPicker.isPicked(data);
        if (!(isRealPick ? mConfig.mMaxCount >= ++preCount : mConfig.mMinCount <= --preCount)) {
            ToastUtils.show(isRealPick ? mConfig.mAbovePrompt : mConfig.mBelowPrompt);
            return false;
        }
        return true;
    }

    @Override
    public boolean curPickCheck() {
        int curCount = mPicker.getSelectedCount();
        // Checks the current selection: the count must lie between mMinCount and mMaxCount
        // inclusive, and the prompt shown names the limit that was missed.
        if (mConfig.mMaxCount < curCount) {
            ToastUtils.show(mConfig.mAbovePrompt);
            return false;
        } else if (mConfig.mMinCount > curCount) {
            ToastUtils.show(mConfig.mBelowPrompt);
            return false;
        }
        return true;
    }

    protected void refreshInner(String keyword, ObjectRelationSelectRequired relation) {
        // Always asks for the first page through mFirstPageTime. ServiceObjectType.valueOfCore
        // maps getObjType() to the service type used for the request.
        SelectObjectService.getSelectObjectList(ServiceObjectType.valueOfCore(getObjType()),
                mSelectType, relation,
                keyword, mConfig.mPageSize, mFirstPageTime,
                getCommonQueryInfo(), mConfig.mExtendBean,
                new WebApiExecutionCallback<GetSelectObjectListResult>() {
                    @Override
                    public void completed(Date date, GetSelectObjectListResult response) {
                        handleRefreshResult(date, response);
                    }

                    public TypeReference<WebApiResponse<GetSelectObjectListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSelectObjectListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSelectObjectListResult> getTypeReferenceFHE() {
                        return GetSelectObjectListResult.class;
                    }

                    public void handleRefreshResult(Date date, GetSelectObjectListResult getSelectObjectListResult) {

                        if (getSelectObjectListResult != null) {
                            List<SelectObjectBean> list = parseData(getSelectObjectListResult);
                            // Replaces any earlier rows. The view gets only the rows the picker
                            // treats as legal, while mInfosManager keeps all of them.
                            mInfosManager.setInfos(list);
                            mView.updateViews(getLegalDatas(list), hasMoreData());
                            // false marks a refresh; uploadInner passes true to the same view
                            // callbacks.
                            mView.getDataSucc(false);
                        } else {
                            mView.getDataFail(false, GET_DATA_FAIL_STR, GET_DATA_FAIL_CODE);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                        mView.getDataFail(false, errorMessage, httpStatusCode);
                    }
                });
    }

    protected void uploadInner(String keyword, ObjectRelationSelectRequired associated) {
        // The mPageTime of the last row held in mInfosManager serves as the cursor for the next
        // page.
        SelectObjectService.getSelectObjectList(ServiceObjectType.valueOfCore(getObjType()), mSelectType,
                associated, keyword, mConfig.mPageSize,
                mInfosManager.getLastInfo().mPageTime, getCommonQueryInfo(), mConfig.mExtendBean,
                new WebApiExecutionCallback<GetSelectObjectListResult>() {
                    @Override
                    public void completed(Date date, GetSelectObjectListResult response) {
                        handleUploadResult(date, response);
                    }

                    public TypeReference<WebApiResponse<GetSelectObjectListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetSelectObjectListResult>>() {
                        };
                    }

                    @Override
                    public Class<GetSelectObjectListResult> getTypeReferenceFHE() {
                        return GetSelectObjectListResult.class;
                    }

                    public void handleUploadResult(Date date, GetSelectObjectListResult getSelectObjectListResult) {
                        if (getSelectObjectListResult != null) {
                            List<SelectObjectBean> list = parseData(getSelectObjectListResult);
                            // New rows go through setCacheInfos. The view then receives the whole
                            // held list, filtered, not just the new page.
                            mInfosManager.setCacheInfos(list);
                            mView.updateViews(getLegalDatas(mInfosManager.getInfos()), hasMoreData());
                            mView.getDataSucc(true);
                        } else {
                            mView.getDataFail(true, GET_DATA_FAIL_STR, GET_DATA_FAIL_CODE);
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                        mView.getDataFail(true, errorMessage, httpStatusCode);
                    }
                }
        );
    }
}
