/*
 * Shows the locally stored contact list with an alphabet side index and keeps it in step with a
 * background contact sync. When the fragment resumes or is shown again, checkAndSync updates the
 * contact custom-field definitions if they are due or uncached. It then runs a contact sync if one
 * is due, and on success refreshContacts reloads the list from the local data manager. The sync
 * controller also notifies dataObserver, and add, update and delete events reload through
 * reloadContacts, which defers to the next onResume while the fragment is inactive. onCreateView
 * builds its views and adapter with the activity stored in onAttach(Activity).
 */
package com.sybefen.plugin.crm.contact;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.cmviews.SideBar;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.event.ContactAddEvent;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.contact.sync.ContactSyncController;
import com.sybefen.plugin.crm.contact.sync.ContactSyncRunnable;
import com.sybefen.plugin.crm.custom_field.CustomFieldHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class MyContactsFragment extends FsFragment {
    private final String logTag = getClass().getSimpleName();

    private BaseActivity baseActivity;

    private ListView listView;
    private ContactAdapter adapter;
    private List<ContactInfo> contacts;

    private View rootView;
    private NoContentView emptyView;
    private SideBar sideBar;
    /**
     * Full index handed to the side bar; '#' comes first and matches the bucket
     * collectIndexLetters uses for sort keys that do not start with A to Z.
     */
    private static final char[] indexChars = new char[]
            {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Registered with the sync controller in onAttach(Activity) and removed in onDetach. The guard
     * skips the reload once the activity is finishing or the fragment is no longer added. The
     * reload is posted with runOnUiThread, so the adapter is touched only on the UI thread
     * whatever thread notifies.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (baseActivity != null && !baseActivity.isFinishing() && MyContactsFragment.this.isAdded()) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike refreshContacts, this path updates only the adapter and leaves
                        // the side bar letters and the empty view as they were.
                        contacts = DataManager.getInstance().getContactDataManager().loadContacts();
                        adapter.setContacts(contacts);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    public MyContactsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CrmLog.d(logTag, "onAttach Activity");

        // The host must be a BaseActivity, or this cast throws ClassCastException; loading dialogs
        // and view contexts all come from it.
        this.baseActivity = (BaseActivity) activity;

        ContactSyncController.getInstance().registerObserver(dataObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        CrmLog.d(logTag, "onAttach Context");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transactions do not pass through onResume, so a sync check also runs here
        // each time the fragment becomes visible again.
        if (!hidden) {
            checkAndSync();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //移除通信录数据刷新监听
        ContactSyncController.getInstance().unregisterObserver(dataObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.crm2_layout_my_contacts_frag, container, false);

        listView = (ListView) rootView.findViewById(R.id.selectable_list);
        // disable overscroll glow
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        emptyView = (NoContentView) rootView.findViewById(R.id.empty_view);
        NoContentViewUtils.setEmptyDrawable(baseActivity, emptyView, NoContentViewUtils.DrawableType.people);
        adapter = new ContactAdapter(baseActivity);
        // contacts is still null here on first creation unless dataObserver has already loaded it;
        // refreshContacts below replaces it.
        adapter.setContacts(contacts);
        listView.setAdapter(adapter);

        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        sideBar.setCharIndex(indexChars);
        // Letter size is 10dp converted to pixels for the current screen.
        sideBar.cachedTextSize = FSScreen.dip2px(baseActivity, 10f);


        adapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
            @Override
            public void onContactClick(int position, ContactInfo contactInfo) {
                // A null row is ignored rather than opening a detail page with no id.
                if (contactInfo != null) {
                    startActivity(ContactDetailAct.getIntent(baseActivity, contactInfo.mContactID, null));
                }
            }

            @Override
            public void onCallClick(int position, ContactInfo contactInfo) {
                ContactUtils.showCallDialog(baseActivity, contactInfo);
            }
        });

        // refreshContacts must run before attachScrollListener so the listener receives the list
        // just loaded rather than the earlier null value.
        refreshContacts();
        sideBar.attachScrollListener(listView, contacts);

        return rootView;
    }

    /**
     * Builds the set of letters that actually have contacts, from the uppercased first character
     * of each sort key; anything outside A to Z becomes '#'. Example: keys "zhang", "Li" and "3m"
     * give {Z, L, #}. Null entries and empty keys are skipped, so a null or empty list yields an
     * empty set, and repeated letters collapse into one.
     */
    private Collection<Character> collectIndexLetters(List<ContactInfo> contacts) {
        HashSet<Character> indexs = new HashSet<>();
        if (contacts != null) {
            for (ContactInfo contact : contacts) {
                if (contact != null && !TextUtils.isEmpty(contact.mNameOrder)) {
                    char idx = Character.toUpperCase(contact.mNameOrder.charAt(0));
                    if (idx < 'A' || idx > 'Z') {
                        idx = '#';
                    }
                    indexs.add(idx);
                }
            }
        }
        return indexs;
    }

    /**
     * Runs only while the fragment is added. After reloading, it either shows the side bar limited
     * to the letters present in the data, or hides it and shows the empty view when the list is
     * null or empty.
     */
    public void refreshContacts() {
        if (isAdded()) {
            contacts = DataManager.getInstance().getContactDataManager().loadContacts();
            adapter.setContacts(contacts);
            adapter.notifyDataSetChanged();
            if (contacts != null && !contacts.isEmpty()) {
                sideBar.setVisibility(View.VISIBLE);
                sideBar.setListView(listView);
                sideBar.setTextView(sideBar.getDialogText());
                sideBar.setCharCollection(collectIndexLetters(contacts));
                emptyView.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CrmLog.d(logTag, "onResume");
        checkAndSync();
        CallContactUtil.onCallFinished(baseActivity);

        // pendingReload is set by reloadContacts when an event arrived while the fragment was
        // inactive; the reload happens here once it is resumed.
        if (pendingReload) {
            reloadContacts();
        }
    }

    /**
     * Called from onResume and when the fragment is unhidden. An empty local cache of contact
     * fields forces the field update even when the sync manager reports none due. If the field
     * update fails, the message is toasted and the contact sync is skipped until the next call.
     */
    public void checkAndSync() {
        //自定义字段无需更新时直接同步联系人,否则先更新自定义字段
        if (!SFASyncInfoManager.fieldNeedSync(FieldOwnerType.CONTACT)
                && !DataManager.getInstance().getCustomFieldDataManager().isCacheEmpty(FieldOwnerType.CONTACT)) {
            syncContacts();
        } else {
            showLoadingDialog();
            CustomFieldHelper.updateCustomField(FieldOwnerType.CONTACT,
                    new CustomFieldHelper.UpdateCustomFieldCallback() {
                        @Override
                        public void onSuccess(List<UserDefinedFieldInfo> list) {
                            hideLoadingDialog();
                            syncContacts();
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            hideLoadingDialog();
                            ToastUtils.show(errMsg);
                        }
                    });
        }
    }

    /**
     * Does nothing when the sync manager reports no contact sync due, so the list keeps what was
     * loaded last. Success hides the dialog and reloads from local storage; an error toasts a
     * fixed string resource instead of errMsg.
     */
    private void syncContacts() {
        if (SFASyncInfoManager.contactNeedSync()) {
            showLoadingDialog();
            ContactSyncController.getInstance().sync(new ContactSyncRunnable.SyncCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String errMsg) {
                    hideLoadingDialog();
                    ToastUtils.show(baseActivity.getString(R.string.contact_get_list_failed));
                }

                @Override
                public void onSuccess() {
                    hideLoadingDialog();
                    refreshContacts();
                }
            });
        }
    }

    /**
     * Both dialog helpers go through the host activity and are skipped while isActive() is false,
     * so callbacks that arrive late do not touch the dialog.
     */
    private void showLoadingDialog() {
        if (isActive()) {
            baseActivity.showLoading();
        }
    }

    private void hideLoadingDialog() {
        if (isActive()) {
            baseActivity.dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // sideBar stays null when onCreateView never ran.
        if (sideBar != null) {
            sideBar.dismissDialog(baseActivity);
        }

    }

    /**
     * Set when a contact event arrives while the fragment is inactive, and read in onResume.
     */
    private boolean pendingReload = false;

    /**
     * Uses adapter.updateContacts instead of setContacts plus a notify, and leaves the side bar
     * letters and the empty view untouched.
     */
    private void reloadContacts() {
        if (isActive()) {
            contacts = DataManager.getInstance().getContactDataManager().loadContacts();
            adapter.updateContacts(contacts);
        } else {
            pendingReload = true;
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Adds three main-thread subscribers to the base ones; add, update and delete events all
        // lead to the same reloadContacts.
        List<ISubscriber> subscribers = super.createSubscribers();
        MainSubscriber _updateSubscriber = new MainSubscriber<ContactUpdateEvent>() {
            @Override
            public void onEventMainThread(ContactUpdateEvent event) {
                reloadContacts();
            }
        };

        MainSubscriber _deleteSubscriber = new MainSubscriber<ContactDeleteEvent>() {
            @Override
            public void onEventMainThread(ContactDeleteEvent event) {
                reloadContacts();
            }
        };
        MainSubscriber _addSubscriber = new MainSubscriber<ContactAddEvent>() {
            @Override
            public void onEventMainThread(ContactAddEvent event) {
                reloadContacts();
            }
        };

        subscribers.add(_updateSubscriber);
        subscribers.add(_deleteSubscriber);
        subscribers.add(_addSubscriber);

        return subscribers;
    }

}
