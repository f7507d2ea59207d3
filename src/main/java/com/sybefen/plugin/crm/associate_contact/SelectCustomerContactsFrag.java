/*
 * Pages a customer's contacts from ContactService into a ContactAdapter list and forwards taps to
 * a listener that the host activity sets. onRefresh requests the first page with a 0 update-time
 * cursor, while onLoadMore passes the mUpdateTime of the last cached contact. Both paths store
 * results in RefreshInfosManager and then hand its contacts, minus the config's filter ids, to the
 * adapter. An observer registered with ContactPicker from attach to detach redraws the adapter
 * when the selection changes. Contact update and delete events restart the list from the first
 * page while the fragment is added.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.GetContactWorkPageListResult;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

public class SelectCustomerContactsFrag extends XListFragment {
    private ContactSelectConfig selectConfig;
    private String customerId;
    private ContactAdapter adapter;
    private ContactAdapter.OnContactOperationListener operationListener;

    /**
     * The same page size is sent with both requests and given to refreshInfos in onCreate.
     */
    private final int pageSize = 20;
    /**
     * Holds the contacts loaded across pages. getLastInfo supplies the load-more cursor, and
     * haveMoreInfos decides canLoadMore.
     */
    private RefreshInfosManager<ContactInfo> refreshInfos = new RefreshInfosManager<>();

    /**
     * The config travels in the fragment arguments, so it comes back with the fragment after
     * recreation, unlike operationListener.
     */
    public static SelectCustomerContactsFrag newInstance(ContactSelectConfig selectConfig) {
        SelectCustomerContactsFrag frag = new SelectCustomerContactsFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contactSelectConfig", selectConfig);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Stored in a plain field that is not saved, so the host must set it again after recreation.
     * Until then, taps only redraw the list.
     */
    public void setContactOperationListener(ContactAdapter.OnContactOperationListener listener) {
        operationListener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, so ContactPicker stops notifying this observer
        // once the fragment leaves its activity.
        ContactPicker.registerObserver(adapterObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ContactPicker.unregisterObserver(adapterObserver);
    }

    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle built by newInstance, because getArguments is dereferenced
        // directly.
        selectConfig = (ContactSelectConfig) getArguments().getSerializable("contactSelectConfig");
        // customerId stays null when the id list is null or empty, and only the first id is kept.
        if (selectConfig.mCustomerIds != null && !selectConfig.mCustomerIds.isEmpty()) {
            customerId = selectConfig.mCustomerIds.get(0);
        }
        refreshInfos.setPageCount(pageSize);
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        // 0: look only, 1: multiple choice, 2: single choice
        int type = 1;
        // Same decision as the activity: mType 3 gives 0; otherwise onlyChooseOne gives 2;
        // otherwise the default of 1 stays.
        if (selectConfig.mType == 3) {
            type = 0;
        } else if (selectConfig.onlyChooseOne) {
            type = 2;
        }

        NoContentViewUtils.setEmptyDrawableForList(fragmentActivity, this, NoContentViewUtils.DrawableType.people);
        adapter = new ContactAdapter(fragmentActivity, type);
        adapter.setShowSections(false);
        // Wraps the host listener so the list redraws after every tap, even with no listener set.
        // The host's handling runs first, so any ContactPicker change it makes is already visible
        // in that redraw.
        adapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            @Override
            public void onContactClick(int position, ContactInfo info) {
                if (operationListener != null) {
                    operationListener.onContactClick(position, info);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCallClick(int position, ContactInfo info) {
                if (operationListener != null) {
                    operationListener.onCallClick(position, info);
                }
                adapter.notifyDataSetChanged();
            }
        });
        setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // The second argument is the update-time cursor, 0 for a refresh. onLoadMore also falls
        // back to 0 when nothing is cached.
        ContactService.getContactWorkPageList(pageSize, 0, null, selectConfig.mCustomerIds, 1, new WebApiExecutionCallback<GetContactWorkPageListResult>() {
            @Override
            public void completed(Date expireTime, GetContactWorkPageListResult result) {
                onResult(expireTime, result);
            }

            // Both type methods name GetContactWorkPageListResult as the result type the response
            // is parsed into.
            public TypeReference<WebApiResponse<GetContactWorkPageListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactWorkPageListResult>>() {};
            }

            @Override
            public Class<GetContactWorkPageListResult> getTypeReferenceFHE() {
                return GetContactWorkPageListResult.class;
            }

            public void onResult(Date expireTime, GetContactWorkPageListResult result) {
                // A null result is treated as a failure and shows the default error message.
                if (result != null) {
                    List<ContactInfo> contacts = result.mContactInfos;
                    applyRefreshedContacts(contacts);
                } else {
                    showRefreshError(null);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                // The base failure handling runs before this fragment stops refreshing and shows
                // its toast.
                super.failed(failureType, httpCode, errorMessage);
                showRefreshError(errorMessage);
            }
        });
    }

    private void applyRefreshedContacts(List<ContactInfo> contacts) {
        // The refresh state is stopped before the data changes. setInfos is used for a refresh,
        // and setCacheInfos for a load-more.
        stopRefresh(true);
        // Filter ids are removed before the adapter is updated, so filtered contacts never reach
        // the adapter on either path.
        refreshInfos.setInfos(contacts);
        adapter.updateContacts(ContactPickerHelper.excludeIds(refreshInfos.getInfos(), selectConfig.mFilterIds));
        refreshView();
    }

    /**
     * A null or empty server message falls back to loading_data_failed.
     */
    private void showRefreshError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.loading_data_failed);
        }
        // Stops refreshing without the true flag that the success path passes.
        stopRefresh();
        ToastUtils.show(errorMessage);
    }

    @Override
    public void onLoadMore() {
        ContactInfo lastInfo = refreshInfos.getLastInfo();
        // Example: if the last cached contact has mUpdateTime 500, the next page is requested with
        // cursor 500. With nothing cached the cursor is 0, the same as a refresh.
        long updateTime = lastInfo == null ? 0 : lastInfo.mUpdateTime;
        ContactService.getContactWorkPageList(pageSize, updateTime, null, selectConfig.mCustomerIds, 1, new WebApiExecutionCallback<GetContactWorkPageListResult>() {
            @Override
            public void completed(Date expireTime, GetContactWorkPageListResult result) {
                onResult(expireTime, result);
            }

            public TypeReference<WebApiResponse<GetContactWorkPageListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactWorkPageListResult>>() {};
            }

            @Override
            public Class<GetContactWorkPageListResult> getTypeReferenceFHE() {
                return GetContactWorkPageListResult.class;
            }

            public void onResult(Date expireTime, GetContactWorkPageListResult result) {
                if (result != null) {
                    List<ContactInfo> contacts = result.mContactInfos;
                    applyLoadMoreContacts(contacts);
                } else {
                    showLoadMoreError(null);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                super.failed(failureType, httpCode, errorMessage);
                showLoadMoreError(errorMessage);
            }
        });
    }

    private void applyLoadMoreContacts(List<ContactInfo> contacts) {
        // The adapter receives everything getInfos returns, filtered again, rather than only the
        // new page.
        refreshInfos.setCacheInfos(contacts);
        adapter.updateContacts(ContactPickerHelper.excludeIds(refreshInfos.getInfos(), selectConfig.mFilterIds));
        // Unlike a refresh, loading is stopped only after the adapter has been updated.
        stopLoadMore();
        refreshView();
    }

    private void showLoadMoreError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.loading_data_failed);
        }
        stopLoadMore();
        ToastUtils.show(errorMessage);
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged after filtering. A list holding only filtered ids therefore counts
        // as empty, matching what the adapter shows.
        return ContactPickerHelper.excludeIds(refreshInfos.getInfos(), selectConfig.mFilterIds).isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // Paging continues only while refreshInfos reports more.
        return refreshInfos.haveMoreInfos();
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // The base subscribers are kept, and the two contact subscribers are added to them.
        List<ISubscriber> list = super.createSubscribers();
        MainSubscriber contactUpdateSubscriber = new MainSubscriber<ContactUpdateEvent>() {
            @Override
            public void onEventMainThread(ContactUpdateEvent event) {
                // Events that arrive after the fragment is removed, or while its activity
                // finishes, start no request. Both events reload from the first page instead of
                // patching the list.
                if (event != null && isAdded() && !fragmentActivity.isFinishing()) {
                    startRefresh();
                }
            }
        };
        MainSubscriber contactDeleteSubscriber = new MainSubscriber<ContactDeleteEvent>() {
            @Override
            public void onEventMainThread(ContactDeleteEvent event) {
                if (isAdded() && !fragmentActivity.isFinishing()) {
                    if (event != null) {
                        startRefresh();
                    }
                }
            }
        };
        list.add(contactUpdateSubscriber);
        list.add(contactDeleteSubscriber);
        return list;
    }
}
