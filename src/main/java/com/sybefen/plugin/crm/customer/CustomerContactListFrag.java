/*
 * Shows one customer's contacts in a paged list with an A–Z side bar. newInstance packs the
 * arguments, onAttach reads them and builds the adapter, and initList wires the list. Pages come
 * from loadContacts: the first page passes 0 as its cursor and each later page passes the create
 * time of the last loaded contact; the callback either replaces or appends the data and sets
 * hasMore from the page size. Subscribers registered in onActivityCreated and removed in onDestroy
 * call startRefresh when a contact is updated or deleted, or when a contact-list event arrives.
 */
package com.sybefen.plugin.crm.customer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.SideBar;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_controller.ConnectUserAction;
import com.sybefen.plugin.crm.contact.ContactInfoAct;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.GetCustomerContactListResult;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.contact.ContactDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.contact.ContactUpdateEvent;
import com.sybefen.plugin.crm.refresh_event.customer.contact_list.CustomerContactListEvent;
import com.sybefen.plugin.crm.utils.CallContactUtil;

import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;

/**
 * The list, loading and refresh plumbing comes from XListFragment; this class supplies the
 * adapter, the paging cursor and the loaded/has-more state through the overridden hooks.
 */
public class CustomerContactListFrag extends XListFragment {
    ContactAdapter adapter;
    int pageSize;
    private String customerId;
    private int customerOwnerId;
    private long createTime;
    private MainSubscriber<ContactUpdateEvent> updateSubscriber;
    private MainSubscriber<ContactDeleteEvent> deleteSubscriber;
    private MainSubscriber<CustomerContactListEvent> contactListEventSubscriber;

    PermissionController permissionController;
    private boolean searching = false;
    private String keyword = "";

    //首字母索引
    private SideBar sideBar;
    private View contentView;

    //头部布局
    private ListScrollDistanceCalculator scrollCalculator;
    private View headerView;

    /**
     * Index letters handed to the side bar in onCreateView.
     */
    private static final char[] alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
            'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * The argument keys must match readArguments exactly. createTime goes in as an int even though
     * the field is a long, and permissionController must be Serializable because it is stored
     * under "role_type" with putSerializable.
     */
    public static final CustomerContactListFrag newInstance(String customerId, int customerOwnerId,
                                                            int createTime, int pageSize, PermissionController permissionController) {
        CustomerContactListFrag fragment = new CustomerContactListFrag();
        Bundle args = new Bundle();
        args.putString("customer_id", customerId);
        args.putInt("customer_owner_id", customerOwnerId);
        args.putInt("create_time", createTime);
        args.putInt("page_size", pageSize);
        args.putSerializable("role_type", permissionController);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Bundle getters return null or 0 for missing keys, so a fragment not built through
     * newInstance gets an empty customer id and a page size of 0. createTime is widened from int
     * to long here.
     */
    private void readArguments(Bundle args) {
        customerId = args.getString("customer_id");
        customerOwnerId = args.getInt("customer_owner_id");
        createTime = args.getInt("create_time");
        pageSize = args.getInt("page_size");
        permissionController = (PermissionController) args.getSerializable("role_type");
    }


    /**
     * Arguments and the adapter are set up here, before onCreateView and initList run, because
     * initList, isListEmpty and the loaders all dereference adapter. Check mode is off, so rows
     * act as plain clicks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = (FragmentActivity) activity;
        readArguments(getArguments());
        adapter = new ContactAdapter(mActivity);
        adapter.setCheckMode(false);
    }

    /**
     * Runs on every resume, including the return from the dialer started in onPhoneClick, which
     * records the called contact with setCallingContact just before dialing.
     */
    @Override
    public void onResume() {
        super.onResume();
        CallContactUtil.checkCallResult(mActivity);
    }

    /**
     * Subscriber registration is paired with unregisterEvents in onDestroy, so events can trigger
     * refreshes for the fragment's whole life, not only while it is visible.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerEvents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvents();
    }

    /**
     * The base class inflates the layout from getLayoutId; the side bar is looked up in that
     * inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        sideBar = (SideBar) contentView.findViewById(R.id.sidar);
        sideBar.setCharIndex(alphabet);

        setEmptyImage((int) R.drawable.empty_contact_icon);
        setEmptyText("暂无联系人");
        return contentView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_vertical_list;
    }

    @Override
    public void onFirstLoad() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public boolean isListEmpty() {
        return adapter.isEmpty();
    }

    /**
     * hasMore is set only by the success callback in loadContacts.
     */
    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Public and null-checked because it may be called before onAttach has created the adapter.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The header lives in the host activity, not in this fragment's layout. The scroll listener is
     * attached only when the activity has header_info, which keeps moveHeader from running with a
     * null headerView.
     */
    @Override
    protected void initList() {
        setAdapter(adapter);
        adapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            @Override
            public void onItemClick(int position, ContactInfo contact) {
                startActivity(ContactInfoAct.getIntent(mActivity, contact.mContactID, permissionController));
            }

            @Override
            public void onPhoneClick(int position, final ContactInfo contact) {
                if (contact != null) {
                    String[] phones = ContactUtils.getPhoneNumbers(contact);
                    if (phones == null || phones.length == 0) {
                        ToastUtils.show(getString(R.string.detail_noPhone));
                        return;
                    }
                    DialogFragmentWrapper.showListDialog(mActivity, phones, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(final MaterialDialog dialog, View itemView, int position, final CharSequence text) {
                            ConnectUserAction.dialPhone(mActivity, text.toString());
                            CallContactUtil.setCallingContact(contact);//记录拨打电话的联系人
                        }
                    });
                }
            }

        });

        headerView=mActivity.findViewById(R.id.header_info);
        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int delta, int totalDistance) {
                moveHeader(delta);
            }
        });
        if (headerView!=null){
            getListView().setOnScrollListener(scrollCalculator);
        }
    }

    /**
     * Slides the header by adding the scroll delta to its top margin, clamped to at most 0 so it
     * never drops below its resting place. For example, a margin of -40 with a delta of 15 becomes
     * -25, and with a delta of 50 it becomes 10, which is clamped to 0. Nothing moves while the
     * last item is visible. When the first item is visible, dis becomes Integer.MAX_VALUE, so the
     * compound add lands far above 0 and clamps to 0, fully showing the header. Layout params that
     * are not RelativeLayout ones are cast to FrameLayout ones.
     */
    private void moveHeader(float dis) {
        ListView listView = getListView();
        int lastV=listView.getLastVisiblePosition();
        int count=listView.getCount();
        if (lastV!=count-1) {
            int firstV = listView.getFirstVisiblePosition();
            if (firstV == 0) {
                dis = Integer.MAX_VALUE;
            }
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).topMargin += dis;
                if (((RelativeLayout.LayoutParams) params).topMargin >= 0) {
                    ((RelativeLayout.LayoutParams) params).topMargin = 0;
                }
                headerView.setLayoutParams(params);
            } else {
                ((FrameLayout.LayoutParams) params).topMargin += dis;
                if (((FrameLayout.LayoutParams) params).topMargin >= 0) {
                    ((FrameLayout.LayoutParams) params).topMargin = 0;
                }
                headerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Starts true so the first load-more is allowed before any page has arrived.
     */
    boolean hasMore = true;
    /**
     * Guards against a second first-page request while one is in flight; both success and failure
     * clear it.
     */
    boolean firstLoading = false;

    /**
     * An updateTime of 0 tells loadContacts to replace the list instead of appending to it.
     */
    public void loadFirstPage() {
        if (!firstLoading) {
            firstLoading = true;
            loadContacts(0);
        }
    }

    boolean loadingMore = false;

    /**
     * The cursor is the mCreateTime of the last contact in the adapter. When the adapter has no
     * list, the cursor stays 0 and the request acts as a first-page load that replaces the data.
     */
    private void loadMore() {
        if (!loadingMore) {
            loadingMore = true;

            long updateTime = 0;
            if (adapter.getDataList() != null) {
                int last = adapter.getDataList().size() - 1;
                updateTime = ((ContactInfo) adapter.getDataList().get(last)).mCreateTime;
            }
            loadContacts(updateTime);
        }
    }


    /**
     * pageSize is both the requested count and the end test. With a pageSize of 20, a reply of 12
     * contacts sets hasMore to false and a reply of 20 keeps it true. A null contact list on the
     * first page clears the adapter's data, and on any page it stops paging.
     */
    private void loadContacts(final long updateTime) {
        ContactService.getCustomerContactList(customerId, updateTime, pageSize, new WebApiExecutionCallback<GetCustomerContactListResult>() {
            @Override
            public void completed(final Date expiration, final GetCustomerContactListResult result) {
                if (result != null) {
                    if (result.mContacts == null) {
                        FCLog.e("null Contacts");
                        if (updateTime == 0) {
                            adapter.setDataList(result.mContacts);
                        }
                        hasMore = false;
                    } else {
                        if (updateTime == 0) {
                            adapter.setDataList(result.mContacts);
                        } else {
                            // Mutates the adapter's own list in place; the notifyDataSetChanged
                            // below makes the change visible.
                            adapter.getDataList().addAll(result.mContacts);
                        }
                        if (result.mContacts.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // A null result ends the load the same way a failure does.
                onLoadFinished(result != null);
                // Both busy flags are cleared whichever kind of load finished, so the next
                // first-page or load-more request is allowed.
                stopRefresh();
                loadingMore = false;
                firstLoading = false;
                stopLoadMore();
            }

            // The anonymous TypeReference subclass keeps the full generic type
            // WebApiResponse<GetCustomerContactListResult> for Jackson deserialization.
            @Override
            public TypeReference<WebApiResponse<GetCustomerContactListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomerContactListResult>>() {
                };
            }

            @Override
            public Class<GetCustomerContactListResult> getTypeReferenceFHE() {
                // Supplies the plain result class, where the callback needs a Class object rather
                // than a generic type reference.
                return GetCustomerContactListResult.class;
            }

            // The error toast appears only when the server sent a non-empty message. The clean-up
            // matches the success path, with the load reported as unsuccessful.
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                super.failed(failureType, httpStatusCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage))
                    ToastUtils.show(errorMessage);
                onLoadFinished(false);
                stopRefresh();
                loadingMore = false;
                firstLoading = false;
                stopLoadMore();
            }
        });
    }

    /**
     * All three subscribers call startRefresh on the main thread.
     */
    private void registerEvents() {
        updateSubscriber = new MainSubscriber<ContactUpdateEvent>() {
            @Override
            public void onEventMainThread(ContactUpdateEvent event) {
                startRefresh();
            }
        };
        deleteSubscriber = new MainSubscriber<ContactDeleteEvent>() {
            @Override
            public void onEventMainThread(ContactDeleteEvent event) {
                startRefresh();
            }
        };
        updateSubscriber.register();
        deleteSubscriber.register();

        contactListEventSubscriber = new MainSubscriber<CustomerContactListEvent>() {
            @Override
            public void onEventMainThread(CustomerContactListEvent event) {
                startRefresh();
            }
        };
        contactListEventSubscriber.register();
    }

    /**
     * Assumes registerEvents has run; all three fields are assigned only there.
     */
    private void unregisterEvents() {
        updateSubscriber.unregister();
        deleteSubscriber.unregister();
        contactListEventSubscriber.unregister();
    }
}
