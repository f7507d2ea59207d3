/*
 * Lets the user search the device's phone contacts by name and return a selection. On create it
 * sets up the title bar, a search view hosting a contact list fragment and a bottom confirm bar,
 * then loads contacts once READ_CONTACTS is granted, dropping entries without a name. Each text
 * change filters the loaded list and shows or hides the result fragment. The selection lives in
 * LocalContactPicker, which the confirm bar both reads and observes; confirming loads contact
 * details and finishes with RESULT_OK.
 */
package com.sybefen.plugin.crm.local_contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.cmviews.search_view.FSFragSearchView;
import com.sybefen.cmviews.search_view.SearchListener;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactCtrl;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchLocalContactAct extends BaseActivity {
    public static final String TAG = SearchLocalContactAct.class.getSimpleName().toString();
    /**
     * Request code callers use when starting this screen for a result; SelectLocalContactAct
     * checks it in onActivityResult.
     */
    public static final int KEY_REQUEST_SEARCH = 10930;
    /**
     * Extra key under which the selected contacts list is returned as a Serializable.
     */
    public static final String KEY_RESULT_DATA ="result_data";

    private static final String KEY_TITLE = "title";

    private String mTitle;

    private FSFragSearchView mSearchView;

    private SelectLocalContactFrag mFrag;

    private SelectLCBarFrag mSelectBarFrag;
    private List<LocalContactEntity> mDatas;

    private PermissionExecuter permissionExecuter = new PermissionExecuter();
    /**
     * A null or empty title is left out of the intent, so parseIntent falls back to its default.
     */
    public static Intent getIntent(Context context, String title) {
        Intent result = new Intent(context, SearchLocalContactAct.class);
        if (!TextUtils.isEmpty(title)) {
            result.putExtra(KEY_TITLE, title);
        }
        return result;
    }

    private FragmentManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_search_local_contact);

        // Must run before initTitleEx and initView, because it sets mTitle and mManager, which
        // both of them use.
        parseIntent(getIntent());

        initTitleEx();
        initView();
        bindView();

        loadData();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mTitle = intent.getStringExtra(KEY_TITLE);
        }

        // Covers both a missing extra and an empty string with a built-in default title.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "搜索本地联系人";
        }

        mManager = getSupportFragmentManager();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();

        mCommonTitleView.setTitle(mTitle);

        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {

        mSearchView = (FSFragSearchView) findViewById(R.id.search_layout);
        mSearchView.setEditHint("搜索联系人");
        mSearchView.setNoContentStr("搜索联系人");
        mSearchView.setListener(mSearchListener);

        mFrag = SelectLocalContactFrag.newInstance(false, false);
        // The list fragment is hosted by the search view, which shows or hides it as results
        // change.
        mSearchView.replaceFragment(mFrag, mManager);

        FragmentTransaction transaction = mManager.beginTransaction();
        mSelectBarFrag = SelectLCBarFrag.newInstance(false, SelectLCBarFrag.ShowType.Text);
        mSelectBarFrag.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });
        transaction.add(R.id.bottom_fragment, mSelectBarFrag);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, accepting that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void bindView() {
    }

    /**
     * Guards onResume so it does not start a second load once loading has begun.
     */
    boolean inited;
    private void loadData() {
        // Without permission, asks for it and re-enters loadData on grant, which then passes this
        // check and loads.
        if (!PermissionExecuter.hasPermission(this, android.Manifest.permission.READ_CONTACTS)) {

            permissionExecuter.requestPermission(this, android.Manifest.permission.READ_CONTACTS, true, new GrantedExecuter() {
                @Override
                public void exe() {
                    loadData();
                }
            });
        } else {
            // Set before the asynchronous request, so an onResume while loading does not fire
            // another request.
            inited =true;
            showLoading();
            LocalContactCtrl.requestContacts(mContext, new LocalContactCtrl.GetLocalContactListner() {
                @Override
                public void dataReady(boolean isRefresh) {
                    mDatas = LocalContactCtrl.getPhoneContacts();
                    CrmLog.d(TAG,"dataReady mDatas " + mDatas.size());

                    // Mutates the list obtained from LocalContactCtrl in place, before any search
                    // runs against it.
                    filtNoName();
                    dismissLoading();

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries after a denied request, for example when the user comes back to the screen,
        // since inited stays false until permission is held.
        if(!inited)
            loadData();
    }

    /**
     * Removes contacts whose name is null or empty through the iterator, which allows deleting
     * while iterating without a ConcurrentModificationException.
     */
    private void filtNoName() {
        if (mDatas != null && mDatas.size() > 0) {
            Iterator<LocalContactEntity> iterator = mDatas.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getName())) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private SearchListener mSearchListener = new SearchListener() {
        @Override
        public void onTextChanged(CharSequence charSequence) {
            List<LocalContactEntity> contacts = searchLC(charSequence);
            mFrag.setContacts(contacts);
            // A null list (blank query or no loaded data) and an empty list both hide the results
            // fragment.
            if (contacts == null || (contacts != null && contacts.size() < 1)) {
                mSearchView.hideFragment(mManager);
            } else {
                mSearchView.showFragment(mManager);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling the search closes the screen with RESULT_CANCELED and no data.
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Case-sensitive substring match on the name: with Lily and Bob loaded, query "Li" returns
     * [Lily] and query "li" returns an empty list. Returns null instead of an empty list when data
     * is missing or the query is blank; the caller treats both alike.
     */
    private List<LocalContactEntity> searchLC(CharSequence name) {
        List<LocalContactEntity> contacts = null;
        if (mDatas != null && mDatas.size() >= 1 && !TextUtils.isEmpty(name)) {
            contacts = new ArrayList<LocalContactEntity>();
            for (int i = 0; i < mDatas.size(); i++) {
                LocalContactEntity entity = mDatas.get(i);
                if (!TextUtils.isEmpty(entity.getName())) {
                    if (entity.getName().contains(name)) {
                        contacts.add(entity);
                    }
                }
            }
        }
        return contacts;
    }

    private void onClickConfirm() {
        // Reads the shared picker selection; with nothing selected the tap does nothing.
        List<LocalContactEntity> selectList = LocalContactPicker.getSelectedContacts();
        if (selectList != null && selectList.size() > 0) {
            handleResultData(selectList);
        }
    }

    private void handleResultData(final List<LocalContactEntity> list){
        showLoading();
        // The loading indicator stays up until loadDetails calls back.
        LocalContactCtrl.loadDetails(mContext, list, new LocalContactCtrl.GetDetailLocalContactListner() {
            @Override
            public void dataReady(List<LocalContactEntity> contacts) {
                dismissLoading();
                Intent sIntent = new Intent();
                // The result carries the picker's current selection, not the contacts list passed
                // to this callback.
                sIntent.putExtra(KEY_RESULT_DATA, (Serializable) LocalContactPicker.getSelectedContacts());
                setResult(RESULT_OK,sIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Marks the result cancelled before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
