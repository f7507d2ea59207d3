/*
 * Shows one page of the mail list for a type code and model held in its arguments, with a
 * MailListPresenter doing the loading. onCreate builds the presenter from those arguments and
 * starts it. onListReady then sets up the header, adapter and item clicks. Pull-to-refresh and
 * load-more gestures go to the presenter, which sends results back through updateMailList.
 * Emptiness and whether more data exists are both answered by the presenter.
 */
package com.sybefen.plugin.crm.mail;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.mail.adapter.MailListAdapter;
import com.sybefen.plugin.crm.mail.beans.EmailListInfo;
import com.sybefen.plugin.crm.mail.contracts.MailListContract;
import com.sybefen.plugin.crm.mail.controller.MailController;
import com.sybefen.plugin.crm.mail.presenter.MailListPresenter;
import com.sybefen.plugin.crm.mail.view.MailListHeaderView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MailListFragment extends XListFragment implements MailListContract.View {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MAIL_TYPE_ALL, MAIL_TYPE_RECEIVED, MAIL_TYPE_SENT})
    @interface MailType {
    }

    /**
     * Codes passed to MailListPresenter as the mail type. They skip 2, and only MAIL_TYPE_RECEIVED
     * changes how the header is drawn here.
     */
    public static final int MAIL_TYPE_ALL = 0;
    public static final int MAIL_TYPE_RECEIVED = 1;
    public static final int MAIL_TYPE_SENT = 3;

    /**
     * Type and model go into the fragment arguments so they survive recreation. createPresenter
     * reads them back under the same keys.
     */
    public static MailListFragment newInstance(@MailType int e, FSMailModel fsMailModel) {
        Bundle bundle = createArguments(false);
        bundle.putInt("key_mail_type", e);
        bundle.putSerializable(MailListActivity.KEY_CRM_MAIL_MODEL, fsMailModel);
        MailListFragment mailListFragment = new MailListFragment();
        mailListFragment.setArguments(bundle);
        return mailListFragment;
    }

    private MailListHeaderView mHeaderView;

    private MailListAdapter mAdapter;
    /**
     * This default matches the fallback createPresenter uses when the argument is missing.
     */
    private int mMailType = MAIL_TYPE_ALL;
    private MailListContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built from the arguments, so setArguments in newInstance must have run
        // before this point.
        mPresenter = createPresenter();
        mPresenter.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the page becomes visible, so switching tabs reloads that page's
        // list.
        if (getUserVisibleHint()) {
            startRefresh();
        }
    }

    @Override
    protected void onListReady() {
        mHeaderView = new MailListHeaderView(fragmentActivity);
        // Adding the header shifts adapter positions by one, so item clicks use
        // parent.getItemAtPosition, which accounts for the header.
        getListView().addHeaderView(mHeaderView);
        mAdapter = new MailListAdapter(fragmentActivity);
        setAdapter(mAdapter);
        getListView().setDividerHeight(0);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The header row does not yield an EmailDetail, so taps on it are ignored.
                if (item instanceof EmailListInfo.EmailDetail) {
                    openEmailDetail(item);
                }
            }
        });
    }

    /**
     * If the item is not an EmailDetail, the detail screen still opens, with id 0 and empty
     * strings. The mail subject is passed in the category argument.
     */
    protected void openEmailDetail(Object item) {
        long id = 0;
        String category = "";
        String summary = "";
        if (null != item && item instanceof EmailListInfo.EmailDetail) {
            id = ((EmailListInfo.EmailDetail) item).getId();
            category = ((EmailListInfo.EmailDetail) item).getSubject();
            summary = ((EmailListInfo.EmailDetail) item).getSummary();
        }
        MailController.startReadEmail(fragmentActivity, id, category, summary);
    }

    @Override
    public void setPresenter(MailListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    protected MailListContract.Presenter createPresenter() {
        // A missing type falls back to MAIL_TYPE_ALL. A null model gives an empty object id and
        // api name.
        mMailType = getArguments().getInt("key_mail_type", MAIL_TYPE_ALL);
        FSMailModel mailModel = (FSMailModel) getArguments().getSerializable(MailListActivity.KEY_CRM_MAIL_MODEL);
        String crmObjctId = mailModel == null ? "" : mailModel.crmObjectId;
        String apiName = mailModel == null ? "" : mailModel.objectApiName;
        return new MailListPresenter(this, mMailType, crmObjctId, apiName);
    }


    @Override
    public void updateMailList(List<EmailListInfo.EmailDetail> datas, int totalCount, int unreadCount) {
        mAdapter.updateItems(datas);
        if (null != mHeaderView) {
            // The received page passes false as the last header flag, while the all and sent pages
            // pass true.
            if (mMailType == MAIL_TYPE_RECEIVED) {
                mHeaderView.updateCounts(totalCount, unreadCount, false);
            } else {
                mHeaderView.updateCounts(totalCount, unreadCount, true);
            }
        }
        // Redraws after the adapter update so that the empty view and load-more footer reflect the
        // new data.
        refreshView();
    }


    @Override
    public void showErrorToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.pullToRefresh();
    }

    @Override
    public void onLoadMore() {
        mPresenter.pullToLoadMore();
    }

    @Override
    public boolean isEmpty() {
        // The base list asks this to decide between the list and the empty view.
        return mPresenter.isDataEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.haveMoreData();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        if (null != getEmptyView()) {
            // Sets the empty view's fixed text after every base refresh.
            getEmptyView().setText("暂无数据");
        }
    }
}
