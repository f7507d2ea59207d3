/*
 * Lets the user pick contacts from phone and SIM storage and returns them with details loaded. It
 * clears the shared LocalContactPicker selection, builds phone and SIM tabs of contact list
 * fragments plus a confirm bar, and loads both lists once READ_PHONE_STATE and READ_CONTACTS are
 * granted. A search button opens SearchLocalContactAct; since both screens use the same picker
 * selection, a successful search ends this screen with that selection. Confirming may first pass
 * through an optional handler taken from the intent, then loads details and finishes with
 * RESULT_OK.
 */
package com.sybefen.plugin.crm.local_contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.custom_field.preprocess.AddOrEditObjPreProcessUtil;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandleCallBack;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactCtrl;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactPicker;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SelectLocalContactAct extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String TAG = SelectLocalContactAct.class.getSimpleName().toString();
    /**
     * Request code for starting this screen for a result.
     */
    public static final int KEY_REQUEST_SLC = 10935;
    public static final String KEY_RESULT_DATA ="result_data";

    private static final String KEY_TITLE = "title";

    private String mTitle;

    private ViewPagerCtrl mViewPagerCtrl;

    private SelectLocalContactFrag mPhoneFrag;
    private SelectLocalContactFrag mSimFrag;
    private SelectLCBarFrag mSelectBarFrag;

    private List<LocalContactEntity> mPhoneDatas;
    private List<LocalContactEntity> mSimDatas;

    private PermissionExecuter permissionExecuter = new PermissionExecuter();
    public static Intent getIntent(Context context, String title) {
        Intent result = new Intent(context, SelectLocalContactAct.class);
        if (!TextUtils.isEmpty(title)) {
            result.putExtra(KEY_TITLE, title);
        }
        return result;
    }

    private FragmentManager mManager;

    /**
     * Optional hook read from the launching intent; when present it decides whether confirming
     * proceeds.
     */
    protected IBeforeAddOrEditHandler mBeforeAddOrEditHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_select_local_contact);

        parseIntent(getIntent());

        initTitleEx();
        initView();
        bindView();

        loadData();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mTitle = intent.getStringExtra(KEY_TITLE);
            // When this stays null, onClickConfirm goes straight to returning the selection.
            mBeforeAddOrEditHandler = AddOrEditObjPreProcessUtil.getHandlerFromIntent(intent);
        }

        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "选择本地联系人";
        }

        // Starts each visit with an empty selection, since the picker's selection is shared and
        // would otherwise carry over from earlier use.
        LocalContactPicker.clearSelection();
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

        mCommonTitleView.addRightAction(R.drawable.work_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search for a result; its choices land in the same picker selection, which
                // onActivityResult reads back.
                Intent intent = SearchLocalContactAct.getIntent(SelectLocalContactAct.this, "搜索本地联系人");
                startActivityForResult(intent, SearchLocalContactAct.KEY_REQUEST_SEARCH);
            }
        });

    }

    private void initView() {
        mViewPagerCtrl = (ViewPagerCtrl) findViewById(R.id.layout_pager);

        ViewPagerCtrlUtils.applyTabStyleWithActivity(this,mViewPagerCtrl);

        mViewPagerCtrl.setOnPageChangeListener(this);

        mPhoneFrag = SelectLocalContactFrag.newInstance(true, true);
        // Tab 0 lists phone contacts and tab 1 SIM contacts; setupViewPager runs only after both
        // tabs are added.
        mViewPagerCtrl.addTab(0, getString(R.string.local_contact_phone), mPhoneFrag);

        mSimFrag = SelectLocalContactFrag.newInstance(true, true);
        mViewPagerCtrl.addTab(1, getString(R.string.local_contact_sim), mSimFrag);

        mViewPagerCtrl.setupViewPager();


        FragmentTransaction transaction = mManager.beginTransaction();
        mSelectBarFrag = SelectLCBarFrag.newInstance(false, SelectLCBarFrag.ShowType.Text);
        mSelectBarFrag.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });
        transaction.add(R.id.bottom_fragment, mSelectBarFrag);
        // Same bottom bar as the search screen; commitAllowingStateLoss lets the commit go through
        // even after state is saved.
        transaction.commitAllowingStateLoss();
    }

    private void bindView() {
    }

    /**
     * Becomes true once both permissions are held and loading starts; onResume reloads only while
     * it is false.
     */
    boolean inited;
    private void loadData() {
        // Both permissions must be held; otherwise they are requested together and loadData runs
        // again on grant to re-check and load.
        if (!PermissionExecuter.hasAllPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE,android.Manifest.permission.READ_CONTACTS})) {

            permissionExecuter.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE,android.Manifest.permission.READ_CONTACTS}, true,true, new GrantedExecuter() {
                @Override
                public void exe() {
                    loadData();
                }
            });
        } else {
            inited =true;
            showLoading();
            LocalContactCtrl.reloadContacts(mContext, new LocalContactCtrl.GetLocalContactListner() {
                @Override
                public void dataReady(boolean isRefresh) {
                    mPhoneDatas = LocalContactCtrl.getPhoneContacts();
                    mSimDatas = LocalContactCtrl.getSimContacts();
                    CrmLog.d(TAG,"dataReady mPhoneDatas " + mPhoneDatas.size());
                    CrmLog.d(TAG,"dataReady mSimDatas " + mSimDatas.size());
                    // Nameless entries are removed before the lists reach the fragments, so
                    // neither tab shows them.
                    filtNoName();

                    // The loading indicator is dismissed only after both fragments have their
                    // lists.
                    mPhoneFrag.setContacts(mPhoneDatas);
                    mSimFrag.setContacts(mSimDatas);
                    dismissLoading();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!inited)
            loadData();
    }

    /**
     * Filters each list in place with its own iterator, skipping a null or empty list. Example:
     * names [Ann, "", Bo] become [Ann, Bo].
     */
    private void filtNoName() {
        if (mPhoneDatas != null && mPhoneDatas.size() > 0) {
            Iterator<LocalContactEntity> iterator = mPhoneDatas.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.isEmpty(iterator.next().getName())) {
                    iterator.remove();
                }
            }
        }

        if (mSimDatas != null && mSimDatas.size() > 0) {
            Iterator<LocalContactEntity> iterator = mSimDatas.iterator();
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
        // A successful search returns at once with the picker selection, whose details the search
        // screen already loaded before finishing. Any other result, including a cancelled search,
        // leaves this screen open.
        if (requestCode == SearchLocalContactAct.KEY_REQUEST_SEARCH && resultCode == RESULT_OK) {
            Intent sIntent = new Intent();
            sIntent.putExtra(KEY_RESULT_DATA, (Serializable) LocalContactPicker.getSelectedContacts());
            setResult(RESULT_OK,sIntent);
            finish();
        }
    }

    private void onClickConfirm() {
        if(mBeforeAddOrEditHandler != null){
            // The handler decides: notifyGoOn continues with the current selection, while
            // notifyKeep leaves the screen open unchanged.
            mBeforeAddOrEditHandler.onClickConfirm(new IBeforeAddOrEditHandleCallBack() {
                // Fixes the serialized class version of this callback, which is handed to the
                // handler.
                private static final long serialVersionUID = 6186223349008712745L;

                @Override
                public void notifyGoOn() {
                    List<LocalContactEntity> selectList = LocalContactPicker.getSelectedContacts();
                    if (selectList != null && selectList.size() > 0) {
                        handleResultData(selectList);
                    }
                }

                @Override
                public void notifyKeep() {

                }

                @Override
                public FragmentActivity getActivity() {
                    // Gives the handler this activity to work with.
                    return mContext;
                }
            });
        }else {
            // Without a handler, confirming proceeds at once; an empty selection does nothing.
            List<LocalContactEntity> selectList = LocalContactPicker.getSelectedContacts();
            if (selectList != null && selectList.size() > 0) {
                handleResultData(selectList);
            }
        }
    }

    private void handleResultData(final List<LocalContactEntity> list){
        showLoading();
        // Details are loaded asynchronously, and the list returned here, not the raw selection,
        // becomes the result.
        LocalContactCtrl.loadDetails(mContext, list, new LocalContactCtrl.GetDetailLocalContactListner() {
            @Override
            public void dataReady(List<LocalContactEntity> contacts) {
                dismissLoading();
                Intent resultIntent = new Intent();
                resultIntent.putExtra(KEY_RESULT_DATA,(Serializable) contacts);
                setResult(RESULT_OK,resultIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back sets RESULT_CANCELED before the default handling finishes the screen.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tab changes need no handling; the methods exist only to satisfy the page change listener
     * interface.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
