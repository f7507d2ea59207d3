/*
 * Lists the change history of one contact as a timeline with pull-to-refresh and paging. The
 * contact id comes from the "contact_id" argument built by newArguments. onRefresh asks for
 * records from time 0 and replaces the list. onLoadMore passes the last loaded record's
 * mCreateTime as a cursor and appends the page. Both rebuild the whole adapter list from
 * mRefreshInfos, which also decides isEmpty and canLoadMore. Tapping an openable record opens a
 * snapshot screen, and any activity result triggers a fresh refresh.
 */
package com.sybefen.plugin.crm.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.StickyListHeadersListFrag;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineAdapter;
import com.sybefen.plugin.crm.common_view.adapter.TimeLineItem;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.ContactModifyRecordInfo;
import com.sybefen.plugin.crm.contact.beans.GetContactModifyRecordListResult;
import com.sybefen.plugin.crm.utils.RefreshInfosManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactModifyRecordFrag extends StickyListHeadersListFrag {
    public String mContactId;
    /**
     * Holds every loaded record; it is the only source the adapter list is rebuilt from.
     */
    RefreshInfosManager<ContactModifyRecordInfo> mRefreshInfos = new RefreshInfosManager<>();
    TimeLineAdapter mTimeLineAdapter;

    public static Bundle newArguments(String contactId) {
        Bundle bundle = new Bundle();
        bundle.putString("contact_id", contactId);
        return bundle;
    }

    public ContactModifyRecordFrag() {
        // Page size is set before any load, so isPageFull compares against 10.
        mRefreshInfos.setPageSize(10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments mContactId stays null and is still sent in requests.
        if (getArguments() != null) {
            mContactId = getArguments().getString("contact_id");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, so refresh and load-more callbacks must not run before
        // onActivityCreated.
        mTimeLineAdapter = new TimeLineAdapter(fragmentActivity);
        mTimeLineAdapter.setOnContentClickListener(new TimeLineAdapter.OnContentClickListener() {
            @Override
            public void onHeadClick(int position, TimeLineItem timeLineItem) {
            }

            @Override
            public void onContentClick(int position, TimeLineItem timeLineItem) {
                ContactModifyRecordInfo recordInfo = (ContactModifyRecordInfo) timeLineItem.data;
                // Request code 17 is the result that reaches onActivityResult below.
                startActivityForResult(ContactInfoAct.getSnapShortIntent(fragmentActivity, recordInfo.mContactID, recordInfo.mContactModifyRecordID), 17);
            }
        });

        setAdapter(mTimeLineAdapter);
    }

    @Override
    public void onRefresh() {
        ContactService.getModifyRecordList(mContactId, 0L, new WebApiExecutionCallback<GetContactModifyRecordListResult>() {

            @Override
            public TypeReference<WebApiResponse<GetContactModifyRecordListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactModifyRecordListResult>>() {
                };
            }

            @Override
            public Class<GetContactModifyRecordListResult> getTypeReferenceFHE() {
                return GetContactModifyRecordListResult.class;
            }

            @Override
            public void completed(Date date, GetContactModifyRecordListResult csvData) {
                onRecordsLoaded(date, csvData);
            }

            public void onRecordsLoaded(Date date, GetContactModifyRecordListResult find) {
                // The spinner stops even for a null result; a null result keeps the current list.
                stopRefresh();
                if (find != null) {
                    // setAllItems replaces earlier pages, so a refresh drops items loaded by
                    // load-more.
                    mRefreshInfos.setAllItems(find.mContactModifyRecordInfoList);
                    mTimeLineAdapter.setItems(toTimeLineItems(mRefreshInfos.getAllItems()));
                    refreshView();
                }
            }

            @Override
            public void failed(WebApiFailureType webApiFailureType, int errorCode, String s) {
                super.failed(webApiFailureType, errorCode, s);
                stopRefresh();
                // Shows the server message when present, otherwise the generic request_fail
                // string.
                if (!TextUtils.isEmpty(s) || isAdded())
                    ToastUtils.show(TextUtils.isEmpty(s) ? getString(R.string.request_fail) : s);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Cursor is the creation time of the last loaded record, or 0 when nothing is loaded,
        // which requests the same first page as onRefresh.
        long loadMoreTimeF = mRefreshInfos.getLastItem() == null ? 0 : mRefreshInfos.getLastItem().mCreateTime;
        ContactService.getModifyRecordList(mContactId, loadMoreTimeF, new WebApiExecutionCallback<GetContactModifyRecordListResult>() {

            @Override
            public TypeReference<WebApiResponse<GetContactModifyRecordListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactModifyRecordListResult>>() {
                };
            }

            @Override
            public Class<GetContactModifyRecordListResult> getTypeReferenceFHE() {
                return GetContactModifyRecordListResult.class;
            }

            @Override
            public void completed(Date date, GetContactModifyRecordListResult csvData) {
                onMoreRecordsLoaded(date, csvData);
            }

            public void onMoreRecordsLoaded(Date date, GetContactModifyRecordListResult getContactModifyRecordListResult) {
                stopLoadMore();
                if (getContactModifyRecordListResult != null) {
                    // appendPage adds to the existing items, and the adapter gets the full
                    // combined list.
                    mRefreshInfos.appendPage(getContactModifyRecordListResult.mContactModifyRecordInfoList);
                    mTimeLineAdapter.setItems(toTimeLineItems(mRefreshInfos.getAllItems()));
                    refreshView();
                }
            }

            @Override
            public void failed(WebApiFailureType webApiFailureType, int errorCode, String s) {
                super.failed(webApiFailureType, errorCode, s);
                stopLoadMore();
                if (!TextUtils.isEmpty(s) || isAdded())
                    ToastUtils.show(TextUtils.isEmpty(s) ? getString(R.string.request_fail) : s);
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return mRefreshInfos.getAllCount() == 0;
    }

    @Override
    public boolean canLoadMore() {
        // More pages are offered only while mRefreshInfos reports a full page.
        return mRefreshInfos.isPageFull();
    }

    /**
     * A null list yields null rather than an empty list.
     */
    private List<TimeLineItem> toTimeLineItems(List<ContactModifyRecordInfo> findContactModifyRecordInfoList) {
        if (findContactModifyRecordInfoList == null)
            return null;
        List<TimeLineItem> items = new ArrayList<>();
        for (ContactModifyRecordInfo recordInfo : findContactModifyRecordInfoList) {
            items.add(toTimeLineItem(recordInfo));
        }
        return items;
    }

    private TimeLineItem toTimeLineItem(ContactModifyRecordInfo recordInfo) {
        TimeLineItem item = new TimeLineItem();
        item.content = new SpannableString(recordInfo.mDescription);
        item.time = recordInfo.mCreateTime;
        item.subText = recordInfo.mEmployeeName;
        // The timeline's name field holds the employee's profile image URL, not a name.
        item.name = WebApiUtils.getDownloadUrlForImg(recordInfo.mEmployee.profileImage, 4);
        // Record types 1 and 2 can be opened.
        item.clickable = (recordInfo.mType == 1 || recordInfo.mType == 2);
        // The record is kept on the item so onContentClick can read its contact and record ids.
        item.data = recordInfo;
        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning request refreshes the list, but only while the fragment is still attached.
        if (isAdded())
            startRefresh();
    }
}
