/*
 * Hosts the attachment list of one CRM record and lets the user add files from the gallery, the
 * camera or a file picker. getIntent packs the record id, AttachSrc, upload and more flags and
 * preselected files; initData reads them from the intent or from saved state, and loadFragment
 * passes them to a CrmDetailAttachFrag. The title bar's upload action opens a menu whose
 * controller marks the fragment inactive and starts a picker. onActivityResult and onNewIntent
 * reactivate the fragment and give the picked FileInfo list to its uploadFiles. Back returns to
 * the caller whether any attachment exists.
 */
package com.sybefen.plugin.crm.attach.old;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CrmDetailAttachAct extends BaseActivity {
    public static final String KEY_DATA_ID = "dataId";
    public static final String KEY_ATTACH_SRC = "attachSrc";
    public static final String KEY_CAN_UPLOAD = "canUpload";
    public static final String KEY_HAS_MORE = "hasMore";
    public static final String TAG = CrmDetailAttachAct.class.getSimpleName().toString();
    public static final String KEY_FILE_LIST = "fileList";
    public static final int REQUEST_CODE = 291;

    CrmDetailAttachFrag mCrmDetailAttachFragment;

    private String mDataId;
    private AttachSrc mAttachSrc;
    private boolean mCanUpload;
    private boolean mHasMore;
    /**
     * Result extra key for the boolean written in onBackPressed.
     */
    public static final String ATTACH_EXIST = "mIsAttachExist";

    private List<WebMenuItem2> mItemList;
    private WebMenuProvider2 mWebMenuProvider2;
    private ArrayList<FileInfo> mSelectedFileList;
    /**
     * The file list travels as a Serializable ArrayList, and initData reads it back under the same
     * KEY_FILE_LIST.
     */
    public static Intent getIntent(Context context, String dataID, AttachSrc attachSrc, boolean canUpload, boolean hasMore, ArrayList<FileInfo> fileInfoList) {
        Intent intent = new Intent(context, CrmDetailAttachAct.class);
        intent.putExtra(KEY_DATA_ID, dataID);
        intent.putExtra(KEY_ATTACH_SRC, attachSrc);
        intent.putExtra(KEY_CAN_UPLOAD, canUpload);
        intent.putExtra(KEY_HAS_MORE, hasMore);
        intent.putExtra(KEY_FILE_LIST, fileInfoList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attach);

        // initData must run first: initView reads mCanUpload to decide on the upload button, and
        // loadFragment passes all the fields to the fragment.
        initData(savedInstanceState);
        initView();
        loadFragment(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_ATTACH_SRC, mAttachSrc);
        outState.putBoolean(KEY_CAN_UPLOAD, mCanUpload);
        outState.putBoolean(KEY_HAS_MORE, mHasMore);
        outState.putSerializable(KEY_FILE_LIST, mSelectedFileList);
        // The pending camera output Uri is saved so a recreated activity can still find the photo
        // when the camera result arrives.
        outState.putParcelable("cameraUri", mUri);

        super.onSaveInstanceState(outState);
    }

    private void loadFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the fragment in
        // R.id.frag_container, so a new one is made only when none is found; otherwise a second
        // copy would be added.
        mCrmDetailAttachFragment = (CrmDetailAttachFrag) getSupportFragmentManager().findFragmentById(R.id.frag_container);
        if (mCrmDetailAttachFragment == null) {
            mCrmDetailAttachFragment = CrmDetailAttachFrag.newInstance(mDataId, mAttachSrc, mCanUpload, mHasMore, mSelectedFileList);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frag_container, mCrmDetailAttachFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the fragment whether the record still has attachments and returns that as RESULT_OK
        // with the ATTACH_EXIST extra.
        boolean isExist = mCrmDetailAttachFragment.isAttachExist();
        CrmLog.d(TAG, "CrmDetailAttachAct::onBackPressed, isAttachExist:" + isExist);
        Intent intent = new Intent();
        intent.putExtra(ATTACH_EXIST,isExist);
        setResult(RESULT_OK,intent);
        // Calls the superclass finish directly, since this class's finish would reset the result
        // to RESULT_OK with null data and drop the ATTACH_EXIST extra.
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CrmLog.d(TAG, "CrmDetailAttachAct::onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrmLog.d(TAG, "CrmDetailAttachAct::onResume");

    }

    private void initData(Bundle savedInstanceState) {
        if(savedInstanceState == null){
            Intent intent = getIntent();
            mDataId = intent.getStringExtra(KEY_DATA_ID);
            mAttachSrc = (AttachSrc) intent.getSerializableExtra(KEY_ATTACH_SRC);
            // Missing flags default to true, so upload and more stay enabled unless the caller
            // passed false.
            mCanUpload = intent.getBooleanExtra(KEY_CAN_UPLOAD, true);
            mHasMore = intent.getBooleanExtra(KEY_HAS_MORE, true);
            mSelectedFileList = (ArrayList) intent.getSerializableExtra(KEY_FILE_LIST);
        } else {
            mDataId = savedInstanceState.getString(KEY_DATA_ID);
            mAttachSrc = (AttachSrc) savedInstanceState.getSerializable(KEY_ATTACH_SRC);
            mCanUpload = savedInstanceState.getBoolean(KEY_CAN_UPLOAD, true);
            mHasMore = savedInstanceState.getBoolean(KEY_HAS_MORE, true);
            mSelectedFileList = (ArrayList) savedInstanceState.getSerializable(KEY_FILE_LIST);
            mUri = savedInstanceState.getParcelable("cameraUri");
        }
    }

    private void initView() {
        initTitleView();
    }

    private void initTitleView() {
        initTitleCommon();
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCommonTitleView.setTitle("附件");
        // The upload action is added only when uploading is allowed, so the picker menu cannot be
        // reached otherwise.
        if (mCanUpload) {
            mCommonTitleView.addRightAction("上传", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMoreOps();
                }
            });
        }
    }

    private void showMoreOps() {
        // The menu and its provider are built on the first tap and reused after that;
        // getMoreOpsList fixes the order as gallery, camera, file.
        if (mWebMenuProvider2 == null) {
            mItemList = getMoreOpsList();
            mWebMenuProvider2 = new WebMenuProvider2(this,mItemList);
            mWebMenuProvider2.setTarget(attachOpsController);
        }
        mWebMenuProvider2.show(mCommonTitleView);

    }



    /**
     * Each handler runs the base handler, marks the fragment inactive, then starts a picker whose
     * request code onActivityResult dispatches on.
     */
    CrmDetailAttachMoreOpsCtrl attachOpsController = new CrmDetailAttachMoreOpsCtrl() {
        @Override
        public void onGallery() {
            super.onGallery();
            mCrmDetailAttachFragment.setActive(false);
            CrmLog.d(TAG, "selectImage");
            Shell.pickLocalPics(new StartActForResultImpl(CrmDetailAttachAct.this), SELECT_PIC, null, 10,
                    "选图", CrmDetailAttachAct.class);
        }

        @Override
        public void onCamera() {
            // Without the CAMERA permission it asks for it and calls onCamera again once granted,
            // and that second pass takes the else branch.
            if (!PermissionExecuter.hasPermission(CrmDetailAttachAct.this, Manifest.permission.CAMERA)) {
                PermissionExecuter permissionExecuter = new PermissionExecuter();
                permissionExecuter.requestPermission(CrmDetailAttachAct.this, Manifest.permission.CAMERA, new GrantedExecuter() {
                    @Override
                    public void exe() {
                        onCamera();
                    }
                });
            } else {
                super.onCamera();
                mCrmDetailAttachFragment.setActive(false);
                android.content.Intent intent = new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo file is named by the current time to the second (yyyyMMddHHmmss) under
                // AttachUtils.CAMERA_DIR, so two shots in the same second get the same path.
                File file = new File(AttachUtils.CAMERA_DIR + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".jpg");
                // Kept in a field and in saved state because the camera result carries no path;
                // onActivityResult builds the FileInfo from this Uri.
                mUri = FileUtil.getUriForFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                CrmDetailAttachAct.this.startActivityForResult(intent, GO_2_CAMERA);
            }
        }

        @Override
        public void onAttach() {
            super.onAttach();
            mCrmDetailAttachFragment.setActive(false);
            Shell.goToAttachFile(CrmDetailAttachAct.this, SELECT_FILE, CrmDetailAttachAct.class);
        }
    };

    public List<WebMenuItem2> getMoreOpsList() {
        List<WebMenuItem2> result = new ArrayList<>();
        result.add(CrmDetailAttachMoreOpsCtrl.galleryItem);
        result.add(CrmDetailAttachMoreOpsCtrl.cameraItem);
        result.add(CrmDetailAttachMoreOpsCtrl.attachItem);
        return result;
    }

    /**
     * Request codes for the three pickers, matched in onActivityResult.
     */
    public static final int SELECT_FILE = 100;
    public static final int SELECT_PIC = 101;
    public static final int GO_2_CAMERA = 102;
    Uri mUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Reactivates the fragment for every result, including cancelled ones and unknown request
        // codes.
        mCrmDetailAttachFragment.setActive(true);
        if (requestCode == GO_2_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera branch uploads exactly one FileInfo whose path and name come from the
            // stored output Uri.
            File file = new File(mUri.getPath());
            FileInfo fileInfo = new FileInfo();
            fileInfo.Path = file.getAbsolutePath();
            fileInfo.Name = file.getName();
            List<FileInfo> fileInfos = new ArrayList<>();
            fileInfos.add(fileInfo);
            mCrmDetailAttachFragment.uploadFiles(fileInfos);
        } else if (requestCode == SELECT_PIC && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Gallery results arrive as a parcelable list under this extra key and are turned
                // into FileInfo objects by AttachUtils.buildFileInfos; a null or empty list
                // uploads nothing.
                List images = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
                if (images != null && images.size() > 0) {
                    mCrmDetailAttachFragment.uploadFiles(AttachUtils.buildFileInfos(images));
                }
            }
        } else if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The file picker returns a Serializable FileInfo list under "fileinfo_key"; a
                // null or empty list uploads nothing.
                List<FileInfo> fileInfoPorts = (List<FileInfo>) data.getSerializableExtra("fileinfo_key");
                if (fileInfoPorts != null && fileInfoPorts.size() > 0) {
                    mCrmDetailAttachFragment.uploadFiles(fileInfoPorts);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a file list delivered as a new intent to this activity in the same way as a
        // SELECT_FILE result, reactivating the fragment first.
        mCrmDetailAttachFragment.setActive(true);
        if (intent != null) {
            List<FileInfo> fileInfoPorts = (List<FileInfo>) intent.getSerializableExtra("fileinfo_key");
            if (fileInfoPorts != null && fileInfoPorts.size() > 0) {
                mCrmDetailAttachFragment.uploadFiles(fileInfoPorts);
            }
        }
    }

    /**
     * Every close other than back sets RESULT_OK with a null data intent.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK, null);
        super.finish();
    }
}
