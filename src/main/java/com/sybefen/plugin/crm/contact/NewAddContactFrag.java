/*
 * Pull-to-refresh, paged list of new contacts fetched from the server for one data id, id type,
 * page size and time range. refreshContacts requests the first page with a cursor of 0 and
 * replaces the adapter's list. loadMoreContacts passes the create time of the last contact held
 * and appends the returned page, and a page shorter than pageSize ends paging. Contact update and
 * delete events, and a new range set by the host followed by startRefresh, restart from the first
 * page. The adapter is created in onAttach and attached to the list in onListReady.
 */
package com.sybefen.plugin.crm.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.cmviews.SideBar;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.GetNewContactCountListResult;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;
import com.lidroid.xutils.util.SystemActionsUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

public class NewAddContactFrag extends XListFragment {

    public static final String TAG = NewAddContactFrag.class.getSimpleName().toString();

    private int dataId;
    private int dataIdType;
    private int pageSize;


    /**
     * A to Z only, with no '#' entry, unlike the contact list fragment's index.
     */
    private static final char[] INDEX_LETTERS = new char[]
            {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
                    'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    private ContactAdapter adapter;
    private boolean hasLoaded = false;
    private String keyword = "";
    private boolean isEnabled = false;
    /**
     * Set from the size of each returned page and reported by canLoadMore.
     */
    private boolean hasMore = true;
    /**
     * These two flags stop a second refresh or load-more while one is in flight. Both are cleared
     * whenever a request completes or fails.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    private View rootView;
    private long startTime;
    private long endTime;
    private SideBar sideBar;

    /**
     * Keys here match those read back in readArguments; the start and end times are only the
     * initial range, which setDateRange can replace.
     */
    public static final NewAddContactFrag newInstance(int dataId, int dataIdType, int pageSize,
                                                      long startTime, long endTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("data_id", dataId);
        bundle.putInt("data_id_type", dataIdType);
        bundle.putInt("page_size", pageSize);
        bundle.putLong("start_time", startTime);
        bundle.putLong("end_time", endTime);
        NewAddContactFrag fragment = new NewAddContactFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Absent values read as 0.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            dataId = bundle.getInt("data_id", 0);
            dataIdType = bundle.getInt("data_id_type", 0);
            pageSize = bundle.getInt("page_size", 0);
            startTime = bundle.getLong("start_time");
            endTime = bundle.getLong("end_time");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity; arguments are read here, so the request fields are
        // set before any list callback runs.
        this.fragmentActivity = (FragmentActivity) activity;
        readArguments(getArguments());
        adapter = new ContactAdapter(fragmentActivity, true);
        adapter.setShowSections(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the base class and must contain a view with id sideBar, or the
        // calls below fail.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setBackgroundColor(getResources().getColor(R.color.common_list_bg_color));
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        sideBar.setCharIndex(INDEX_LETTERS);
        setEmptyIcon(R.drawable.fcrm_icon_empty_people);
        setEmptyText("暂无联系人");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoContentViewUtils.setEmptyDrawableForList(fragmentActivity,this, NoContentViewUtils.DrawableType.people);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_customer_contact_list;
    }

    @Override
    public void onRefresh() {
        refreshContacts();
    }

    @Override
    public void onLoadMore() {
        loadMoreContacts();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // hasMore starts true, so the first load-more is allowed before any page has arrived.
        return hasMore;
    }

    @Override
    protected void onListReady() {
        setAdapter(adapter);
        adapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            @Override
            public void onContactClick(int position, ContactInfo contactInfo) {
                startActivity(ContactDetailAct.getIntent(fragmentActivity, contactInfo.mContactID, null));

            }

            // Shows a list dialog of the contact's phone numbers and hands the chosen one to
            // SystemActionsUtils.delPhone; a contact with no numbers gets a toast instead.
            @Override
            public void onCallClick(int position, final ContactInfo contactInfo) {
                if (contactInfo != null) {
                    // contactInfo is final so the dialog callback can use it after this method
                    // returns.
                    String[] datas = ContactUtils.getPhoneNumbers(contactInfo);
                    if (datas == null || datas.length == 0) {
                        ToastUtils.show(getString(R.string.contact_no_phone));
                        return;
                    }
                    DialogFragmentWrapper.showListDialog(fragmentActivity, datas, new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                CharSequence text) {
                            SystemActionsUtils.delPhone(fragmentActivity, text.toString());
                            //埋点，拨打电话
                            CallContactUtil.startTracking(contactInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * The isRefreshing flag drops repeat calls while a refresh is pending; a refresh always sends
     * a cursor of 0, which makes the response replace the list.
     */
    public void refreshContacts() {
        if (!isRefreshing) {
            isRefreshing = true;
            requestContacts(0);
        }
    }

    /**
     * The cursor is mCreateTime of the last contact held. Example: with 20 rows whose last was
     * created at T, the request sends T. An empty or null list sends 0, so the response is treated
     * as a first page and replaces the list.
     */
    private void loadMoreContacts() {
        if (!isLoadingMore) { // 开始加载更多
            isLoadingMore = true;
            long createTime = 0;
            if (adapter.getContacts() == null || adapter.getContacts().size() == 0) {
                createTime = 0;
            } else {
                int lastIndex = adapter.getContacts().size() - 1;
                createTime = adapter.getContacts().get(lastIndex).mCreateTime;
            }
            requestContacts(createTime);
        }
    }

    /**
     * createTime is captured as final so the callback can tell a first page (0) from a
     * continuation.
     */
    private void requestContacts(final long createTime) {
        ContactService.getNewContactCountList(dataId, dataIdType, pageSize,
                createTime, startTime, endTime, new WebApiExecutionCallback<GetNewContactCountListResult>() {
                    @Override
                    public Class<GetNewContactCountListResult> getTypeReferenceFHE() {
                        return GetNewContactCountListResult.class;
                    }

                    // The anonymous TypeReference subclass keeps the full generic response type,
                    // which a plain Class cannot express.
                    public TypeReference<WebApiResponse<GetNewContactCountListResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetNewContactCountListResult>>() {
                        };
                    }

                    @Override
                    public void completed(Date expries, GetNewContactCountListResult result) {
                        handleResult(expries, result);
                    }

                    // A null result leaves the rows as they were. A null contact list clears the
                    // adapter but leaves hasMore and the notify untouched. Example: with pageSize
                    // 20, a page of 20 keeps hasMore true and a page of 7 sets it false; with
                    // pageSize 0 no page is shorter, so hasMore stays true.
                    public void handleResult(Date expries, GetNewContactCountListResult result) {
                        if (result != null) {
                            if (result.mContacts == null) {
                                CrmLog.e(TAG, "null Contacts");
                                adapter.setContacts(result.mContacts);
                            } else {
                                if (createTime == 0) {
                                    adapter.setContacts(result.mContacts);
                                } else {
                                    // A nonzero cursor marks a load-more page, which goes after
                                    // the rows already held.
                                    adapter.getContacts().addAll(result.mContacts);
                                }

                                if (result.mContacts.size() < pageSize) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // stopRefresh gets false when the result is null, then both loading
                        // indicators stop and the view is redrawn.
                        stopRefresh(result != null);
                        stopLoadMore();
                        isLoadingMore = false;
                        isRefreshing = false;
                        refreshView();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        // A failure keeps the rows already shown and toasts the server message
                        // when there is one.
                        super.failed(failureType, httpCode, errorMessage);

                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(errorMessage);
                        } else {
                            ToastUtils.show("获取联系人失败:" + errorMessage);
                        }

                        stopRefresh(false);
                        stopLoadMore();
                        isLoadingMore = false;
                        isRefreshing = false;
                        refreshView();
                    }
                });

    }

    /**
     * Only stores the range; nothing is requested until the caller calls startRefresh, as the host
     * activity does.
     */
    public void setDateRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    //订阅事件
    @Override
    protected List<ISubscriber> createSubscribers() {
        // Update and delete events restart from the first page through startRefresh; no add event
        // is subscribed here.
        List<ISubscriber> subscribers = super.createSubscribers();

        MainSubscriber updateSubscriber = new MainSubscriber<ContactUpdateEvent>() {
            @Override
            public void onEventMainThread(ContactUpdateEvent event) {
                startRefresh();
            }
        };

        MainSubscriber deleteSubscriber = new MainSubscriber<ContactDeleteEvent>() {
            @Override
            public void onEventMainThread(ContactDeleteEvent event) {
                startRefresh();
            }
        };

        subscribers.add(updateSubscriber);
        subscribers.add(deleteSubscriber);
        return subscribers;
    }

}
