/*
 * Shows a list of visits that the user can multi-select and returns the chosen VisitInfo objects
 * to the caller. The visits come from an Intent extra or, when the cache flag is set, from the
 * shared visit data manager, which is cleared after it is read. Each visit is wrapped in a
 * VisitInfoWrapper whose isSelected flag holds the selection state; tapping a row toggles this
 * flag and the adapter's picker reads it to draw the check mark. The Biz value decides the initial
 * selection and the label of the confirm button. Only the source list is saved across recreation,
 * and the wrappers are rebuilt from it.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmConfig;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commonlist.BaseObjListAdapter;
import com.sybefen.plugin.crm.commonlist.ObjListViewController;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;

import java.util.ArrayList;

public class BatchSelectVisitAct extends BaseActivity {

	/**
	 * 业务不同, 对功能的限制也不同
	 */
	public enum Biz {
		SetAssist,				//多人辅助
		RouteReuse				//路线复用
	}
	
	private ArrayList<VisitInfo>              mSrcList;
	/**
	 * When true, the visit list is taken from DataManager's visit cache instead of the Intent
	 * extra.
	 */
	private boolean                           mIsReadFromCache;
	private Biz                               mBiz;

	/**
	 * The adapter's items. Their isSelected flags are the only record of what the user picked.
	 */
	private ArrayList<VisitInfoWrapper>       mList;
	private ListView                          mListView;
	private BaseObjListAdapter<VisitInfoWrapper> mAdapter;

	
	public static final String KEY_LIST = "list";
	public static final String KEY_CACHE = "cache";
	public static final String KEY_BIZ = "biz";
	/**
	 * The list and the Biz value are passed as Serializable extras, and onCreate reads them back
	 * under the same keys.
	 */
	public static Intent getIntent(Context context, ArrayList<VisitInfo> list, boolean cache, Biz biz) {
		Intent intent = new Intent(context, BatchSelectVisitAct.class);
		intent.putExtra(KEY_LIST, list);
		intent.putExtra(KEY_CACHE, cache);
		intent.putExtra(KEY_BIZ, biz);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_batch_select_visit);
		if(getIntent() != null) {
			mSrcList = (ArrayList<VisitInfo>) getIntent().getSerializableExtra(KEY_LIST);
			mIsReadFromCache = getIntent().getBooleanExtra(KEY_CACHE, false);
			mBiz = (Biz) getIntent().getSerializableExtra(KEY_BIZ);
		} else {
			// Fallback when there is no Intent: an empty list, no cache, and SetAssist behaviour.
			mSrcList = new ArrayList<VisitInfo>();
			mIsReadFromCache = false;
			mBiz = Biz.SetAssist;
		}
		if(mIsReadFromCache){
			// The cache replaces any list from the extra. Clearing it right after reading means a
			// cached list is handed over only once.
			mSrcList =(ArrayList<VisitInfo>) DataManager.getInstance().getVisitDataManager().getAllDataList();
			DataManager.getInstance().getVisitDataManager().clear();
		}
		trans2WrapperList();
		initView();
	}
	
	private void trans2WrapperList(){
		mList = new ArrayList<>();
		if(mSrcList != null){
			for(VisitInfo info : mSrcList){
				VisitInfoWrapper wrapper = new VisitInfoWrapper();
				wrapper.visitInfo = info;
				// Only RouteReuse keeps each visit's preselection. SetAssist always starts with
				// nothing selected.
				if(mBiz == Biz.RouteReuse) {
					wrapper.isSelected = info.isSelected;
				} else {
					wrapper.isSelected = false;
				}
				mList.add(wrapper);
			}
		}
	}	

	
	protected void initView() {
		super.initTitleEx();
		mCommonTitleView.setTitle("请选择拜访");
		mCommonTitleView.addLeftAction("取消", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// SetAssist shows "next step" because another step follows; other cases show "confirm".
		mCommonTitleView.addRightAction(mBiz==Biz.SetAssist ? "下一步" : "确定", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ArrayList<VisitInfo> list = new ArrayList<>();
				Intent intentData = new Intent();
				// Selected visits are collected in list order. For example, with three rows where
				// the second and third are ticked, the result holds those two visits.
				int count = mAdapter.getCount();
				for(int i=0; i < count; ++i){
					if(mAdapter.getItem(i).isSelected){
						list.add(mAdapter.getItem(i).visitInfo);
					}
				}
				// An empty selection only shows a toast, and the screen stays open.
				if(list.size() == 0) {
					ToastUtils.show("请至少选择一个拜访");
				} else {
					intentData.putExtra(KEY_LIST, list);
					BatchSelectVisitAct.this.setResult(RESULT_OK, intentData);
					finish();
				}
			}
		});
		
		mListView = (ListView) this.findViewById(R.id.lv);
		mListView.setDivider(null);
		
		mAdapter = new BaseObjListAdapter<VisitInfoWrapper>(this, ServiceObjectType.BatchSelectVisit) {
			@Override
			public ObjListViewController createViewController() {
				return CrmConfig.viewControllerProvider.getObjListViewController();
			}
		};
		mAdapter.setCheckable(true);
		mAdapter.setItems(mList);
		// onlyChooseOne returns false to allow several picks, and isPicked mirrors the wrapper
		// flag so the check marks follow isSelected.
		mAdapter.setPicker(new BaseObjListAdapter.CheckedPicker() {
			@Override
			public boolean onlyChooseOne() {
				return false;
			}
			@Override
			public boolean isPicked(Object info) {
				return isWrapperSelected((VisitInfoWrapper) info);
			}
			public boolean isWrapperSelected(VisitInfoWrapper wrapper){
				return wrapper.isSelected;
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VisitInfoWrapper wrapper = mAdapter.getItem(position);
				// Toggles the flag in place, then calls notifyDataSetChanged so the check mark is
				// redrawn.
				wrapper.isSelected = !wrapper.isSelected;
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Selection flags are not saved. On restore, the wrappers are rebuilt from this list using
		// the same Biz rule as at creation.
		outState.putSerializable(KEY_LIST, mSrcList);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so mAdapter already exists and can take the rebuilt list in
		// place of the one onCreate built.
		mSrcList = (ArrayList<VisitInfo>) savedInstanceState.getSerializable(KEY_LIST);
		trans2WrapperList();
		mAdapter.setItems(mList);
		mAdapter.notifyDataSetChanged();
	}
}
