/*
 * Loads the lead list for one lead pool, page by page, into a RefreshInfosManager that feeds the
 * view. pullToRefresh and pullToLoadMore pick an endpoint by poolInfo.mIsAdmin: admins query
 * getAllSalesClueList with the pool ID, others query getSalesClueList. A refresh asks for 20 leads
 * with sort value 0 and stores them through setInfos. Loading more computes the sort value from
 * the last stored lead and passes the next page to setCacheInfos. Every request also carries the
 * query built by buildQueryInfo and the current search text in searchStr3.
 */
package com.sybefen.plugin.crm.leads.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commonlist.ICLViewResult;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListPresenter;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.beans.GetAllSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;

import java.util.Date;

public class LeadsListPresenter extends CrmBaseListPresenter<ICLViewResult> {
    
    /**
     * Holds the leads shown in the list; isDataEmpty and haveMoreData read from it, and the view
     * is always given its getInfos().
     */
    private RefreshInfosManager<LeadsEntity> leadsInfos;
    /**
     * The pool being shown; while it is null, refresh and load-more stop right away without a
     * request.
     */
    private LeadsPoolBaseInfo poolInfo;

    /**
     * Starts as an empty string, so a search value is sent even before setSearchStr is called.
     */
    private String searchStr3 = "";
    /**
     * Set only when the view is an XListFragment; switchPool uses it to start the refresh
     * animation.
     */
    private XListFragment listFragment;
    

    /**
     * Leaves the pool unset, so nothing loads until setPoolInfo or switchPool supplies one.
     */
    public LeadsListPresenter(ICLViewResult view) {
        super(view);
        leadsInfos = new RefreshInfosManager<>();
        if (view instanceof XListFragment) {
            listFragment = (XListFragment) view;
        }
    }

    /**
     * Same as the other constructor, but the pool is given up front, so the first refresh can load
     * at once.
     */
    public LeadsListPresenter(ICLViewResult view, LeadsPoolBaseInfo poolInfo) {
        super(view);
        leadsInfos = new RefreshInfosManager<>();
        this.poolInfo = poolInfo;
        if (view instanceof XListFragment) {
            listFragment = (XListFragment) view;
        }
    }

    public void setPoolInfo(LeadsPoolBaseInfo poolInfo) {
        this.poolInfo = poolInfo;
    }

    /**
     * The pool is replaced before the request is sent, so the refresh already queries the new
     * pool.
     */
    public void switchPool(LeadsPoolBaseInfo poolInfo) {
        this.poolInfo = poolInfo;
        pullToRefresh();
        listFragment.startRefresh();
    }

    /**
     * Stops the refresh with false when no pool is set; otherwise admins get the pool-wide query
     * and others the plain list.
     */
    @Override
    public void pullToRefresh() {
        if (poolInfo == null) {
            view.stopRefresh(false);
        } else {
            if (poolInfo.mIsAdmin) {
                loadPoolSalesClues();
            } else {
                loadSalesClues();
            }
        }
    }

    /**
     * Uses the same admin and non-admin split as pullToRefresh, so paging stays on the endpoint
     * that loaded the first page.
     */
    @Override
    public void pullToLoadMore() {
        if (poolInfo == null) {
            view.stopLoadMore();
        } else {
            if (poolInfo.mIsAdmin) {
                loadMorePoolSalesClues();
            } else {
                loadMoreSalesClues();
            }
        }
    }

    /**
     * Empty means the manager reports zero or fewer stored leads.
     */
    @Override
    public boolean isDataEmpty() {
        return leadsInfos.getInfosSize() <= 0;
    }

    @Override
    public boolean haveMoreData() {
        return leadsInfos.haveMoreInfos();
    }

    /**
     * The text is only stored; it takes effect on the next refresh or load-more.
     */
    @Override
    public void setSearchStr(String searchStr) {
        searchStr3 = searchStr;
    }
    

    /**
     * Loads the first page: 20 leads with sort value 0, for the current query and search text.
     */
    private void loadSalesClues() {
        LeadsService.getSalesClueList(buildQueryInfo(), 20, 0, searchStr3, new WebApiExecutionCallback<GetSalesClueListResult>() {


            @Override
            public void completed(Date expireTime, GetSalesClueListResult result) {
                handleResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<GetSalesClueListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetSalesClueListResult>>() {
                };
            }

            @Override
            public Class<GetSalesClueListResult> getTypeReferenceFHE() {
                return GetSalesClueListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                super.failed(failureType, errCode, errMsg);
                // A failure ends the refresh with false and shows the server message.
                view.stopRefresh(false);
                ToastUtils.show(errMsg);
            }

            // The refresh ends as successful even for a null result; that case only shows the
            // no-data text and keeps the old list.
            public void handleResult(Date expireTime, GetSalesClueListResult result) {
                view.stopRefresh(true);
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    // setInfos is given the whole page, so a refresh writes the stored list from
                    // this page.
                    leadsInfos.setInfos(result.salesClues);
                    view.updateList(leadsInfos.getInfos());
                }
            }
        });
    }

    /**
     * Admin variant of the first-page load, limited to the pool whose ID is in poolInfo.
     */
    private void loadPoolSalesClues() {
        // With an empty or null pool ID, the refresh stops with false and no request is made.
        if (TextUtils.isEmpty(poolInfo.mPoolId)) {
            view.stopRefresh(false);
        } else {
            LeadsService.getAllSalesClueList(buildQueryInfo(), 20, 0, searchStr3, poolInfo.mPoolId,
                    new WebApiExecutionCallback<GetAllSalesClueListResult>() {

                        @Override
                        public void completed(Date expireTime, GetAllSalesClueListResult result) {
                            handleResult(expireTime, result);
                        }

                        public TypeReference<WebApiResponse<GetAllSalesClueListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetAllSalesClueListResult>>() {
                            };
                        }

                        @Override
                        public Class<GetAllSalesClueListResult> getTypeReferenceFHE() {
                            return GetAllSalesClueListResult.class;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                            super.failed(failureType, errCode, errMsg);
                            view.stopRefresh(false);
                            ToastUtils.show(errMsg);
                        }

                        // Same handling as the non-admin refresh: stop as successful, show no-data
                        // on null, otherwise store the page with setInfos.
                        public void handleResult(Date expireTime, GetAllSalesClueListResult result) {
                            view.stopRefresh(true);
                            if (result == null) {
                                ToastUtils.show(App.getInstance().getString(R.string.no_data));
                            } else {
                                leadsInfos.setInfos(result.salesClues);
                                view.updateList(leadsInfos.getInfos());
                           }
                        }
                    });
        }
    }

    /**
     * Fetches the page after the last stored lead. The request is sent only when validateSortValue
     * accepts the value derived from that lead.
     */
    private void loadMoreSalesClues() {
        LeadsEntity leadsEntity = leadsInfos.getLastInfo();
        CommonQueryInfo queryInfo = buildQueryInfo();
        // The last lead, the query's sort field and that lead's creation time go to
        // resolveSortValue to get where the next page starts.
        long resolveSortValue = resolveSortValue(leadsEntity, queryInfo.sortField, leadsEntity.createTime);
        // If the value is rejected, no request is made and this method does nothing more.
        if (validateSortValue(resolveSortValue)) {
            LeadsService.getSalesClueList(queryInfo, 20, resolveSortValue, searchStr3, 
                    new WebApiExecutionCallback<GetSalesClueListResult>() {


                        @Override
                        public void completed(Date expireTime, GetSalesClueListResult result) {
                            handleResult(expireTime, result);
                        }

                        public TypeReference<WebApiResponse<GetSalesClueListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetSalesClueListResult>>() {
                            };
                        }

                        @Override
                        public Class<GetSalesClueListResult> getTypeReferenceFHE() {
                            return GetSalesClueListResult.class;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                            super.failed(failureType, errCode, errMsg);
                            // Failure ends the load-more state, not the refresh state, and shows
                            // the server message.
                            view.stopLoadMore();
                            ToastUtils.show(errMsg);
                        }

                        // The load-more state ends first; a null result shows no-data and keeps
                        // the list as it was.
                        public void handleResult(Date expireTime, GetSalesClueListResult result) {
                            view.stopLoadMore();
                            if (result == null) {
                                ToastUtils.show(App.getInstance().getString(R.string.no_data));
                            } else {
                                // The page goes through setCacheInfos rather than setInfos, and
                                // the view then gets the manager's full list.
                                leadsInfos.setCacheInfos(result.salesClues);
                                view.updateList(leadsInfos.getInfos());
                            }
                        }
                    });
        }
    }

    /**
     * Admin variant of load-more, paging through one pool with the same sort-value steps as
     * loadMoreSalesClues.
     */
    private void loadMorePoolSalesClues() {
        // An empty or null pool ID calls stopRefresh(false) and sends no request.
        if (TextUtils.isEmpty(poolInfo.mPoolId)) {
            this.view.stopRefresh(false);
        } else {
            LeadsEntity leadsEntity = leadsInfos.getLastInfo();
            CommonQueryInfo queryInfo = buildQueryInfo();
            // Derived in the same way as in loadMoreSalesClues: last lead, the query's sort field
            // and its creation time.
            long resolveSortValue = resolveSortValue(leadsEntity, queryInfo.sortField, leadsEntity.createTime);
            if (validateSortValue(resolveSortValue)) {
                LeadsService.getAllSalesClueList(queryInfo, 20, resolveSortValue, searchStr3, poolInfo.mPoolId,
                        new WebApiExecutionCallback<GetAllSalesClueListResult>() {

                            @Override
                            public void completed(Date expireTime, GetAllSalesClueListResult result) {
                                handleResult(expireTime, result);
                            }

                            public TypeReference<WebApiResponse<GetAllSalesClueListResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<GetAllSalesClueListResult>>() {
                                };
                            }

                            @Override
                            public Class<GetAllSalesClueListResult> getTypeReferenceFHE() {
                                return GetAllSalesClueListResult.class;
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                                super.failed(failureType, errCode, errMsg);
                                view.stopLoadMore();
                                ToastUtils.show(errMsg);
                            }

                            // Ends load-more, then either shows the no-data text for a null result
                            // or passes the page to setCacheInfos and updates the view.
                            public void handleResult(Date expireTime, GetAllSalesClueListResult result) {
                                view.stopLoadMore();
                                if (result == null) {
                                    ToastUtils.show(App.getInstance().getString(com.sybefen.plugin.crm.R.string.no_data));
                                } else {
                                    leadsInfos.setCacheInfos(result.salesClues);
                                    view.updateList(leadsInfos.getInfos());
                                }
                            }
                        });
            }
        }
    }

}
