/*
 * Shows a paged list of a customer owner's contacts, loaded through ContactService, for viewing or
 * picking inside the contact picker. onRefresh asks for the first page with a cursor of 0, and
 * onLoadMore passes the last loaded contact's mUpdateTime. Each result is stored in infosManager,
 * which keeps the unfiltered list and the paging state, and the adapter gets a copy without
 * config.mFilterIds. Picks live in the shared ContactPicker, whose observer is registered while
 * the fragment is attached, so rows redraw on any selection change. Row clicks go to a listener
 * set by the host, and contact update or delete events start a refresh; arguments must come from a
 * factory method, since onCreate reads the config from them.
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
import com.sybefen.plugin.crm.contact.beans.GetContactListForAssociateResult;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Clearable so a holder can empty the shown rows without touching the fetched data or
 * paging state.
 */
public class SelectContactForAssociateFrag extends XListFragment implements Clearable {
    private ContactSelectConfig config;
    private ContactAdapter adapter;
    /**
     * Sent as the size of every request and handed to infosManager as its page count in onCreate.
     */
    private final int pageSize = 20;
    private ContactAdapter.OnContactOperationListener operationListener;
    private String searchKey;
    private boolean isSearch = false;
    /**
     * Holds every contact fetched so far, unfiltered; the adapter is only ever given filtered
     * copies of it.
     */
    private RefreshInfosManager<ContactInfo> infosManager = new RefreshInfosManager<>();

    public static SelectContactForAssociateFrag newInstance(ContactSelectConfig config) {
        return newInstanceWithRefresh(config, true);
    }

    /**
     * Marks the fragment as a search list through is_search, which onCreate reads to choose the
     * search empty view; refresh_now is stored as false.
     */
    public static SelectContactForAssociateFrag newSearchInstance(ContactSelectConfig config) {
        SelectContactForAssociateFrag frag = new SelectContactForAssociateFrag();
        Bundle args = new Bundle();
        args.putSerializable("contactSelectConfig", config);
        args.putSerializable("refresh_now", false);
        args.putSerializable("is_search", true);
        frag.setArguments(args);
        return frag;
    }


    /**
     * No is_search entry is stored here, so onCreate reads false and the people empty view is
     * used.
     */
    public static SelectContactForAssociateFrag newInstanceWithRefresh(ContactSelectConfig config, boolean needRefreshNow) {
        SelectContactForAssociateFrag frag = new SelectContactForAssociateFrag();
        Bundle args = new Bundle();
        args.putSerializable("contactSelectConfig", config);
        args.putSerializable("refresh_now", needRefreshNow);
        frag.setArguments(args);
        return frag;
    }

    /**
     * May stay null, in which case row clicks only redraw the list; it is read at click time, so
     * it can be set after the adapter exists.
     */
    public void setOperationListener(ContactAdapter.OnContactOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Any ContactPicker change redraws the rows, so selection marks stay in step with picks made
     * outside this list.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with the unregister call in onDetach, so ContactPicker stops notifying this
        // fragment once it leaves its activity.
        ContactPicker.registerObserver(dataObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ContactPicker.unregisterObserver(dataObserver);
    }

    /**
     * Only stored; it takes effect on the next onRefresh or onLoadMore, where a null or empty key
     * is sent as an empty string.
     */
    public void setSearchKey(String key) {
        searchKey = key;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // config must be present, because onListReady, both requests, isEmpty and both list
        // updates dereference it.
        config = (ContactSelectConfig) getArguments().getSerializable("contactSelectConfig");
        isSearch = getArguments().getBoolean("is_search");
        infosManager.setPageCount(pageSize);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        if (isSearch) {
            NoContentViewUtils.setEmptyDrawableForListWithText(this.activity, this, NoContentViewUtils.DrawableType.search, getString(R.string.no_search_result_info));
        } else {
            NoContentViewUtils.setEmptyDrawableForListWithText(this.activity, this, NoContentViewUtils.DrawableType.people, getString(R.string.no_search_result_info));

        }
        // 0: look only, 2: single choice, 1: multiple choice
        int selectMode = 1;
        // Look-only wins over onlyChooseOne: mType 3 with onlyChooseOne true still gives mode 0,
        // mType 1 with onlyChooseOne gives 2, and anything else gives 1.
        if (config.mType == 3) {
            selectMode = 0;
        } else if (config.onlyChooseOne) {
            selectMode = 2;
        }
        adapter = new ContactAdapter(this.activity, selectMode);
        adapter.setShowSections(false);
        // Wraps the host listener: the click is forwarded first, then the list redraws so any
        // selection change the host made shows at once.
        adapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            @Override
            public void onContactClick(int position, ContactInfo contactInfo) {
                if (operationListener != null) {
                    operationListener.onContactClick(position, contactInfo);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCallClick(int position, ContactInfo contactInfo) {
                if (operationListener != null) {
                    operationListener.onCallClick(position, contactInfo);
                }
                adapter.notifyDataSetChanged();
            }
        });
        this.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Starts from the first page by passing 0 as the cursor, the same value onLoadMore sends
        // when nothing is loaded yet.
        ContactService.getContactListForAssociate(config.mCustomerOwnerId, TextUtils.isEmpty(searchKey) ? "" : searchKey, pageSize, 0,
          new WebApiExecutionCallback<GetContactListForAssociateResult>() {
              @Override
              public void completed(Date date, GetContactListForAssociateResult item) {
                  onResult(date, item);
              }

              public TypeReference<WebApiResponse<GetContactListForAssociateResult>> getTypeReference() {
                  return new TypeReference<WebApiResponse<GetContactListForAssociateResult>>() {
                  };
              }

              @Override
              public Class<GetContactListForAssociateResult> getTypeReferenceFHE() {
                  return GetContactListForAssociateResult.class;
              }

              // A null result counts as a failure and shows the default loading message.
              public void onResult(Date time, GetContactListForAssociateResult result) {
                  if (result != null) {
                      applyRefreshedContacts(result.mContacts);
                  } else {
                      onRefreshFailed(null);
                  }
              }

              @Override
              public void failed(WebApiFailureType failureType, int i, String s) {
                  // The base failure handling runs first, then the refresh indicator is stopped
                  // and the server message shown.
                  super.failed(failureType, i, s);
                  onRefreshFailed(s);
              }
          });
    }

    /**
     * Runs only for a non-null refresh result; the refresh indicator is stopped before the data
     * changes, and excludeIds is given a copy made with new ArrayList, never infosManager's own
     * list.
     */
    private void applyRefreshedContacts(List<ContactInfo> list) {
        this.stopRefresh(true);
        // Filtered ids are removed only for display, so a page can show fewer than pageSize rows;
        // e.g. 20 returned with 3 filtered shows 17.
        infosManager.setInfos(list);
        adapter.updateContacts(ContactPickerHelper.excludeIds(new ArrayList<ContactInfo>(infosManager.getInfos()), config.mFilterIds));
        this.refreshView();
    }

    private void onRefreshFailed(String errorMsg) {
        // A null or empty message, as from a null result, falls back to loading_data_failed;
        // unlike the success path, stopRefresh is called without the true flag.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.loading_data_failed);
        }
        this.stopRefresh();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onLoadMore() {
        // Cursor for the next page: a last contact with mUpdateTime T sends T. With nothing loaded
        // it is null and the request sends 0, the same as a refresh.
        ContactInfo lastInfo = infosManager.getLastInfo();
        ContactService.getContactListForAssociate(config.mCustomerOwnerId, TextUtils.isEmpty(searchKey) ? "" : searchKey, pageSize, lastInfo == null ? 0 : lastInfo.mUpdateTime,
          new WebApiExecutionCallback<GetContactListForAssociateResult>() {
              @Override
              public void completed(Date date, GetContactListForAssociateResult item) {
                  onResult(date, item);
              }

              public TypeReference<WebApiResponse<GetContactListForAssociateResult>> getTypeReference() {
                  return new TypeReference<WebApiResponse<GetContactListForAssociateResult>>() {
                  };
              }

              @Override
              public Class<GetContactListForAssociateResult> getTypeReferenceFHE() {
                  return GetContactListForAssociateResult.class;
              }

              // Same null handling as the refresh callback, but failures stop the load-more
              // indicator instead.
              public void onResult(Date time, GetContactListForAssociateResult result) {
                  if (result != null) {
                      appendContacts(result.mContacts);
                  } else {
                      onLoadMoreFailed(null);
                  }
              }

              @Override
              public void failed(WebApiFailureType failureType, int i, String s) {
                  super.failed(failureType, i, s);
                  onLoadMoreFailed(s);
              }
          });
    }

    private void appendContacts(List<ContactInfo> list) {
        // The whole page goes to the manager through setCacheInfos, and the adapter is then
        // given the manager's list from getInfos with filtered ids removed.
        infosManager.setCacheInfos(list);
        adapter.updateContacts(ContactPickerHelper.excludeIds(new ArrayList<ContactInfo>(infosManager.getInfos()), config.mFilterIds));
        // The load-more indicator is stopped only after the adapter already holds the new rows.
        this.stopLoadMore();
        this.refreshView();
    }

    private void onLoadMoreFailed(String errorMsg) {
        // A null or empty message falls back to loading_data_failed; rows already shown are left
        // as they are.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.loading_data_failed);
        }
        this.stopLoadMore();
        ToastUtils.show(errorMsg);
    }

    /**
     * Example: if every fetched contact's id is in mFilterIds, the list counts as empty even
     * though infosManager holds rows.
     */
    @Override
    public boolean isEmpty() {
        // Emptiness and paging come from infosManager, not from the adapter, so clear() does not
        // change them. Emptiness is counted after filtering, as the adapter shows it.
        return ContactPickerHelper.excludeIds(this.infosManager.getInfos(), config.mFilterIds).isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // Asks infosManager, so paging is judged on the unfiltered pages, not on how many rows
        // remain after filtering.
        return this.infosManager.haveMoreInfos();
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Adds two subscribers to the base ones, and both respond by calling startRefresh.
        List<ISubscriber> subscribers = super.createSubscribers();
        MainSubscriber sub1 = new MainSubscriber<ContactUpdateEvent>() {
            @Override
            public void onEventMainThread(ContactUpdateEvent event) {
                // A null event, a fragment no longer added, or a finishing activity is ignored, so
                // no request starts for a screen that is going away.
                if (event == null || !isAdded() || activity.isFinishing()) {
                    return;
                }
                startRefresh();
            }
        };
        MainSubscriber sub2 = new MainSubscriber<ContactDeleteEvent>() {
            @Override
            public void onEventMainThread(ContactDeleteEvent event) {
                // Same guards as the update subscriber, checked in a different order.
                if (!isAdded() || activity.isFinishing() || event == null) {
                    return;
                }
                startRefresh();
            }
        };

        subscribers.add(sub1);
        subscribers.add(sub2);
        return subscribers;
    }


    @Override
    public void clear() {
        // adapter exists only after onListReady, so a clear before that does nothing; only the
        // shown rows are emptied.
        if (adapter != null) {
            adapter.updateContacts(new ArrayList<ContactInfo>());
        }
    }
}
