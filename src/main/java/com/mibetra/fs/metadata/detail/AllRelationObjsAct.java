/*
 * Screen listing the records tied to a source record through one relation, hosting a
 * RelationObjsFrag and switching it between view mode 0, edit-for-removal mode 1 and single-pick
 * mode 2 according to the config's action type. The config arrives in the launching intent and is
 * saved across recreation. The activity also serves as the context for the relate and add-related
 * actions, answering their queries from the config, and removes selected relations through
 * MetaDataRepository. Events from relating, adding or unrelating trigger a list refresh or a
 * return to view mode.
 */
package com.mibetra.fs.metadata.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.AddRelatedContext;
import com.mibetra.fs.metadata.actions.MetaAddRelatedAction;
import com.mibetra.fs.metadata.actions.MetaDataRelatedAction;
import com.mibetra.fs.metadata.actions.RelateDataContext;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.contract.RelationObjContract;
import com.mibetra.fs.metadata.detail.fragment.RelationObjsFrag;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.events.MetaDataRelationEvent;
import com.mibetra.fs.metadata.events.MetaDataUnRelationEvent;
import com.mibetra.fs.metadata.events.UnRelationMenuEvent;
import com.mibetra.fs.metadata.list.select_obj.IBarConfirm;
import com.mibetra.fs.metadata.list.select_obj.MetaDataSelectObjectBarFrag;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.list.select_obj.picker.PickMode;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.metadata.utils.MetaDataUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AllRelationObjsAct extends BaseActivity implements RelationObjContract.View, AddRelatedContext, IBarConfirm, RelateDataContext {
	/**
	 * Key used both for the intent extra and for the saved-state entry that holds the serialized
	 * config.
	 */
	private static final String CONFIG = "config";
	/**
	 * Resume task id that makes the list reload the next time doOnResume receives it.
	 */
	private static final int RESUME_REFRESH = 17;
	private RelationObjsFrag mFragment;
	private MetaDataSelectObjectBarFrag mBarFrag;

	private MetaDataRelatedAction mRelatedAction;
	private MetaAddRelatedAction mAddRelatedAction;
	/**
	 * Created only for action type 2; its counter is shared by the list fragment and the bottom
	 * bar and is returned on confirm.
	 */
	private MultiObjectPicker mPicker;
	private RelationObjListConfig mConfig;
	/**
	 * Whether the normal title offers the edit entry; starts false and is updated in
	 * toLookTypeView from whether the list has items.
	 */
	private boolean mShowRemoveMenu = false;

	/**
	 * The config must be Serializable, because initData reads it back with getSerializableExtra.
	 */
	public static Intent getIntent(Context context, RelationObjListConfig config) {
		Intent intent = new Intent(context, AllRelationObjsAct.class);
		intent.putExtra(CONFIG, config);
		return intent;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_meta_all_relation_objs);
		// initData must run first, because initView and the title code read mConfig and mPicker.
		initData(savedInstanceState);
		initView();
		// action types 0 (list) and 2 (pick) use the normal title, others the edit title
		if (mConfig.mActionType == 0 || mConfig.mActionType == 2) {
			updateNormalTitle();
		} else {
			updateEditTitle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saving the config lets initData restore it after recreation, where the saved copy is
		// preferred over the intent's.
		outState.putSerializable(CONFIG, mConfig);
		super.onSaveInstanceState(outState);
	}

	private void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (savedInstanceState == null) {
			mConfig = (RelationObjListConfig) intent.getSerializableExtra(CONFIG);
		} else {
			mConfig = (RelationObjListConfig) savedInstanceState.getSerializable(CONFIG);
		}
		mRelatedAction = new MetaDataRelatedAction(this);
		mAddRelatedAction = new MetaAddRelatedAction(this);

		// Picking mode limits the picker to one record.
		if (mConfig.mActionType == 2) {
			mPicker = new MultiObjectPicker();
			mPicker.setPickMode(PickMode.SINGLE);
		}
	}

	private void initView() {
		initTitleEx();
		mCommonTitleView.setTitle(mConfig.mTitle == null ? "" : mConfig.mTitle);

		mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only when none is found, which avoids duplicates.
		mFragment = (RelationObjsFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
		if (mFragment == null) {
			mFragment = RelationObjsFrag.newInstance(mConfig, mPicker == null ? null : mPicker.mCounter);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.frag_container, mFragment);
			// commitAllowingStateLoss does not throw if state was already saved, but the
			// transaction can then be lost.
			ft.commitAllowingStateLoss();
		}

		// The confirm bar appears only in picking mode and shows the related object's display name
		// alongside the shared counter.
		if (mConfig.mActionType == 2) {
			mBarFrag = (MetaDataSelectObjectBarFrag) getSupportFragmentManager().findFragmentById(R.id.select_obj_frag_container);
			if (mBarFrag == null) {
				mBarFrag = MetaDataSelectObjectBarFrag.newInstance(mConfig.mRefTabObject.getObjectDescribe().getDisplayName(), mPicker == null ? null : mPicker.mCounter);
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.replace(R.id.select_obj_frag_container, mBarFrag);
				ft.commitAllowingStateLoss();
			}
		}
	}

	public void updateEditTitle() {
		// Both sides are cleared because each title mode installs its own actions; this also drops
		// the back action added in initView.
		mCommonTitleView.getRightLayout().removeAllViews();
		mCommonTitleView.getLeftLayout().removeAllViews();

		mCommonTitleView.setTitle("编辑" + mConfig.mRefTabObject.getObjectDescribe().getDisplayName());
		// The left action removes relations only when at least one list item is selected.
		mCommonTitleView.addLeftAction("移除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mFragment.getSelectedItems().isEmpty()) {
					unRelationObjs();
				}
			}
		});
		mCommonTitleView.addRightAction("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the screen was started with type 1, the right action closes it; otherwise
				// the list returns to view or pick mode.
				if (mConfig.mActionType == 1) {
					finish();
				} else {
					toLookTypeView();
				}
			}
		});
	}

	private void unRelationObjs() {
		showLoading();
		// Removes the selected items from the source record's relation. On success,
		// UnRelationMenuEvent sends this screen back to view mode through its own subscriber, and
		// the list reloads.
		MetaDataRepository.getInstance().removeAssociate(getApiName(), getObjectData().getID(), getAssociateApiName(), mFragment.getSelectedItems(), getRelatedListName(), new MetaDataSource.RemoveAssociateCallBack() {
			@Override
			public void onSuccess() {
				dismissLoading();
				PublisherEvent.post(new UnRelationMenuEvent());
				PublisherEvent.post(new MetaDataUnRelationEvent());
				refreshObjs();
			}

			@Override
			public void onFailure(String errorMsg) {
				dismissLoading();
				ToastUtils.show(errorMsg);
			}
		});
	}

	public void updateNormalTitle() {
		mCommonTitleView.getRightLayout().removeAllViews();
		mCommonTitleView.getLeftLayout().removeAllViews();
		mCommonTitleView.setTitle(mConfig.mRefTabObject.getObjectDescribe().getDisplayName());

		mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When relating is allowed, the title offers relate plus edit, the edit entry only if the
		// list was found non-empty and unrelating is allowed; otherwise it offers add, if
		// permitted.
		if (mConfig.mShowRelAction) {
			mCommonTitleView.addRightAction(R.drawable.meta_obj_relation_list, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mRelatedAction.execute(AllRelationObjsAct.this);
				}
			});
			if (mShowRemoveMenu && mConfig.mShowUnRelAction) {
				mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toEditTypeView();
					}
				});

			}
		} else {
			if (mConfig.mShowNewAction) {
				mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mAddRelatedAction.execute(AllRelationObjsAct.this);
					}
				});
			}
		}

	}

	@Override
	public void onClickConfirm(View view) {
		Intent data = null;
		// Only picking mode returns the counter under "key_counter"; other modes return RESULT_OK
		// with null data.
		if (mPicker != null) {
			data = new Intent();
			data.putExtra("key_counter", mPicker.mCounter);
		}
		setResult(RESULT_OK, data);
		finish();
	}


	public void toLookTypeView() {
		if (mConfig.mActionType == 2) {
			// In picking mode, leaving edit goes back to mode 2 instead of view mode 0.
			toSelectTypeView();
		} else if (mFragment.isActive()) {
			// The edit entry disappears once the list is empty, for example after the last related
			// item is removed.
			this.mShowRemoveMenu = !mFragment.isEmpty();
			updateNormalTitle();
			mFragment.setActionType(0);
		}
	}

	public void toEditTypeView() {
		// Mode changes only happen while the fragment reports itself active; otherwise the title
		// and mode are left unchanged.
		if (mFragment.isActive()) {
			updateEditTitle();
			mFragment.setActionType(1);
		}
	}

	public void toSelectTypeView() {
		if (mFragment.isActive()) {
			updateNormalTitle();
			mFragment.setActionType(2);
		}
	}


	public void refreshObjs() {
		mFragment.refreshObjs();
	}


	@Override
	public void setPresenter(RelationObjContract.Presenter presenter) {
	}

	@Override
	public String getAssociateApiName() {
		return mConfig.mRefTabObject.getApiName();
	}

	@Override
	public String getRelatedListName() {
		return mConfig.mLookupRelatedListName;
	}

	@Override
	public String getAssociatedFieldApiName() {
		return mConfig.mLookupFieldName;
	}

	@Override
	public ObjectDescribe getAssociatedObjDescribe() {
		return mConfig.mRefTabObject.getObjectDescribe();
	}

	@Override
	public ObjectData getBackFillObjectData() {
		return null;
	}

	/**
	 * The source record's describe API name; together with its ID it identifies the record whose
	 * relations are removed.
	 */
	@Override
	public String getApiName() {
		return mConfig.mSourceData.getObjectDescribeApiName();
	}

	@Override
	public ObjectData getObjectData() {
		return mConfig.mSourceData;
	}

	@Override
	public ObjectDescribe getObjectDescribe() {
		return null;
	}

	@Override
	protected void doOnResume(int resumeTaskId) {
		super.doOnResume(resumeTaskId);
		// Reloads only for the RESUME_REFRESH task, so several relate or add events seen before
		// resume lead to a refresh only when that task runs.
		if (resumeTaskId == RESUME_REFRESH && mFragment != null) {
			mFragment.startRefresh();
		}
	}

	@Override
	protected List<ISubscriber> onGetEvents() {
		List<ISubscriber> data = super.onGetEvents();
		// Unrelation events return the screen to view or pick mode, whether the removal happened
		// here or elsewhere.
		data.add(new MainSubscriber<UnRelationMenuEvent>() {
			@Override
			public void onEventMainThread(UnRelationMenuEvent event) {
				toLookTypeView();
			}
		});
		// Relating or adding records posts a refresh for the next resume instead of reloading at
		// once.
		data.add(new MainSubscriber<MetaDataRelationEvent>() {
			@Override
			public void onEventMainThread(MetaDataRelationEvent event) {
				postOnResume(RESUME_REFRESH);
			}
		});
		data.add(new MainSubscriber<MetaDataAddEvent>() {
			@Override
			public void onEventMainThread(MetaDataAddEvent event) {
				postOnResume(RESUME_REFRESH);
			}
		});
		return data;
	}

	@Override
	public String getTargetApiName() {
		return mConfig.mRefTabObject.getApiName();
	}

	@Override
	public BackFillInfos getBackFillInfo() {
		// Back-fill info is built from the related list name and the source record, with the last
		// flag passed as false.
		return MetaDataUtils.buildBackFillInfos(mConfig.mLookupRelatedListName, mConfig.mSourceData, false);
	}
}
