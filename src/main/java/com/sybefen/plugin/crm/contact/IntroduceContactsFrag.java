/*
 * Shows the contacts linked to one introducer id as a paged list. newInstance puts the id in the
 * fragment arguments, initContent reads it back, and onListReady creates the adapter that every
 * later result is drawn into. onRefresh requests a first page from cursor 0. onLoadMore passes the
 * mUpdateTime of the last loaded contact as the cursor. Both paths push results into infosManager
 * and then redraw the adapter from its full list. Failures only stop the spinner and show a toast,
 * so the list keeps what it already had.
 */
package com.sybefen.plugin.crm.contact;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.GetContactIntroducerListResult;

import java.util.Date;
import java.util.List;

public class IntroduceContactsFrag extends XListFragment {
    /**
     * Read from the arguments in initContent and sent with every list request to choose whose
     * introduced contacts are listed.
     */
    private String introduceId;

    private ContactAdapter contactAdapter;
    /**
     * Holds the loaded contacts across refresh and load-more; isEmpty, canLoadMore and the
     * load-more cursor are all read from it.
     */
    private final RefreshInfosManager<ContactInfo> infosManager = new RefreshInfosManager<>();

    /**
     * Passing the id through the arguments Bundle lets the value come back when the system
     * recreates the fragment.
     */
    public static IntroduceContactsFrag newInstance(String introduceId) {
        IntroduceContactsFrag frag = new IntroduceContactsFrag();
        Bundle args = new Bundle();
        args.putString("introduceId", introduceId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // Assumes the fragment was built through newInstance, because getArguments() is null when
        // no Bundle was set.
        introduceId = getArguments().getString("introduceId");
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // onRefresh and onLoadMore callbacks use contactAdapter, so results must not arrive
        // before this runs.
        contactAdapter = new ContactAdapter(fragmentActivity, 0);
        contactAdapter.setShowSections(false);
        contactAdapter.setOnContactOperationListener(contactOperationListener);
        setAdapter(contactAdapter);
        setEmptyIcon(R.drawable.fcrm_emptypage_icon_gry);
        getEmptyView().getTextView().setTextColor(fragmentActivity.getResources().getColor(R.color.font_gray_1));
    }

    @Override
    public void onRefresh() {
        // The empty first argument and cursor 0 are the same values onLoadMore falls back to when
        // no contact is loaded yet, so a refresh always starts from the beginning.
        ContactService.getContactIntroducerList("", 0, introduceId, new WebApiExecutionCallback<GetContactIntroducerListResult>() {
            @Override
            public TypeReference<WebApiResponse<GetContactIntroducerListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactIntroducerListResult>>() {
                };
            }

            @Override
            public Class<GetContactIntroducerListResult> getTypeReferenceFHE() {
                return GetContactIntroducerListResult.class;
            }

            @Override
            public void completed(Date expireTime, GetContactIntroducerListResult getContactIntroducerListResult) {
                // A successful call with a null body is treated as a failure and shows the default
                // message.
                if (getContactIntroducerListResult != null) {
                    refreshContacts(getContactIntroducerListResult.mContactInfos);
                } else {
                    showRefreshError(null);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                // s is the server message; showRefreshError swaps in the default text when it is
                // empty.
                showRefreshError(s);
            }
        });
    }

    /**
     * Stops the refresh indicator first, then hands the new page to infosManager.setInfos and
     * redraws the adapter from infosManager.getInfos() rather than from the raw page.
     */
    private void refreshContacts(List<ContactInfo> contactInfos) {
        stopRefresh();
        infosManager.setInfos(contactInfos);
        contactAdapter.updateContacts(infosManager.getInfos());
        refreshView();
    }

    /**
     * Called with null both for null bodies and for failures without a message; either way the
     * user sees the shared loading-failed string.
     */
    private void showRefreshError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = App.getInstance().getString(R.string.loading_data_failed);
        }
        stopRefresh();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onLoadMore() {
        // Pages by time, not by index: if the last shown contact has mUpdateTime 12345, the next
        // request passes 12345; with no contacts loaded it passes 0.
        ContactInfo lastInfo = infosManager.getLastInfo();
        ContactService.getContactIntroducerList("", lastInfo == null ? 0 : lastInfo.mUpdateTime, introduceId, new WebApiExecutionCallback<GetContactIntroducerListResult>() {
            @Override
            public TypeReference<WebApiResponse<GetContactIntroducerListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetContactIntroducerListResult>>() {
                };
            }

            @Override
            public Class<GetContactIntroducerListResult> getTypeReferenceFHE() {
                return GetContactIntroducerListResult.class;
            }

            @Override
            public void completed(Date expireTime, GetContactIntroducerListResult getContactIntroducerListResult) {
                if (getContactIntroducerListResult != null) {
                    appendContacts(getContactIntroducerListResult.mContactInfos);
                } else {
                    showLoadMoreError(null);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                showLoadMoreError(s);
            }
        });
    }

    /**
     * Unlike refresh, the page goes through setCacheInfos, and the adapter is again rebuilt from
     * the whole list before the load-more indicator stops.
     */
    private void appendContacts(List<ContactInfo> contactInfos) {
        infosManager.setCacheInfos(contactInfos);
        contactAdapter.updateContacts(infosManager.getInfos());
        stopLoadMore();
        refreshView();
    }

    private void showLoadMoreError(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = App.getInstance().getString(R.string.loading_data_failed);
        }
        stopLoadMore();
        ToastUtils.show(errorMsg);
    }

    @Override
    public boolean isEmpty() {
        // Drives the empty view: it is true when infosManager holds zero contacts, whether or not
        // a request has failed.
        return infosManager.getInfosSize() == 0;
    }

    @Override
    public boolean canLoadMore() {
        // Paging stops when infosManager reports no more contacts; the fragment keeps no paging
        // flag of its own.
        return infosManager.haveMoreInfos();
    }

    /**
     * Row taps open the contact detail page by mContactID, and the call button opens the call
     * dialog for that contact.
     */
    private ContactAdapter.OnContactOperationListener contactOperationListener = new ContactAdapter.OnContactOperationListener() {
        @Override
        public void onContactClick(int position, ContactInfo contactInfo) {
            startActivity(ContactDetailAct.getIntent(fragmentActivity, contactInfo.mContactID, contactInfo));
        }

        @Override
        public void onCallClick(int position, ContactInfo contactInfo) {
            ContactUtils.showCallDialog(fragmentActivity, contactInfo);
        }
    };
}
