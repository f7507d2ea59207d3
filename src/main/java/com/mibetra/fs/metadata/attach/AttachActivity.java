/*
 * Hosts the attachment screen for one file-attachment form field in one of two modes, chosen by
 * the launching intent. Upload mode shows an upload fragment plus an add button that opens a
 * gallery, local-file or net-disk picker menu. Visit mode shows only a viewing fragment. Mode and
 * field data come from the intent on first launch and from the saved bundle after recreation,
 * under the same keys. In upload mode, closing the screen hands the fragment's attachment maps
 * back to the caller as the activity result.
 */
package com.mibetra.fs.metadata.attach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.formfields.FileAttachmentFormField;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttachActivity extends BaseActivity {
    /**
     * Distinct request codes, one for each picker opened from the add menu.
     */
    private static final int REQUEST_CODE_IMAGE = 201;
    private static final int REQUEST_CODE_LOCAL_FILE = 202;
    private static final int REQUEST_CODE_NET_DISK = 203;
    /**
     * Keys shared by the launch intent extras and the saved-instance bundle, so both branches of
     * initData read the same names.
     */
    private static final String KEY_DATA = "dataId";
    public static final String KEY_FIELD_UNIQUE_CODE = "attachField_uniqueCode";
    private static final String KEY_ATTACH_FIELD = "attachField";
    private static final String KEY_IS_EDIT = "isEdit";
    private static final String KEY_CAN_UPLOAD = "canUpload";
    private static final String KEY_OBJ_API_NAME = "objApiName";
    private static final String KEY_UPLOADER_ID = "uploader_id";
    /**
     * Result-extra key holding the number of attachment maps that finish returns in upload mode.
     */
    public static final String UPLOADED_SIZE = "uploaded_size";
    private boolean mIsEdit;
    /**
     * True selects upload mode (the upload fragment and the add button) and false selects the
     * visit fragment. mUploadFrag is assigned only when this is true, and every member that uses
     * it is reached only in that mode.
     */
    private boolean mIsUpload;
    private ObjectData mObjectData;
    private String mObjApiName;
    /**
     * Boxed, but initData always assigns it from getIntExtra or getInt, which give 0 for an absent
     * key, so onSaveInstanceState can unbox it.
     */
    private Integer mUniqueCode;
    private String mUploaderID;
    private FileAttachmentFormField mAttachField;
    private AttachUploadFrag mUploadFrag;
    private AttachVisitFrag mVisitFrag;
    private List<WebMenuItem2> mMenuItemList;
    private WebMenuProvider2 mWebMenuProvider2;

    /**
     * Builds the upload-mode intent with both the upload and edit flags set true and every value
     * the upload fragment needs.
     */
    public static Intent getUploadEditIntent(Context context, String objApiName, ObjectData objectData, FileAttachmentFormField attachField, Integer uniqueCode, String uploaderID) {
        Intent intent = new Intent(context, AttachActivity.class);
        intent.putExtra(KEY_CAN_UPLOAD, true);
        intent.putExtra(KEY_IS_EDIT, true);
        intent.putExtra(KEY_DATA, objectData);
        intent.putExtra(KEY_OBJ_API_NAME, objApiName);
        intent.putExtra(KEY_ATTACH_FIELD, attachField);
        intent.putExtra(KEY_FIELD_UNIQUE_CODE, uniqueCode);
        intent.putExtra(KEY_UPLOADER_ID, uploaderID);
        return intent;
    }

    /**
     * Builds the read-only intent; it puts no unique code or uploader id, so initData falls back
     * to 0 and null for them.
     */
    public static Intent getVisitIntent(Context context, String objApiName, ObjectData objectData, FileAttachmentFormField attachField) {
        Intent intent = new Intent(context, AttachActivity.class);
        intent.putExtra(KEY_CAN_UPLOAD, false);
        intent.putExtra(KEY_IS_EDIT, false);
        intent.putExtra(KEY_OBJ_API_NAME, objApiName);
        intent.putExtra(KEY_ATTACH_FIELD, attachField);
        intent.putExtra(KEY_DATA, objectData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attach);

        // Order matters here: initData fills the fields that initTitle (label, mode) and
        // loadFragment read, and loadFragment sets mUploadFrag before any click on the add button
        // can use it.
        initData(savedInstanceState);

        initTitle();

        loadFragment(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A first launch reads from the intent; after recreation the bundle written by
        // onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            mIsUpload = intent.getBooleanExtra(KEY_CAN_UPLOAD, false);
            mIsEdit = intent.getBooleanExtra(KEY_IS_EDIT, false);
            mAttachField = (FileAttachmentFormField) intent.getSerializableExtra(KEY_ATTACH_FIELD);
            mObjApiName = intent.getStringExtra(KEY_OBJ_API_NAME);
            mObjectData = (ObjectData) intent.getSerializableExtra(KEY_DATA);
            mUniqueCode = intent.getIntExtra(KEY_FIELD_UNIQUE_CODE, 0);
            mUploaderID = intent.getStringExtra(KEY_UPLOADER_ID);
        } else {
            mIsUpload = savedInstanceState.getBoolean(KEY_CAN_UPLOAD);
            mIsEdit = savedInstanceState.getBoolean(KEY_IS_EDIT, false);
            mAttachField = (FileAttachmentFormField) savedInstanceState.getSerializable(KEY_ATTACH_FIELD);
            mObjApiName = savedInstanceState.getString(KEY_OBJ_API_NAME);
            mObjectData = (ObjectData) savedInstanceState.getSerializable(KEY_DATA);
            mUniqueCode = savedInstanceState.getInt(KEY_FIELD_UNIQUE_CODE);
            mUploaderID = savedInstanceState.getString(KEY_UPLOADER_ID);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes back every field that initData reads, under the same keys, so a recreated
        // activity restores the same mode and data.
        outState.putBoolean(KEY_CAN_UPLOAD, mIsUpload);
        outState.putBoolean(KEY_IS_EDIT, mIsEdit);
        outState.putSerializable(KEY_ATTACH_FIELD, mAttachField);
        outState.putString(KEY_OBJ_API_NAME, mObjApiName);
        outState.putSerializable(KEY_DATA, mObjectData);
        outState.putInt(KEY_FIELD_UNIQUE_CODE, mUniqueCode);
        outState.putString(KEY_UPLOADER_ID, mUploaderID);
        super.onSaveInstanceState(outState);
    }

    private void loadFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only a fresh start creates and commits a fragment; commitAllowingStateLoss lets the
        // transaction go through even if state was already saved.
        if (savedInstanceState == null) {
            if (mIsUpload) {
                mUploadFrag = AttachUploadFrag.newInstance(mIsEdit, mObjectData, mObjApiName, mAttachField, mUniqueCode, mUploaderID);
                ft.replace(R.id.frag_container, mUploadFrag).commitAllowingStateLoss();
            } else {
                mVisitFrag = AttachVisitFrag.newInstance(mObjectData, mObjApiName, mAttachField);
                ft.replace(R.id.frag_container, mVisitFrag).commitAllowingStateLoss();
            }
        } else {
            // After recreation the FragmentManager has already restored the fragment in the
            // container, so it is only looked up, and the cast follows the restored mIsUpload.
            if (mIsUpload) {
                mUploadFrag = (AttachUploadFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
            } else {
                mVisitFrag = (AttachVisitFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
            }
        }
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Falls back to a fixed default title when the field has no label; mAttachField must be
        // non-null by this point.
        mCommonTitleView.setTitle(mAttachField.getLabel() == null ? "附件" : mAttachField.getLabel());
        if (mIsUpload) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks the picker menu once the limit is reached: with a limit of 5, a count
                    // of 5 shows the limit toast, while a count of 4 opens the menu.
                    if (mUploadFrag.getAttachCount() >= mAttachField.getFileAmountLimit()) {
                        ToastUtils.show("最多允许上传" + mAttachField.getFileAmountLimit() + "个文件");
                    } else {
                        showMoreOps();
                    }
                }
            });
        }
    }

    private void showMoreOps() {
        // The provider and its item list are built on the first click and reused on later ones;
        // its target is the controller whose method names the menu items call.
        if (mWebMenuProvider2 == null) {
            mMenuItemList = getMoreOpsList();
            mWebMenuProvider2 = new WebMenuProvider2(this, mMenuItemList);
            mWebMenuProvider2.setTarget(mAttachOpsController);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    /**
     * Returns a new list holding the three shared static items in order: gallery, local file, net
     * disk.
     */
    public List<WebMenuItem2> getMoreOpsList() {
        List<WebMenuItem2> list = new ArrayList<>();
        list.add(CrmAttachMoreOpsController.galleryItem);
        list.add(CrmAttachMoreOpsController.localFileItem);
        list.add(CrmAttachMoreOpsController.netDiskItem);
        return list;
    }

    /**
     * Menu target whose overrides start the matching picker through a wrapper around the upload
     * fragment, each with its own request code.
     */
    CrmAttachMoreOpsController mAttachOpsController = new CrmAttachMoreOpsController() {
        @Override
        public void onGallery() {
            MetaDataConfig.getOptions().getPicService().pickImageObjects(new StartActForResultImpl(mUploadFrag), null, 10, "选图", REQUEST_CODE_IMAGE);
        }

        @Override
        public void onLocalFile() {
            MetaDataConfig.getOptions().getFileOperate().startFilePicker(new StartActForResultImpl(mUploadFrag), REQUEST_CODE_LOCAL_FILE, AttachActivity.class);
        }

        @Override
        public void onNetDiskFile() {
            MetaDataConfig.getOptions().getFileOperate().startFileSender(new StartActForResultImpl(mUploadFrag), REQUEST_CODE_NET_DISK, AttachActivity.class);
        }
    };

    @Override
    public void finish() {
        if (mIsUpload) {//如果是上传界面，则返回选中的附件信息
            Intent intent = new Intent();
            // The cast requires getItemMaps to return an ArrayList. The size extra is that list's
            // length, and setResult runs before super.finish so the caller receives it.
            ArrayList<Map<String, Object>> attachMaps = (ArrayList<Map<String, Object>>) mUploadFrag.getItemMaps();
            intent.putExtra(UPLOADED_SIZE, attachMaps.size());
            intent.putExtra("attachFileList",attachMaps);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    static class CrmAttachMoreOpsController {
        @NoProguard
        public void onGallery() {
        }

        @NoProguard
        public void onLocalFile() {
        }

        @NoProguard
        public void onNetDiskFile() {
        }

        public static WebMenuItem2 galleryItem = null;
        public static WebMenuItem2 localFileItem = null;
        public static WebMenuItem2 netDiskItem = null;

        // 菜单项通过方法名回调到对应的 onXxx 方法
        static {
            galleryItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.meta_transparent_icon, "相册", "onGallery");
            localFileItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.meta_transparent_icon, "附件", "onLocalFile");
            netDiskItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.meta_transparent_icon, "网盘文件", "onNetDiskFile");
        }
    }
}
