/*
 * Abstract activity shell that renders user-defined (custom) fields as model views for viewing,
 * adding or editing a record, with the concrete screen supplying the presenter and per-field
 * hooks. onCreate runs in a fixed order: set the layout, build the renderer and its listener, find
 * the containers, then create the presenter, bind the file service and call start, which in
 * BaseFakeUserDefinedPresenter leads back to updateCustomViews. Once every view has been rendered,
 * the views are filtered and preprocessed asynchronously behind a loading indicator. After that,
 * picture fields are collected, attachment fields are wired to the presenter's uploader, and the
 * subclass hook allModelViewDisplayed runs. A separate location flow checks permission, registers
 * listeners and keeps the first successful fix in mAddress, which is pushed both to the presenter
 * and to the picture fields.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.CrmModelViewUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldMVRenderer;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ICrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.ModelViewsRenderer;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.MultiPicChoiceModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtilsEnhance;
import com.sybefen.plugin.crm.custom_field.IPreprocessCustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.FieldModelViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * <br/> 自定义字段壳Act基类
 */

public abstract class BaseFakeUserDefinedAct<T extends BaseFakeUserDefinedContract.Presenter> extends BaseActivity implements BaseFakeUserDefinedContract.View {
	/**
	 * Null until onCreate calls getPresenter; the renderer callbacks read it, which works because
	 * rendering only begins from start() after assignment.
	 */
	protected T mPresenter;
	protected ViewType mViewType;

	/**
	 * 存放所有的显示类型视图
	 */
	protected List<CustomFieldModelView> mModelViews;

	/**
	 * Builds the read-only or editable model views from field definitions and their data in
	 * updateCustomViews.
	 */
	private FieldModelViewController mModelViewController = new FieldModelViewController();

	/**
	 *  多图选择模型 List
	 */
	protected List<MultiPicChoiceModel> mMultiPicChoiceModels = new ArrayList<>();

	protected LinearLayout mViewContainer;
	protected LinearLayout mConfigContainer;
	private CustomFieldMVRenderer mModelViewRender;


	/**
	 *  自定义字段基础框架视图状态
	 */
	public enum ViewType{Info, Add, Edit;}
	public static final String VIEW_TYPE = "view_type";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fake_userdefinedfiled);
		initData(savedInstanceState);
		initView();
		// initData and initView must run before this, because start() reaches updateCustomViews,
		// which uses mModelViewRender and mViewContainer.
		mPresenter = getPresenter(this, this);
		mPresenter.bindService();
		mPresenter.start();
	}

	protected void initData(Bundle savedInstanceState) {
		mModelViewRender = new CustomFieldMVRenderer(this);
		mModelViewRender.addDisplayListener(new ModelViewsRenderer.OnModelViewDisplayListener() {
			@Override
			public void onModelViewDisplayed(ICrmModelView crmModelView, android.view.View view) {
				modelViewDisplayed((CustomFieldModelView) crmModelView);
			}

			@Override
			public void onAllModelViewDisplayed(List<ICrmModelView> crmModelViews) {
				// Replaces mModelViews with only the custom-field views from this render pass;
				// dealUploaderCreateSuccess later iterates this same list.
				mModelViews = CustomFieldUtils.filterCustomFieldViews(CrmModelViewUtils.toCrmModelViews(crmModelViews));
				CustomFieldUtilsEnhance.preprocessAsync(null, mModelViews,
						new IPreprocessCustomFieldModelView() {
							@Override
							public void onBegin() {
								showLoading();
							}

							@Override
							public void onEnd() {
								dismissLoading();
								// Cleared first so that re-rendering through updateCustomViews
								// does not collect the same picture fields twice.
								mMultiPicChoiceModels.clear();
								// With no views, the method returns after hiding the loading
								// indicator and never calls allModelViewDisplayed.
								if (mModelViews == null || mModelViews.size() < 1)
									return;
								for (final CustomFieldModelView cfMV : mModelViews) {
									final UserDefinedFieldInfo fieldInfo = cfMV.getTag();

									if (cfMV instanceof MultiPicChoiceModel) {
										MultiPicChoiceModel multiPicChoiceModel = (MultiPicChoiceModel) cfMV;
										mMultiPicChoiceModels.add(multiPicChoiceModel);
									} else if(cfMV instanceof AttachModel){
										/* 对附件处理,使用 FS服务*/
										AttachModel attachModel = (AttachModel) cfMV;
										// The presenter's uploader can still be null here if the
										// file service has not connected yet;
										// dealUploaderCreateSuccess then sets it on each
										// AttachModel once it arrives.
										attachModel.setCallback(attachModel.createCallback(
												AttachModel.Type.NEW, mPresenter.getUploader(), null,
												getAttachSrcByFiledName(fieldInfo.mFieldname), fieldInfo));
									}
								}
								// mAddress stays null until the first successful location result;
								// a later fix is applied again from mLocationListener.
								CustomFieldUtils.setAddressToPicChoices(mAddress, mMultiPicChoiceModels);

								allModelViewDisplayed(mModelViews);
							}
						});
			}
		});
	}
	protected void initView() {
		initTitleEx();

		mConfigContainer = (LinearLayout) findViewById(R.id.config_container);
		mViewContainer = (LinearLayout) findViewById(R.id.container);
	}

	/**
	 * Guarded because mConfigContainer is only set in initView.
	 */
	public void hideConfigContainer(boolean hide){
		if (mConfigContainer != null)
			mConfigContainer.setVisibility(hide ? android.view.View.GONE : android.view.View.VISIBLE);
	}


	@Override
	public void dealUploaderCreateSuccess() {
		// The service may connect before rendering finishes; in that case the list is still empty
		// and onEnd passes the uploader when it creates each attachment callback.
		if (mModelViews == null || mModelViews.isEmpty()) return;
		for (CustomFieldModelView cfMV : mModelViews) {
			if (cfMV instanceof AttachModel)
				((AttachModel) cfMV).setUploader(mPresenter.getUploader());
		}
	}

	@Override
	public void updateCustomViews(List fieldInfos, List fieldDataInfos, ViewType viewType) {
		// Clearing both the container and the renderer makes each call replace the previous views
		// rather than append to them.
		mViewContainer.removeAllViews();
		mModelViewRender.clear();

		// Only Info produces read-only views; Add and Edit both go through createEditModelViews.
		if (viewType == ViewType.Info) {
			List<CustomFieldModelView> infoViews = mModelViewController.createShowModelViews(mContext, fieldInfos, fieldDataInfos, BaseFakeUserDefinedAct.class);
			mViewContainer.addView(mModelViewRender.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(infoViews))));
		} else {
			List<CustomFieldModelView> editViews = mModelViewController.createEditModelViews(mContext, fieldInfos, fieldDataInfos, false, BaseFakeUserDefinedAct.class);
			mViewContainer.addView(mModelViewRender.renderModelViews(CrmModelViewUtils.toICrmModelViews(CustomFieldUtils.toCrmModelViews(editViews))));
		}
	}

	//  详情/创建/编辑生成的 ModelView 对象
	public abstract void allModelViewDisplayed(List<CustomFieldModelView> fieldViews);
	public abstract void modelViewDisplayed(CustomFieldModelView customFieldModelView);
	// 创建 Presenter
	public abstract T getPresenter(BaseActivity act, BaseFakeUserDefinedContract.View v);
	protected abstract ServiceObjectType getObjType();

	/* 根据字段名获取附件来源 */
	public abstract AttachSrc getAttachSrcByFiledName(String fieldName);
	public abstract String getAddressModelFiledName();
	public abstract String getLocationModelFiledName();
	public abstract String getCascadeModelFiledName();

	/*  地址定位 */
	private IFsMultiLocationManager mFsMultiLocationManager;
	private FsLocationResult mAddress;
	public void startLocation(final FsLocationListener listener) {
		// Without coarse-location permission, the method asks for it and calls itself again once
		// it is granted, returning now without registering anything.
		if(!PermissionExecuter.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
			new PermissionExecuter().requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {
				@Override
				public void exe() {
					startLocation(listener);
				}
			});
			return;
		}

		// Fetched lazily once and reused, so stopLocation does nothing before the first start.
		if(mFsMultiLocationManager == null){
			mFsMultiLocationManager = Shell.getLocationManager();
		}
		// Registers the caller's listener and mLocationListener.
		mFsMultiLocationManager.registerLocationListener(listener);
		mFsMultiLocationManager.registerLocationListener(mLocationListener);
	}
	/**
	 * One-shot listener: it unregisters itself on the first callback, whatever the result, so a
	 * new fix needs another startLocation call.
	 */
	private FsLocationListener mLocationListener = new FsLocationListener() {
		@Override
		public void onLocationReceived(FsLocationResult locationResult, int resultCode) {
			CrmLog.d(TAG, "onLocationReceived: " + locationResult);
			stopLocation(this);
			switch (resultCode) {
				// Only result code 0 with a non-null result is accepted; any other code is logged
				// and the previous mAddress is kept.
				case 0: // 定位成功
					if (locationResult != null) {
						mAddress = locationResult;
						mPresenter.updateLocation(locationResult);
						CustomFieldUtils.setAddressToPicChoices(mAddress, mMultiPicChoiceModels);
					}
					break;
				default:
					CrmLog.w(TAG, "onLocationReceived fail, resultCode= " + resultCode);
					break;
			}
		}
	};
	public void stopLocation(FsLocationListener listener) {
		if (mFsMultiLocationManager != null)
			mFsMultiLocationManager.unRegisterLocationListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to the renderer so the model view that launched a picker or another screen
		// receives its result.
		mModelViewRender.dispatchActivityResult(requestCode, resultCode, data);
	}
}
