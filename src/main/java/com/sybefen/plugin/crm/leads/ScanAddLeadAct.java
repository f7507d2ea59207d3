/*
 * Form for adding or editing a sales lead, prefilled from a local contact entity and, when opened
 * from a lead-pool list, from the pool's ID. The getAddIntent, getEditIntent and
 * getAddIntentForLeadsPool factories fill extras. initData reads them back, or reads the saved
 * state, and derives mDataInfos from the contact. The presenter gets a copy of that data filtered
 * by field permission. updateCustomViews merges the data, limits the fields shown to preset and
 * required ones, and renders the views. Both save buttons call the presenter's addLead and then
 * onSaveClick. onActivityResult handles returns from the save flow and from the duplicate-check
 * screen.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthDataHelper;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.ExtendProp;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.leads.contract.AddOrEditLeadsContract;
import com.sybefen.plugin.crm.leads.presenter.ScanAddLeadPresenter;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanAddLeadAct extends BaseUserDefinedAddOrEditAct<AddOrEditLeadsContract.Presenter>
		implements AddOrEditLeadsContract.View {
	private static final String KEY_LEADS_ENTITY = "key_leads_entity";
	private static final String KEY_LEADS_POOL_ENTITY = "key_leads_pool_entity";
	/**
	 * Request code for the duplicate-check screen opened in go2CheckResult and handled in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE_CHECK_RESULT = 4878;
	/**
	 * Key for the entry source, used both for intent extras and for the saved state.
	 */
	public static String FROMSOURCE = "fromsource";
	private ContactAction.FROMSOURCE fromsource;
	private LeadsEntity mLeadsEntity;
	private LeadsPoolEntity leadsPoolEntity;

	private LocalContactEntity localContactEntity;

	private TextView saveTV;
	private TextView saveContinueTV;
	private List<UserDefinedFieldInfo> oldFiledInfoList;
	private List<UserDefinedFieldInfo> presetFieldInfoList;
	/**
	 * Field names shown in the form even when optional; resetFieldInfos matches them exactly
	 * against mFieldname.
	 */
	private String[] presetFieldNames = {"SalesClueName", "Company", "Remark", "Department", "Position", "ContactWay",
			"Mobile", "Email", "URL", "Address", "SalesCluePoolID"};
	/**
	 * Set only when request 1023 returns RESULT_OK; the back action uses it to choose the result
	 * code.
	 */
	private boolean isSaveSuccess = false;

	/**
	 * No contact extra is set, so initData passes null to CustomerUtils.buildContactCustomFields.
	 */
	public static Intent getAddIntent(Context ctx) {
		Intent intent = new Intent(ctx, ScanAddLeadAct.class);
		intent.putExtra("is_edit_model", false);
		return intent;
	}

	public static Intent getAddIntent(Context ctx, List<UserDefineFieldDataInfo> datas, ContactAction.FROMSOURCE fromsource) {
		Intent intent = new Intent(ctx, ScanAddLeadAct.class);
		intent.putExtra("is_edit_model", false);
		// Stored under "defined_data_infos"; this class does not read that key itself.
		intent.putExtra("defined_data_infos", (Serializable) datas);
		intent.putExtra(FROMSOURCE, fromsource);
		return intent;
	}

	public static Intent getAddIntent(Context ctx, LocalContactEntity localContactEntity, ContactAction.FROMSOURCE fromsource) {
		Intent intent = new Intent(ctx, ScanAddLeadAct.class);
		intent.putExtra("is_edit_model", false);
		intent.putExtra("local_contact", localContactEntity);
		intent.putExtra(FROMSOURCE, fromsource);
		return intent;
	}

	public static Intent getAddIntent(Context ctx, LocalContactEntity localContactEntity, ContactAction.FROMSOURCE fromsource, CrmSourceObject relatedObjectSourceObject) {
		Intent intent = new Intent(ctx, ScanAddLeadAct.class);
		intent.putExtra("is_edit_model", false);
		intent.putExtra("local_contact", localContactEntity);
		intent.putExtra(FROMSOURCE, fromsource);
		// The related object extra is added only when one is given.
		if (relatedObjectSourceObject != null) {
			intent.putExtra("relatedObjectSourceObject", relatedObjectSourceObject);
		}
		return intent;
	}

	/**
	 * The only factory that sets edit mode and passes a lead entity; it passes no contact.
	 */
	public static Intent getEditIntent(Context ctx, LeadsEntity leadsEntity, ArrayList<UserDefineFieldDataInfo> datas) {
		Intent intent = new Intent(ctx, ScanAddLeadAct.class);
		intent.putExtra("is_edit_model", true);
		intent.putExtra("defined_data_infos", datas);
		intent.putExtra(KEY_LEADS_ENTITY, leadsEntity);
		return intent;
	}

	/**
	 * The pool entity is only used when fromsource is LEADSPOOLLIST, in updateCustomViews.
	 */
	public static Intent getAddIntentForLeadsPool(Context ctx, LocalContactEntity localContactEntity, ContactAction.FROMSOURCE fromsource, LeadsPoolEntity leadsPoolEntity) {
		Intent intent = new Intent(ctx, ScanAddLeadAct.class);
		intent.putExtra("is_edit_model", false);
		intent.putExtra("local_contact", localContactEntity);
		intent.putExtra(FROMSOURCE, fromsource);
		intent.putExtra(KEY_LEADS_POOL_ENTITY, leadsPoolEntity);
		return intent;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The saved-state keys match those written in onSaveInstanceState, so a recreated activity
		// gets back the same entity, source, pool and contact.
		if (savedInstanceState != null) {
			mLeadsEntity = (LeadsEntity) savedInstanceState.getSerializable(KEY_LEADS_ENTITY);
			fromsource = (ContactAction.FROMSOURCE) savedInstanceState.getSerializable(FROMSOURCE);
			leadsPoolEntity = (LeadsPoolEntity) savedInstanceState.getSerializable(KEY_LEADS_POOL_ENTITY);
			localContactEntity = (LocalContactEntity) savedInstanceState.getSerializable("local_contact");
		} else {
			mLeadsEntity = (LeadsEntity) getIntent().getSerializableExtra(KEY_LEADS_ENTITY);
			fromsource = (ContactAction.FROMSOURCE) getIntent().getSerializableExtra(FROMSOURCE);
			leadsPoolEntity = (LeadsPoolEntity) getIntent().getSerializableExtra(KEY_LEADS_POOL_ENTITY);
			localContactEntity = (LocalContactEntity) getIntent().getSerializableExtra("local_contact");
		}
		// Replaces whatever mDataInfos held after super.initData with fields built from the local
		// contact.
		mDataInfos = CustomerUtils.buildContactCustomFields(localContactEntity);
	}

	@Override
	protected void initTitleEx() {
		super.initTitleEx();
		mCommonTitleView.setTitle("扫名片");
		// Both action sides are cleared, then a single back action is added, so back is the only
		// title action.
		mCommonTitleView.removeAllLeftActions();
		mCommonTitleView.removeAllRightActions();
		mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reports RESULT_OK only after a save confirmed through request 1023;
				// otherwise it reports RESULT_CANCELED.
				if (isSaveSuccess) {
					setResult(RESULT_OK, new Intent());
				} else {
					setResult(RESULT_CANCELED, new Intent());
				}
				finish();
			}
		});
		// Goes with initView hiding mShowOrHideLayout, so the show/hide toggle never appears.
		mIsNotShowShowOrHideLayout = true;
	}

	@Override
	protected FieldOwnerType getFieldOwnerType() {
		return FieldOwnerType.LEADS;
	}

	@Override
	protected AttachSrc getAttachSrc() {
		return AttachSrc.LEAD;
	}

	@Override
	protected String getAttachDataId() {
		// Null while adding, because only getEditIntent supplies a lead entity.
		return mLeadsEntity == null ? null : mLeadsEntity.salesClueID;
	}

	@Override
	protected AddOrEditLeadsContract.Presenter getPresenter() {
		// Reads mLeadsEntity, fromsource and leadsPoolEntity, so initData must have filled them
		// before this is called; the data passed is limited to fields that pass getAuthData.
		return new ScanAddLeadPresenter(this, FieldOwnerType.LEADS, mLeadsEntity == null ? null : mLeadsEntity.salesClueID,
				mIsEditModel, mIsAddedToDetail, getAuthData(ServiceObjectType.SalesClue.value, mDataInfos), this, fromsource, leadsPoolEntity);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.layout_scan_add_lead_main;
	}

	@Override
	public void updateCustomViews(List<UserDefinedFieldInfo> definedFieldInfos,
								  List<UserDefineFieldDataInfo> definedFieldDataInfos) {
		super.updateCustomViews(definedFieldInfos, definedFieldDataInfos);

		List<UserDefineFieldDataInfo> finalDataInfos;
		// In add mode, back-fill values are merged into the field data; in edit mode the given
		// data is used unchanged.
		finalDataInfos = mIsEditModel ? definedFieldDataInfos :
				CustomFieldUtils.mergeBackFillData(mBackFillInfoMap, definedFieldInfos, definedFieldDataInfos);

		// Opening from the pool list adds a SalesCluePoolID entry, so the new lead is prefilled
		// with that pool.
		if (ContactAction.FROMSOURCE.LEADSPOOLLIST == fromsource && leadsPoolEntity != null) {
			finalDataInfos.add(makeLeadsPoolUserDefineData(leadsPoolEntity));
		}

		// The renderer is cleared first, so each update renders one fresh set of views.
		mModelViewRenderer.clear();
		ArrayList<UserDefinedFieldInfo> fieldInfos = resetFieldInfos(definedFieldInfos);
		// The views are kept in presetFieldModelViews, so onSaveClick hands the presenter the same
		// views that were rendered.
		presetFieldModelViews = mModelViewController.createEditModelViews(this, fieldInfos, finalDataInfos,
				!mIsEditModel, getClass());
		mModelViewRenderer.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(dealModelViewsBeforeRender(presetFieldModelViews))), true);
		showFirstEditModelViewSoftInput();
	}

	@Override
	protected void initView() {
		super.initView();
		mShowOrHideLayout.setVisibility(View.GONE);
		// Together with resetFieldInfos, this leaves visibility to each field's new_IsVisible flag
		// rather than a collapsed view.
		mModelViewRenderer.setShowAllFields(true);
		saveTV = (TextView) findViewById(R.id.save);
		saveTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ScanAddLeadPresenter) mPresenter).addLead(false);
				// The cast relies on getPresenter and onActivityResult only ever creating
				// ScanAddLeadPresenter; the argument is false for plain save and true for
				// save-and-continue-scan.
				onSaveClick();
			}
		});
		saveContinueTV = (TextView) findViewById(R.id.save_continue_scan);
		saveContinueTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ScanAddLeadPresenter) mPresenter).addLead(true);
				onSaveClick();
			}
		});
		if (mIsEditModel) {
			// The config area, which holds the add-creator checkbox, is shown only when adding.
			findViewById(R.id.config_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.config_layout).setVisibility(View.VISIBLE);
		}
		// If the layout lacks this view it stays null, and isAddCreatorToTeamMember then returns
		// false.
		mCreatorAddToTeamMember = (CheckBox) findViewById(R.id.add_creator_to_team_member);
	}

	@Override
	protected ArrayList<UserDefinedFieldInfo> resetFieldInfos(List<UserDefinedFieldInfo> definedFieldInfos) {
		ArrayList<UserDefinedFieldInfo> tmpFieldInfos;
		tmpFieldInfos = super.resetFieldInfos(definedFieldInfos);
		//销售线索：名片上只显示预设字段和必填字段
		ArrayList<UserDefinedFieldInfo> userDefinedFieldInfos = new ArrayList<>();

		// A null or empty input returns the superclass list untouched; otherwise the result is
		// rebuilt below.
		if (definedFieldInfos != null && definedFieldInfos.size() >= 1) {

			for (UserDefinedFieldInfo tmpFieldInfo : tmpFieldInfos) {
				// Type-1 entries are hidden and left out of the result, so only the header added
				// below remains.
				if (tmpFieldInfo.mFieldtype == 1) {
					tmpFieldInfo.extendPropEntity.new_IsVisible = false;
					continue;
				}
				// For example, an optional "Email" is hidden here and shown again by the name
				// loop, while an optional field not in presetFieldNames stays hidden; a required
				// field keeps its existing visibility.
				if (!tmpFieldInfo.mIsnotnull) {
					//非必填字段默认隐藏
					tmpFieldInfo.extendPropEntity.new_IsVisible = false;
				}
				for (String presetFieldName : presetFieldNames) {
					if (TextUtils.equals(tmpFieldInfo.mFieldname, presetFieldName)) {
						tmpFieldInfo.extendPropEntity.new_IsVisible = true;
						break;
					}
				}
				userDefinedFieldInfos.add(tmpFieldInfo);
			}
			// A visible entry of the same type 1, with an empty name, is put at index 0 as the
			// single header of the list.
			UserDefinedFieldInfo sale = new UserDefinedFieldInfo();
			sale.extendPropEntity = new ExtendProp();
			sale.extendPropEntity.new_IsVisible = true;
			sale.mFieldcaption = "销售线索信息";
			sale.mFieldtype = 1;
			sale.mFieldname = "";
			userDefinedFieldInfos.add(0, sale);
			return userDefinedFieldInfos;
		}

		return tmpFieldInfos;
	}

	/**
	 * 从线索池进入时，将线索池ID作为预填字段
	 */
	public static UserDefineFieldDataInfo makeLeadsPoolUserDefineData(LeadsPoolEntity leadsPoolEntity) {
		// leadsPoolEntity must not be null; the caller in updateCustomViews checks this. The name
		// matches an entry in presetFieldNames, so the field stays visible in the form.
		UserDefineFieldDataInfo leadsPoolUserDefineDataInfo = new UserDefineFieldDataInfo();
		leadsPoolUserDefineDataInfo.mFieldtype = 8;
		leadsPoolUserDefineDataInfo.mFieldname = "SalesCluePoolID";
		leadsPoolUserDefineDataInfo.mFieldvalue = new UserDefineFieldValueInfo();
		leadsPoolUserDefineDataInfo.mFieldvalue.mValue = leadsPoolEntity.SalesCluePoolID;
		return leadsPoolUserDefineDataInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1023 returning RESULT_CANCELED still ends this screen with RESULT_OK.
		if (resultCode == RESULT_CANCELED && requestCode == 1023) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
		else if (requestCode == 1023 && resultCode == RESULT_OK) {
			// On success the presenter is rebuilt from the contact returned in data and restarted;
			// without data only the success flag changes.
			isSaveSuccess = true;
			if (data != null) {
				LocalContactEntity localContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
				List<UserDefineFieldDataInfo> userDefineFieldDataInfos = CustomerUtils.buildContactCustomFields(localContactEntity);
				mPresenter = new ScanAddLeadPresenter(this, FieldOwnerType.LEADS, mLeadsEntity == null ? null : mLeadsEntity.salesClueID,
						mIsEditModel, mIsAddedToDetail, getAuthData(ServiceObjectType.SalesClue.value, userDefineFieldDataInfos), this, fromsource, leadsPoolEntity);
				mPresenter.start();
			}
		} else if (requestCode == REQUEST_CODE_CHECK_RESULT && resultCode == RESULT_OK) {
			//查重结果页返回后继续新建
			mPresenter.onAddContinue();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes the same keys that initData reads back on recreation.
		outState.putSerializable("local_contact", localContactEntity);
		outState.putSerializable(FROMSOURCE, fromsource);
		outState.putSerializable(KEY_LEADS_POOL_ENTITY, leadsPoolEntity);
		outState.putSerializable(KEY_LEADS_ENTITY, mLeadsEntity);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void go2CheckResult(String scene, DuplicateSearchByTypeResult result) {
		// The result arrives in onActivityResult under REQUEST_CODE_CHECK_RESULT.
		Intent intent = CheckResultAct.getIntentFromAddNew(this, true, CoreObjType.SalesClue.apiName, getString(R.string.transfer_still), result);
		startActivityForResult(intent, REQUEST_CODE_CHECK_RESULT);
	}

	/**
	 * Null input gives null and an empty list gives an empty list; a field is kept only when its
	 * permission value for objType is exactly 2.
	 */
	private List<UserDefineFieldDataInfo> getAuthData(int objType, List<UserDefineFieldDataInfo> dataInfos) {
		if (dataInfos == null)
			return null;
		List<UserDefineFieldDataInfo> authDatas = new ArrayList<>();
		for (UserDefineFieldDataInfo data : dataInfos) {
			//只保留权限值为2的字段
			if (UDFAuthDataHelper.findFieldAuth(objType, data.mFieldname) == 2) {
				authDatas.add(data);
			}
		}
		return authDatas;
	}

	/**
	 * Starts empty and is replaced on each updateCustomViews, so a save before the first render
	 * passes an empty list.
	 */
	private List<CustomFieldModelView> presetFieldModelViews = new ArrayList<>();

	@Override
	protected void onSaveClick() {
		// The rendered views go to the presenter first; the team-member choice is set on it
		// afterwards.
		mPresenter.onSaveClick(presetFieldModelViews);
		mPresenter.setCreatorAddToTeamMember(isAddCreatorToTeamMember());
	}

	private CheckBox mCreatorAddToTeamMember;

	/**
	 * Without the checkbox, the creator is never added to the team.
	 */
	private boolean isAddCreatorToTeamMember() {
		if (mCreatorAddToTeamMember != null)
			return mCreatorAddToTeamMember.isChecked();
		return false;
	}
}
