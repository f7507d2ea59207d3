/*
 * Shows a paged contact list that is reloaded from the server by search key, saved filter and sort
 * order. onRefresh fetches the first page and replaces the held items, while onLoadMore asks for
 * the page after the last held item, using its create time or its sort-field value as the cursor,
 * and appends the result. mRefreshInfosManager holds the items shared by both paths and by isEmpty
 * and canLoadMore; the adapter only mirrors it. setFilter and setSearchKey change the query and
 * trigger a reload, as do contact and ops events on the main thread.
 */
package com.sybefen.plugin.crm.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.event.AbolishOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.ChangeOwnerOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.RecoverOpsEvent;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.SortFieldUtil;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.GetContactListResult;
import com.sybefen.plugin.crm.contact.event.ContactAddEvent;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactsFragment extends XListFragment implements Clearable {
    /**
     * Kept non-null: the setters turn null into an empty string, and both requests fall back to ""
     * as well.
     */
    private String mSearchKey = "";
    private ContactAdapter mAdapter;
    private RefreshInfosManager<ContactInfo> mRefreshInfosManager;
    /**
     * Guards against overlapping load-more requests; it is cleared when a load finishes, fails, or
     * is skipped.
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsSearch = false;
    private boolean mIsFilterActive;
    private boolean mNeedRefresh = false;

    /**
     * Filter id, conditions and sort order together make the query built by getCommonQueryInfo.
     */
    private List<FilterConditionInfo> mFilterConditions;
    private OrderbyInfo mOrderbyInfo;
    private FilterMainInfo mFilterMainInfo;
    private Activity mActivity;

    /**
     * Pages hold 20 contacts, as set on the shared manager that both requests feed.
     */
    public ContactsFragment() {
        mRefreshInfosManager = new RefreshInfosManager<>();
        mRefreshInfosManager.setPageCount(20);
    }

    /**
     * Search instances do not refresh on creation and get the search-empty image instead of the
     * filter reset button.
     */
    public static ContactsFragment newSearchInstance() {
        ContactsFragment fragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_now", false);
        bundle.putBoolean("is_search", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The filter is passed as a serializable argument and read back in initContent.
     */
    public static ContactsFragment newInstance(FilterMainInfo filterMainInfo) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle bundle = createArguments(false);
        bundle.putSerializable("filter", filterMainInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * 设置过滤器
     */
    public void setFilter(boolean isActive, OrderbyInfo orderbyInfo, FilterMainInfo filterMainInfo, List<FilterConditionInfo> filterConditions) {
        // The empty view's reset button follows isActive. A reload starts only when a filter is
        // given, and it clears the search key so the two never combine; a null filter only stores
        // the sort order and the flag.
        mIsFilterActive = isActive;
        if (null != getEmptyView()) {
            if (mIsFilterActive) {
                getEmptyView().setButtonShown(true);
            } else {
                getEmptyView().setButtonShown(false);
            }
        }
        mOrderbyInfo = orderbyInfo;
        this.mFilterMainInfo = filterMainInfo;
        if (this.mFilterMainInfo != null) {
            this.mFilterConditions = filterConditions;
            mSearchKey = "";//设置筛选条件时清空搜索关键字
            startRefresh();
        }
    }

    /**
     * 设置搜索关键字
     */
    public void setSearchKey(String key) {
        // mAdapter is created in onListReady, so this must be called after the list is ready. The
        // list is emptied first so old results are not shown while the new search runs, and the
        // request is sent only while attached.
        mSearchKey = key;
        if (mSearchKey == null) {
            mSearchKey = "";
        }
        mAdapter.setContacts((List<ContactInfo>) null);
        if (isAdded()) {
            resetListView();
            onRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Restores the search flag and the filter from the arguments set by the factory methods.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (getArguments() != null) {
            mIsSearch = getArguments().getBoolean("is_search", false);
            mFilterMainInfo = (FilterMainInfo) getArguments().getSerializable("filter");
        }
    }

    /**
     * Sets up the empty view and the adapter. The reset button asks the host's filter view to
     * reset, which in turn leads to new filter settings.
     */
    @Override
    protected void onListReady() {
        super.onListReady();
        if (mIsSearch) {
            getEmptyView().setImageResource(R.drawable.search_empty);
        } else {
            NoContentView noContentView = getEmptyView();
            if (noContentView != null) {
                noContentView.showButton("重置筛选项", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isActive() && mActivity instanceof CrmBaseListActivity) {
                            ((CrmBaseListActivity) mActivity).getCrmFilterView().reset(true);
                        }
                    }
                });
            }
            getEmptyView().setButtonShown(false);
        }

        // Shows the reset button only while a filter is active, overriding the default just set
        // above.
        if (mIsFilterActive) {
            getEmptyView().setButtonShown(true);
        } else {
            getEmptyView().setButtonShown(false);
        }
        mAdapter = new ContactAdapter(mActivity);
        mAdapter.setShowSections(false);
        setAdapter(mAdapter);
        // A row tap opens the contact detail; the call button opens the number picker from
        // ContactUtils.
        mAdapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            @Override
            public void onContactClick(int position, ContactInfo contactInfo) {
                if (contactInfo != null) {
                    startActivity(ContactDetailAct.getIntent(mActivity, contactInfo.mContactID, null));
                }
            }

            @Override
            public void onCallClick(int position, ContactInfo contactInfo) {
                ContactUtils.showCallDialog((FragmentActivity) mActivity, contactInfo);
            }
        });
    }

    /**
     * Pairs with CallContactUtil.startTracking, which runs when a number is chosen in the call
     * dialog, so returning from a call reaches the tracker.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mNeedRefresh) {
                mNeedRefresh = false;
                startRefresh();
            }
        }
        CallContactUtil.onCallFinished(mActivity);
    }

    /**
     * With no filter the filter id is empty; sort field and type are added only when a sort order
     * is set.
     */
    protected CommonQueryInfo getCommonQueryInfo() {
        if (mOrderbyInfo == null) {
            return new CommonQueryInfo(mFilterMainInfo == null ? "" : mFilterMainInfo.FilterMainID, mFilterConditions);
        }
        return new CommonQueryInfo(mFilterMainInfo == null ? "" : mFilterMainInfo.FilterMainID,
                mFilterConditions, mOrderbyInfo.sortField, mOrderbyInfo.sortType);
    }

    /**
     * Reloads from the first page, using 0 as the cursor; without network it shows a toast and
     * ends the refresh at once.
     */
    @Override
    public void onRefresh() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopRefresh();
        } else {
            final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Contact));
            session.startTick();
            ContactService.getContactList(getCommonQueryInfo(), 0, mSearchKey == null ? "" : mSearchKey, new WebApiExecutionCallback<GetContactListResult>() {
                public TypeReference<WebApiResponse<GetContactListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetContactListResult>>() {
                    };
                }

                @Override
                public void completed(Date expireTime, GetContactListResult result) {
                    session.endTick();
                    stopRefresh(true);
                    if (result != null) {
                        // The result is also stored under the filter id in the shared contact data
                        // manager so other screens can reuse it.
                        if (mFilterMainInfo != null) {
                            DataManager.getInstance().getContactDataManager().replaceDataList(mFilterMainInfo.FilterMainID, result.mContactInfos);
                        }
                        // setInfos replaces the held items, unlike setCacheInfos in onLoadMore,
                        // which appends.
                        mRefreshInfosManager.setInfos(result.mContactInfos);
                        mAdapter.setContacts(mRefreshInfosManager.getInfos());
                        mAdapter.notifyDataSetChanged();
                        refreshView();
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                    session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                    super.failed(failureType, errorCode, errorMessage);
                    stopRefresh();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(errorMessage);
                    } else {
                        ToastUtils.show(App.getInstance().getString(R.string.contact_get_list_failed));
                    }
                }

                @Override
                public Class<GetContactListResult> getTypeReferenceFHE() {
                    return GetContactListResult.class;
                }
            });
        }
    }

    /**
     * Fetches the next page after the last held contact. The cursor is its create time when no
     * sort order is set, or its value for the sort field otherwise, and 0 when nothing is held
     * yet.
     */
    @Override
    public void onLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopLoadMore();
        } else {
            if (!mIsLoadingMore) {
                mIsLoadingMore = true;
                long lastTimeStamp = 0;
                if (mRefreshInfosManager.getLastInfo() == null) {
                    lastTimeStamp = 0;
                } else if (mOrderbyInfo == null) {
                    lastTimeStamp = mRefreshInfosManager.getLastInfo().mCreateTime;
                } else {
                    lastTimeStamp = SortFieldUtil.findLongField(mRefreshInfosManager.getLastInfo(), mOrderbyInfo.sortField, true);
                }
                // A negative cursor means no usable value, so no request is sent and the footer
                // just stops loading.
                if (lastTimeStamp >= 0) {
                    final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getListKey(ServiceObjectType.Contact));
                    session.startTick();
                    ContactService.getContactList(getCommonQueryInfo(), lastTimeStamp, mSearchKey == null ? "" : mSearchKey, new WebApiExecutionCallback<GetContactListResult>() {
                        public TypeReference<WebApiResponse<GetContactListResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetContactListResult>>() {
                            };
                        }

                        @Override
                        public void completed(Date expireTime, GetContactListResult result) {
                            session.endTick();
                            stopLoadMore();
                            if (result != null) {
                                // Appends the new page to the held items, then the adapter is
                                // given the full list again.
                                mRefreshInfosManager.setCacheInfos(result.mContactInfos);
                                mAdapter.setContacts(mRefreshInfosManager.getInfos());
                                mAdapter.notifyDataSetChanged();
                                refreshView();
                            }
                            mIsLoadingMore = false;
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                            session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                            super.failed(failureType, errorCode, errorMessage);
                            // The flag is cleared before the message is shown so the user can
                            // retry; an empty message falls back to the generic load-failed text,
                            // shown in the footer and as a toast.
                            mIsLoadingMore = false;
                            if (TextUtils.isEmpty(errorMessage))
                                errorMessage = App.getInstance().getString(R.string.loading_data_failed);
                            stopLoadMore();
                            setFootText(errorMessage);
                            ToastUtils.show(errorMessage);
                        }

                        @Override
                        public Class<GetContactListResult> getTypeReferenceFHE() {
                            return GetContactListResult.class;
                        }
                    });
                } else {
                    mIsLoadingMore = false;
                    stopLoadMore();
                }
            }
        }
    }

    /**
     * Emptiness and paging follow the manager's items, not the adapter.
     */
    @Override
    public boolean isEmpty() {
        return mRefreshInfosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        return mRefreshInfosManager.haveMoreInfos();
    }

    /**
     * Every listed contact or ops event leads to the same full reload, so the list reflects adds,
     * edits, deletes, owner changes and restores.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<ContactUpdateEvent>() {
            @Override
            public void onEventMainThread(ContactUpdateEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<ContactDeleteEvent>() {
            @Override
            public void onEventMainThread(ContactDeleteEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<ContactAddEvent>() {
            @Override
            public void onEventMainThread(ContactAddEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<AbolishOpsEvent>() {
            @Override
            public void onEventMainThread(AbolishOpsEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<DeleteOpsEvent>() {
            @Override
            public void onEventMainThread(DeleteOpsEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<ChangeOwnerOpsEvent>() {
            @Override
            public void onEventMainThread(ChangeOwnerOpsEvent event) {
                startRefresh();
            }
        });
        subscribers.add(new MainSubscriber<RecoverOpsEvent>() {
            @Override
            public void onEventMainThread(RecoverOpsEvent event) {
                startRefresh();
            }
        });
        return subscribers;
    }

    @Override
    public void clear() {
        // Only the adapter is emptied; mRefreshInfosManager keeps its infos, so isEmpty still
        // reflects them.
        if (mAdapter != null) {
            mAdapter.updateContacts(new ArrayList<ContactInfo>());
        }
    }
}
