/*
 * Shows the user's contacts as a list they can pick from, driven by a ContactSelectConfig passed
 * in through the fragment arguments. reloadContacts builds the list from the config's designated
 * ids, or from every contact id in the local database, minus the config's filter ids. refreshView
 * pushes that list into the adapter and switches between the alphabet side bar and the empty view.
 * Observers on ContactPicker and ContactSyncController are registered in onAttach and removed in
 * onDetach. A contact sync runs on resume or when the fragment is unhidden, and update and delete
 * events keep the adapter current.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.cmviews.SideBar;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.contact.adapter.ContactAdapter;
import com.sybefen.plugin.crm.contact.event.ContactDeleteEvent;
import com.sybefen.plugin.crm.contact.event.ContactUpdateEvent;
import com.sybefen.plugin.crm.contact.sync.ContactSyncController;
import com.sybefen.plugin.crm.contact.sync.ContactSyncRunnable;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.utils.NoContentViewUtils;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class SelectMyContactsFrag extends FsFragment  {
	private List<ContactInfo> contacts;
	private ContactAdapter adapter;
	private ListView listView;
	private SideBar sideBar;
	private NoContentView emptyView;
	private BaseActivity hostActivity;
	private View rootView;
	private ContactSelectConfig selectConfig;
	private ContactAdapter.OnContactOperationListener operationListener;
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String tag = getClass().getSimpleName();
	/**
	 * The config is stored under "contactSelectConfig", the same key onCreate reads back, so
	 * arguments built any other way would leave selectConfig null.
	 */
	public static SelectMyContactsFrag newInstance(ContactSelectConfig contactSelectConfig){
		SelectMyContactsFrag frag = new SelectMyContactsFrag();
		final Bundle bundle = new Bundle();
		bundle.putSerializable("contactSelectConfig", contactSelectConfig);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		CrmLog.d(tag, "onAttach Activity");
		// The host must be a BaseActivity; any other activity fails this cast at attach time.
		hostActivity = (BaseActivity) activity;
		ContactPicker.registerObserver(pickerObserver);
		ContactSyncController.getInstance().registerObserver(syncObserver);
	}

	@Override
	public void onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		if(!hidden){
			syncContactsIfNeeded();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ContactPicker.unregisterObserver(pickerObserver);
		ContactSyncController.getInstance().unregisterObserver(syncObserver);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// getArguments() is only guaranteed to be set when the fragment was created through
		// newInstance.
		selectConfig = (ContactSelectConfig) getArguments().getSerializable("contactSelectConfig");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_select_my_contacts_frag, container, false);
		listView = (ListView) rootView.findViewById(R.id.selectable_list);
		// adapter mode: 0 = no selection, 1 = multi select, 2 = single select
		int operationFlag = 0;
		// With mType equal to 3 the adapter gets mode 0 whatever onlyChooseOne says; otherwise
		// onlyChooseOne chooses single (2) or multi (1) selection.
		if(selectConfig.mType == 3){
			operationFlag = 0;
		}else {
			if(selectConfig.onlyChooseOne){
				operationFlag = 2;
			}else{
				operationFlag = 1;
			}
		}

		adapter = new ContactAdapter(hostActivity, operationFlag);
		adapter.setOnContactOperationListener(new ContactAdapter.OnContactOperationListener() {
			@Override
			public void onContactClick(int position, ContactInfo contactInfo) {
				if(operationListener != null){
					operationListener.onContactClick(position, contactInfo);
				}
				// The adapter is redrawn after the outer listener runs, so selection changes made
				// in that listener show up in the rows.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCallClick(int position, ContactInfo contactInfo) {
				if(operationListener != null){
					operationListener.onCallClick(position, contactInfo);
				}
				adapter.notifyDataSetChanged();
			}
		});
		// contacts is still null on the first creation; the refreshView call below loads the real
		// list.
		adapter.setContacts(contacts);
		listView.setAdapter(adapter);
		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
		sideBar.setCharIndex(indexChars);
		emptyView = (NoContentView) rootView.findViewById(R.id.empty_view);
		NoContentViewUtils.setEmptyDrawable(hostActivity, emptyView, NoContentViewUtils.DrawableType.people);
		refreshView();
		return rootView;
	}

	private void  reloadContacts(){
		List<String> contactIds = null;
		// The designated list is used as the same list object, so the removeAll below edits the
		// config's own list.
		if(selectConfig.mDesignatedList != null){
			contactIds = selectConfig.mDesignatedList;
		}else{
			try {
				contactIds = DbHelper.getContactInfoDao().getContactIds();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if(contactIds == null){
			contacts = null;
			return;
		}
		// Filter ids are removed before loading, so a contact id in both lists is never shown.
		if(selectConfig.mFilterIds != null){
			contactIds.removeAll(selectConfig.mFilterIds);
		}
		contacts = DataManager.getInstance().getContactDataManager().loadContactsByIds(contactIds);
	}

	public void setOperationListener(ContactAdapter.OnContactOperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * get characters from select list
     */
	private Collection<Character> collectInitials(List<ContactInfo> mContactInfos) {
		final HashSet<Character> result = new HashSet<Character>();
		if (mContactInfos != null) {
			for (final ContactInfo contactInfo : mContactInfos) {
				if(contactInfo == null || TextUtils.isEmpty(contactInfo.mNameOrder))
					continue;
				char chr = Character.toUpperCase(contactInfo.mNameOrder.charAt(0));
				if(chr < 'A' || chr > 'Z') {
					chr = '#';
				}
				result.add(chr);
			}
		}
		return result;
	}

	/**
	 * Returns without doing anything if the fragment is not added. A non-empty list shows the side
	 * bar, wired to the list view and limited to the initials present; an empty or null list hides
	 * it and shows the empty view.
	 */
	public void refreshView() {
		if (!isAdded()) {
			return;
		}
		reloadContacts();
		adapter.setContacts(contacts);
		adapter.notifyDataSetChanged();
		if (contacts != null && !contacts.isEmpty()) {
			sideBar.setVisibility(View.VISIBLE);
			sideBar.setListView(listView);
			sideBar.setTextView(sideBar.getDialogText());
			sideBar.setCharCollection(collectInitials(contacts));
			emptyView.setVisibility(View.GONE);
		} else {
			sideBar.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		CrmLog.d(tag, "onResume");
		syncContactsIfNeeded();
	}

	/**
	 * Does nothing unless SFASyncInfoManager reports a sync is due. Both callbacks hide the
	 * loading dialog and quit the sync thread; only success reloads the list, and an error shows a
	 * toast.
	 */
	public void syncContactsIfNeeded() {
		if (SFASyncInfoManager.contactNeedSync()) {
			showLoadingDialog();
			ContactSyncController.getInstance().sync(new ContactSyncRunnable.SyncCallback() {
				@Override
				public void onStart() {
				}

				@Override
				public void onError(String msg) {
					hideLoadingDialog();
					ToastUtils.show(hostActivity.getString(R.string.contact_get_list_failed));
					ContactSyncController.getInstance().quitThread();
				}

				@Override
				public void onSuccess() {
					hideLoadingDialog();
					refreshView();
					ContactSyncController.getInstance().quitThread();
				}
			});
		}
	}

	/**
	 * Skipped when isActive() is false, so no dialog is shown on a host that is going away.
	 */
	private void showLoadingDialog() {
		if (!isActive()) {
			return;
		}
		hostActivity.showLoading();
	}

	private void hideLoadingDialog() {
		if (!isActive()) {
			return;
		}
		hostActivity.dismissLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// sideBar is only set once onCreateView has run, hence the null check.
		if(sideBar != null){
			sideBar.dismissDialog(hostActivity);
		}
	}

	@Override
	protected List<ISubscriber> createSubscribers() {
		List<ISubscriber> subscribers = super.createSubscribers();
		ISubscriber contactUpdateSub = new MainSubscriber<ContactUpdateEvent>() {
			@Override
			public void onEventMainThread(ContactUpdateEvent contactUpdateEvent) {
				// Events that arrive after the fragment is removed or while the host is finishing
				// are ignored. An update rebuilds the list from storage.
				if (contactUpdateEvent == null || !isAdded() || hostActivity.isFinishing()) {
					return;
				}
				reloadContacts();
				adapter.updateContacts(contacts);
			}
		};
		ISubscriber contactDeleteSub = new MainSubscriber<ContactDeleteEvent>() {
			@Override
			public void onEventMainThread(ContactDeleteEvent contactDeleteEvent) {
				if (!isAdded() || hostActivity.isFinishing() || contactDeleteEvent == null) {
					return;
				}
				// A delete only removes that id from the adapter, without reloading the list.
				adapter.removeContact(contactDeleteEvent.contactId);
			}
		};
		subscribers.add(contactUpdateSub);
		subscribers.add(contactDeleteSub);
		return subscribers;
	}

	/**
	 * 27 side bar labels, '#' followed by 'A' to 'Z', which are the same buckets collectInitials
	 * produces.
	 */
	private static final char[] indexChars = { '#', 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z' };

	private DataSetObserver syncObserver = new DataSetObserver(){
		@Override
		public void onChanged() {
			super.onChanged();
			if (hostActivity == null || hostActivity.isFinishing() || !isAdded()) {
				return;
			}
			// The UI work is posted to the main thread, so it is run there whichever thread raises
			// the change.
			hostActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					reloadContacts();
					refreshView();
				}
			});
		}
	};

	private DataSetObserver pickerObserver = new DataSetObserver(){
		@Override
		public void onChanged() {
			// Selection changed in ContactPicker, so rows are redrawn to show their new checked
			// state.
			adapter.notifyDataSetChanged();
		}
	};

}
