/*
 * Shows a smart form's QR-code preview. From it the user can download the image, share it with a
 * long press, or open the settings editor. Launch parameters come from the Intent or from saved
 * state, and onCreate requires a form description with a non-empty id. It then builds the views,
 * initialises ShareUtils and starts a SmartFormInfoPresenter. update, part of the view contract,
 * loads the form card's QR image. The settings editor's RESULT_OK payload goes to the presenter's
 * refreshData, and the save and share actions also go through the presenter.
 */
package com.mibetra.fs.metadata.smartform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.js.utils.ShareUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.SmartFormListItemInfo;
import com.mibetra.fs.metadata.beans.SmartFormVO;
import com.mibetra.fs.metadata.commonviews.GuidePopWindow;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.smartform.contracts.SmartFormInfoContract;
import com.mibetra.fs.metadata.smartform.presenters.SmartFormInfoPresenter;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.metadata.tick.MetaDataSubModule;
import com.mibetra.fs.metadata.utils.SharedPreferencesUtils;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

public class SmartFormInfoAct extends BaseActivity implements SmartFormInfoContract.View {

    private static final String API_NAME_KEY = "api_name_key";
    private static final String DATA_KEY = "data_key";
    private static final String TARGET_API_NAME_KEY = "target_api_name_key";
    private static final String TARGET_OBJECT_ID_KEY = "target_object_id_key";
    private static final String NEED_GENERATE = "need_generate";
    private static final String FORM_DES = "form_des";

    private String mApiName;
    private SmartFormListItemInfo mFormDes;
    private String mTargetApiName;
    private String mTargetObjectID;
    private ImageView mImageView;
    private SmartFormVO mSmartFormVO;
    private View mSettingLayout;
    /**
     * One light grey drawable is used as the placeholder while loading, for an empty URI and on
     * failure.
     */
    private Drawable mLoadDrawable = new ColorDrawable(Color.parseColor("#f4f3f3"));
    /**
     * Images are cached on disk but not in memory, scaled to the target size, and decoded as
     * RGB_565, which uses two bytes per pixel and no alpha.
     */
    private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(mLoadDrawable)
            .showImageForEmptyUri(mLoadDrawable)
            .showImageOnFail(mLoadDrawable)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private SmartFormInfoContract.Presenter mPresenter;
    /**
     * SharedPreferences flag recording that the long-press hint has already been shown.
     */
    private final String SP_KEY_GUIDE_SHOWN = "SMART_FORM_GUIDE_SHOWN";
    /**
     * Request code for the settings editor. The launch in the setInfoTxt click listener passes the
     * literal 1, which must stay equal to this value.
     */
    private final int RQ_EDIT_DATA = 1;
    /**
     * True only after the current QR image has finished loading; it is reset to false on each
     * update and on load failure.
     */
    private boolean imageLoaded;
    /**
     * Passed to the presenter as the generateQRCode launch flag.
     */
    private boolean needGenerate;

    public static Intent getIntent(
            Context context,
            String apiName,
            String targetApiName,
            String targetObjectID,
            SmartFormListItemInfo formDes,
            SmartFormVO smartFormVO,
            boolean generateQRCode) {
        Intent intent = new Intent(context, SmartFormInfoAct.class);
        intent.putExtra(API_NAME_KEY, apiName);
        intent.putExtra(TARGET_API_NAME_KEY, targetApiName);
        intent.putExtra(TARGET_OBJECT_ID_KEY, targetObjectID);
        intent.putExtra(FORM_DES, formDes);
        intent.putExtra(DATA_KEY, smartFormVO);
        intent.putExtra(NEED_GENERATE, generateQRCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_form_info);
        initData(savedInstanceState);
        // A missing description or empty id ends the screen before initView, which reads mFormDes
        // for the title and mSmartFormVO for the settings row.
        if (mFormDes == null || TextUtils.isEmpty(mFormDes.getId())) {
            ToastUtils.show("表单ID为空");
            finish();
        } else {
            initView();
            // ShareUtils is initialised with the host app here and detached again in onDestroy.
            ShareUtils.getInstance().init(HostInterfaceManager.getHostInterface().getApp());
            // this is passed for two of the presenter's parameters, along with the launch values;
            // start begins the presenter's work.
            mPresenter = new SmartFormInfoPresenter(this, this, mFormDes, mSmartFormVO, mTargetApiName, mTargetObjectID, needGenerate);
            mPresenter.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(API_NAME_KEY, mApiName);
        outState.putString(TARGET_API_NAME_KEY, mTargetApiName);
        outState.putString(TARGET_OBJECT_ID_KEY, mTargetObjectID);
        outState.putSerializable(FORM_DES, mFormDes);
        outState.putSerializable(DATA_KEY, mSmartFormVO);
        outState.putBoolean(NEED_GENERATE, needGenerate);
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A fresh launch reads the extras; recreation reads the values saved under the same keys.
        // needGenerate defaults to false on both paths.
        if (savedInstanceState == null) {
            mApiName = intent.getStringExtra(API_NAME_KEY);
            mTargetApiName = intent.getStringExtra(TARGET_API_NAME_KEY);
            mTargetObjectID = intent.getStringExtra(TARGET_OBJECT_ID_KEY);
            mFormDes = (SmartFormListItemInfo) intent.getSerializableExtra(FORM_DES);
            mSmartFormVO = (SmartFormVO) intent.getSerializableExtra(DATA_KEY);
            needGenerate = intent.getBooleanExtra(NEED_GENERATE, false);
        } else {
            mApiName = savedInstanceState.getString(API_NAME_KEY);
            mTargetApiName = savedInstanceState.getString(TARGET_API_NAME_KEY);
            mTargetObjectID = savedInstanceState.getString(TARGET_OBJECT_ID_KEY);
            mFormDes = (SmartFormListItemInfo) savedInstanceState.getSerializable(FORM_DES);
            mSmartFormVO = (SmartFormVO) savedInstanceState.getSerializable(DATA_KEY);
            needGenerate = savedInstanceState.getBoolean(NEED_GENERATE);
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        updateTitle(mFormDes.getDisplayName());
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        initTitleEx();
        mImageView = (ImageView) findViewById(R.id.image);
        mSettingLayout = findViewById(R.id.ll_setting);
        // The settings row is hidden when the form asks to hide the preset button; update repeats
        // this check for refreshed data.
        mSettingLayout.setVisibility(mSmartFormVO.isHidePresetButton() ? View.GONE : View.VISIBLE);
        findViewById(R.id.setInfoTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MetaDataBizTick.tickSmartForm(MetaDataSubModule.Preview, MetaDataBizOpID.Setting, mApiName);
                // Request code 1 is checked against RQ_EDIT_DATA in onActivityResult.
                startActivityForResult(SmartFormEditAct.getIntent(SmartFormInfoAct.this, mFormDes, mSmartFormVO), 1);
            }
        });
        findViewById(R.id.downLoad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view tag holds the previous click time and is rewritten before the check, so
                // even a rejected click restarts the 3-second window. Example: clicks at 10000,
                // 11500 and 13000 ms. The first passes if the image is loaded, since the empty tag
                // counts as 0. The second and third each come 1500 ms after the previous click and
                // are ignored.
                long lastClick = view.getTag() == null ? 0 : (long) view.getTag();
                view.setTag(System.currentTimeMillis());

                if (System.currentTimeMillis() - lastClick < 3000 || !imageLoaded)
                    return;

                MetaDataBizTick.tickSmartForm(MetaDataSubModule.Preview, MetaDataBizOpID.Download, mApiName);
                mPresenter.saveQrCode(mImageView, mSmartFormVO);
            }
        });
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Option index 0 goes to shareToWeChat and index 1 to sendToQiXin, each logging
                // its own tick first. Returning true consumes the long press.
                DialogFragmentWrapper.showListDialog(SmartFormInfoAct.this,
                        new CharSequence[]{"发送到微信", "发送到企信"},
                        new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                if (which == 0) {
                                    MetaDataBizTick.tickSmartForm(MetaDataSubModule.Preview, MetaDataBizOpID.SendTo_WeiXin, mApiName);
                                    mPresenter.shareToWeChat(mSmartFormVO);
                                } else if (1 == which) {
                                    MetaDataBizTick.tickSmartForm(MetaDataSubModule.Preview, MetaDataBizOpID.SendTo_QiXin, mApiName);
                                    mPresenter.sendToQiXin(mSmartFormVO);
                                }
                            }
                        });
                return true;
            }
        });
    }

    @Override
    public void setPresenter(SmartFormInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void update(SmartFormVO smartFormVO) {
        mSmartFormVO = smartFormVO;
        // The new form is stored even while the activity is closing, but the views are not touched
        // then.
        if (isDestroyed() || isFinishing()) return;

        mSettingLayout.setVisibility(mSmartFormVO.isHidePresetButton() ? View.GONE : View.VISIBLE);

        // Cleared before loading so a download cannot start while the new image is still loading.
        imageLoaded = false;
        // The load outcome drives imageLoaded. Only a completed load enables downloading and may
        // show the hint.
        ImageLoader.getInstance().displayImage(smartFormVO.getSmartFormCard().getQrcodeUrl(),
                mImageView,
                mImageOptions,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageLoaded = false;
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageLoaded = true;
                        showGuide();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }


    private void showGuide() {
        // The hint appears only once, because the persisted flag is set right after it is shown.
        if (!SharedPreferencesUtils.getInstance(MetaDataConfig.getContext()).getBoolean(SP_KEY_GUIDE_SHOWN, false)) {
            new GuidePopWindow(SmartFormInfoAct.this)
                    .setTip("长按可转发")
                    .setOffset(30, 160)
                    .show(mImageView, true);
            SharedPreferencesUtils.getInstance(MetaDataConfig.getContext()).saveBoolean(SP_KEY_GUIDE_SHOWN, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies to the settings request are handled, and any other result leaves
        // the screen unchanged. An OK reply without a form closes this screen; otherwise the
        // presenter refreshes with the edited object data.
        if (resultCode != RESULT_OK || requestCode != RQ_EDIT_DATA) return;
        if (data == null) {
            close();
        } else {
            SmartFormVO smartFormVO = (SmartFormVO) data.getSerializableExtra(SmartFormEditAct.KEY_EDIT_SMART_RESULT);
            if (smartFormVO == null) {
                close();
            } else {
                mPresenter.refreshData(smartFormVO.getObjectData());
            }
        }
    }

    @Override
    public void close() {
        // Skips finish when the activity is already destroyed or finishing.
        if (isDestroyed() || isFinishing()) return;
        finish();
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // ShareUtils is detached before the base class tears the activity down.
        ShareUtils.getInstance().detach();
        super.onDestroy();
    }
}
