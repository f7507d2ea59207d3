/*
 * Shows pages of contacts that the server returns for a search keyword, and hands taps to a
 * listener the host sets. The host sets the keyword and starts a refresh. onRefresh fetches the
 * first page, and onLoadMore fetches the next one, using the last loaded contact's update time as
 * the cursor. Both store the results in infosManager and rebuild the adapter without the config's
 * filtered ids. While attached, the fragment observes ContactPicker so selection changes redraw
 * the rows. It also listens for contact update and delete events to reload or drop rows.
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
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SearchContactsByNetFrag extends XListFragment implements Clearable {
    /**
     * Sent as the page size with every request and given to infosManager as its page count in
     * onCreate.
     */
    private final int pageSize = 20;
    /**
     * Read from the arguments in onCreate. It chooses the empty-state icon and text.
     */
    private boolean isSearchMode = false;
    private ContactSelectConfig selectConfig;
    /**
     * Holds every contact loaded so far across pages, including filtered ones. The adapter is
     * always rebuilt from it.
     */
    private RefreshInfosManager<ContactInfo> infosManager = new RefreshInfosManager();
    private ContactAdapter contactAdapter;
    /**
     * Null until the host sets it. It is sent as is with each request.
     */
    private String searchKeyword = null;
    private ContactAdapter.OnContactOperationListener operationListener;
    /**
     * Registered with the static ContactPicker only between onAttach and onDetach, so a selection
     * change made anywhere redraws these rows only while the fragment is attached.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        public void onChanged() {
            SearchContactsByNetFrag.this.contactAdapter.notifyDataSetChanged();
        }
    };

    public SearchContactsByNetFrag() {
    }

    /**
     * Sets is_search to true, so onCreate always enters search mode for instances built here.
     * refresh_now is set to false.
     */
    public static SearchContactsByNetFrag newInstance(ContactSelectConfig contactSelectConfig) {
        SearchContactsByNetFrag contactPickerFrag = new SearchContactsByNetFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contactSelectConfig", contactSelectConfig);
        bundle.putBoolean("refresh_now", false);
        bundle.putBoolean("is_search", true);
        contactPickerFrag.setArguments(bundle);
        return contactPickerFrag;
    }

    public void setOperationListener(ContactAdapter.OnContactOperationListener listener) {
        this.operationListener = listener;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContactPicker.registerObserver(this.adapterObserver);
    }

    public void onDetach() {
        super.onDetach();
        ContactPicker.unregisterObserver(this.adapterObserver);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets; without them getArguments returns null
        // here.
        this.selectConfig = (ContactSelectConfig) this.getArguments().getSerializable("contactSelectConfig");
        this.isSearchMode = this.getArguments().getBoolean("is_search");
        infosManager.setPageCount(pageSize);
    }

    protected void onListReady() {
        super.onListReady();
        int mode;
        if (isSearchMode) {
            setEmptyIcon(R.drawable.fcrm_icon_search);
            setEmptyText(getString(R.string.no_search_result_info));
        } else {
            setEmptyIcon(R.drawable.fcrm_icon_people_empty);
        }
        // Adapter mode follows the config: type 3 gives 0, single choice gives 2, and anything
        // else gives 1. The activity picks its tap listener by the same rule, so the row style and
        // the tap handling agree.
        if (this.selectConfig.mType == 3) {
            mode = 0;
        } else if (this.selectConfig.onlyChooseOne) {
            mode = 2;
        } else {
            mode = 1;
        }

        contactAdapter = new ContactAdapter(this.fragmentActivity, mode);
        this.contactAdapter.setShowSections(false);
        // Reads the host listener at tap time, so a listener set after onListReady still works.
        // Taps are dropped while no listener is set.
        this.contactAdapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            public void onContactClick(int position, final ContactInfo info) {
                if (SearchContactsByNetFrag.this.operationListener != null) {
                    SearchContactsByNetFrag.this.operationListener.onContactClick(position, info);
                }
            }

            public void onCallClick(int position, final ContactInfo info) {
                if (SearchContactsByNetFrag.this.operationListener != null) {
                    SearchContactsByNetFrag.this.operationListener.onCallClick(position, info);
                }
            }
        });
        this.setAdapter(this.contactAdapter);
        NoContentViewUtils.setEmptyDrawableForList(this.fragmentActivity, this, NoContentViewUtils.DrawableType.search);
    }

    public void onRefresh() {
        // Requests the first page: pageSize rows for the current keyword, with 0 as the starting
        // update time.
        ContactService.getContactWorkPageList(pageSize,0L, this.searchKeyword, null,2, new WebApiExecutionCallback<GetContactWorkPageListResult>() {
            public void completed(Date expiresTime, GetContactWorkPageListResult result) {
                this.handleResult(expiresTime, result);
            }

            public TypeReference<WebApiResponse<GetContactWorkPageListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactWorkPageListResult>>() {
                };
            }

            public Class<GetContactWorkPageListResult> getTypeReferenceFHE() {
                return GetContactWorkPageListResult.class;
            }

            // A null result without a failure is treated like a failure with no message, so the
            // generic loading error is shown.
            public void handleResult(Date expiresTime, GetContactWorkPageListResult result) {
                if (result != null) {
                    applyRefreshedInfos(result.mContactInfos);
                } else {
                    showRefreshError((String) null);
                }

            }

            // Runs super.failed first, then stops the refresh and shows the server's message, or
            // the generic one when that message is empty.
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                super.failed(failureType, httpStatusCode, errorMessage);
                showRefreshError(errorMessage);
            }
        });
    }

    private void applyRefreshedInfos(List<ContactInfo> result) {
        // The page replaces the whole list, so a new keyword never shows rows left from the
        // previous one.
        this.stopRefresh(true);
        // The full page is stored before filtering, so filtered contacts stay in infosManager.
        // onLoadMore takes its cursor from infosManager, not from the rows shown.
        this.infosManager.setInfos(result);
        this.contactAdapter.updateContacts(ContactPickerHelper.excludeIds(this.infosManager.getInfos(), this.selectConfig.mFilterIds));
        this.refreshView();
    }

    /**
     * A null or empty message falls back to the generic loading-failed string before the toast.
     */
    private void showRefreshError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = this.getString(R.string.loading_data_failed);
        }

        this.stopRefresh();
        ToastUtils.show(errorMessage);
    }

    public void onLoadMore() {
        // The next page starts after the last loaded contact's mUpdateTime. With nothing loaded it
        // starts at 0, the same as a refresh.
        ContactInfo lastContactInfo = this.infosManager.getLastInfo();
        long lastUpdateTime = lastContactInfo == null ? 0L : lastContactInfo.mUpdateTime;
        ContactService.getContactWorkPageList(pageSize,lastUpdateTime, this.searchKeyword, null, 2, new WebApiExecutionCallback<GetContactWorkPageListResult>() {
            public void completed(Date expiresTime, GetContactWorkPageListResult result) {
                this.handleResult(expiresTime, result);
            }

            public TypeReference<WebApiResponse<GetContactWorkPageListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactWorkPageListResult>>() {
                };
            }

            public Class<GetContactWorkPageListResult> getTypeReferenceFHE() {
                return GetContactWorkPageListResult.class;
            }

            public void handleResult(Date expiresTime, GetContactWorkPageListResult result) {
                if (result != null) {
                    applyLoadMoreInfos(result.mContactInfos);
                } else {
                    showLoadMoreError((String) null);
                }

            }

            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                super.failed(failureType, httpStatusCode, errorMessage);
                showLoadMoreError(errorMessage);
            }
        });
    }

    private void applyLoadMoreInfos(List<ContactInfo> result) {
        // Excluded contacts are removed only from what is shown, so a page may show fewer than 20
        // rows while paging still sees the whole page.
        this.infosManager.setCacheInfos(result);
        // The adapter is rebuilt from all pages loaded so far, not only the new page, and again
        // without the filtered ids.
        this.contactAdapter.updateContacts(ContactPickerHelper.excludeIds(this.infosManager.getInfos(), this.selectConfig.mFilterIds));
        this.stopLoadMore();
        this.refreshView();
    }

    /**
     * Uses the same message fallback as showRefreshError but ends the load-more state instead of
     * the refresh.
     */
    private void showLoadMoreError(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = this.getString(R.string.loading_data_failed);
        }

        this.stopLoadMore();
        ToastUtils.show(errorMessage);
    }

    /**
     * Only stores the keyword. It takes effect on the next request, which the activity's
     * onSearchContent starts right after setting it.
     */
    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Counts as empty when nothing would be shown. A list that holds only filtered contacts is
     * empty here even though infosManager has rows.
     */
    public boolean isEmpty() {
        return ContactPickerHelper.excludeIds(this.infosManager.getInfos(), this.selectConfig.mFilterIds).isEmpty();
    }

    /**
     * Delegates to infosManager, which was given pageSize as its page count.
     */
    public boolean canLoadMore() {
        return this.infosManager.haveMoreInfos();
    }

    /**
     * Adds two main-thread subscribers to the base ones. Both do nothing once the fragment is
     * detached or its activity is finishing.
     */
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> list = super.createSubscribers();
        MainSubscriber<ContactUpdateEvent> contactUpdateEventSubscriber = new MainSubscriber<ContactUpdateEvent>() {
            public void onEventMainThread(ContactUpdateEvent event) {
                if (event != null && SearchContactsByNetFrag.this.isAdded() && !SearchContactsByNetFrag.this.fragmentActivity.isFinishing()) {
                    // Any contact update reloads from the first page instead of patching a single
                    // row.
                    SearchContactsByNetFrag.this.startRefresh();
                }

            }
        };
        // A deletion removes the row from the adapter and the contact from infosManager, so a
        // later page, which rebuilds the rows from infosManager, does not bring it back.
        MainSubscriber<ContactDeleteEvent> contactDeleteEventSubscriber = new MainSubscriber<ContactDeleteEvent>() {
            public void onEventMainThread(ContactDeleteEvent event) {
                if (SearchContactsByNetFrag.this.isAdded() && !SearchContactsByNetFrag.this.fragmentActivity.isFinishing() && event != null) {
                    SearchContactsByNetFrag.this.contactAdapter.removeContact(event.contactId);
                    // Removes every entry with the deleted id, not just the first one.
                    for (Iterator<ContactInfo> it = SearchContactsByNetFrag.this.infosManager.getInfos().iterator(); it.hasNext(); ) {
                        if (TextUtils.equals(it.next().mContactID, event.contactId)) {
                            it.remove();
                        }
                    }
                }

            }
        };
        list.add(contactUpdateEventSubscriber);
        list.add(contactDeleteEventSubscriber);
        return list;
    }

    /**
     * Clears only the adapter's rows; infosManager and the keyword stay as they are. Does nothing
     * before onListReady has created the adapter.
     */
    public void clear() {
        if (this.contactAdapter != null) {
            this.contactAdapter.updateContacts(new ArrayList());
        }

    }
}
