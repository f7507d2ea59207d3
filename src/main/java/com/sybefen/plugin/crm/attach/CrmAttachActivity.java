/*
 * Hosts one of two attachment screens, chosen by whether uploading is allowed: an upload fragment,
 * in new or edit mode, or a read-only visit fragment. The static intent builders write the launch
 * parameters. initIntent reads them from the intent or, after recreation, from the saved state
 * written by onSaveInstanceState. loadFragment then attaches the matching fragment. In upload
 * mode, a title button opens a menu whose entries launch pickers for pictures, local files or
 * network-disk files. Their results come back through onActivityResult or onNewIntent and are
 * handed to the upload fragment. Pressing back returns the uploaded count and the caller's index.
 */
package com.sybefen.plugin.crm.attach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.NetDiskFileInfo;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;

import java.util.ArrayList;
import java.util.List;

public class CrmAttachActivity extends BaseActivity {

    // -----------------------------KEY-------------------------------
    private static final String KEY_UPLOADER_ID  = "uploader_id";
    /**
     * These keys are used both as intent extras and as saved-state keys, so launch and restore
     * read the same names.
     */
    private static final String KEY_CAN_UPLOAD   = "canUpload";
    private static final String KEY_IS_EDIT      = "isEdit";
    private static final String KEY_DATA_ID      = "dataId";
    private static final String KEY_SOURCE       = "source";
    private static final String KEY_FIELD_NAME   = "fieldName";
    private static final String KEY_MAX_UPLOAD   = "maxUpload";
    private static final String KEY_INDEX        = "index";
    public static final String ATTACH_EXIST     = "isAttachExist";
    // 返回flag的key
    public static final String FLAG             = "flag";
    // 返回已上传的附件个数
    public static final String UPLOADED_SIZE    = "uploaded_size";


    // -----------------------------需求参数---------------------------
    /**
     * 业务的唯一标识
     */
    private String mUploaderId;
    // 是否可以上传
    private boolean mIsUpload;
    // 是否编辑状态
    private boolean mIsEdit;
    //业务id
    private String mDataId;
    // 业务占位
    private int mSource;
    // 字段名
    private String mFieldName;
    // 最大上传数目
    private int mMaxUpload;
    // 返回时作为flag带回
    private int mIndex;

    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private static final int SELECT_LOCAL_PIC = 201;
    private static final int SELECT_LOCAL_FILE = 202;
    private static final int SELECT_NETDISK_FILE = 203;

    /**
     * Tags used to find the fragment the fragment manager restores after recreation.
     */
    private static final String TAG_UPLOAD_FRAG = "upload_frag";
    private static final String TAG_VISIT_FRAG = "visit_frag";

    /**
     * 上传页面
     * @param uploaderId
     *            唯一标识
     * @param source
     *            业务标识
     * @param fieldName
     *            字段名
     * @param maxUpload
     *            最大上传数目
     */
    public static Intent getUploadIntent(Context context, String uploaderId, int source, String fieldName, int maxUpload, int index) {

        // New-record upload: edit mode is false and no data ID is passed, so the upload fragment
        // receives a null data ID.
        Intent intent = new Intent(context, CrmAttachActivity.class);
        intent.putExtra(KEY_UPLOADER_ID, uploaderId);
        intent.putExtra(KEY_CAN_UPLOAD, true);
        intent.putExtra(KEY_IS_EDIT, false);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_FIELD_NAME, fieldName);
        intent.putExtra(KEY_MAX_UPLOAD, maxUpload);
        intent.putExtra(KEY_INDEX, index);
        return intent;
    }

    /**
     * 上传页面
     * @param dataId 业务ID
     * @param uploaderId
     *            唯一标识
     * @param source
     *            业务标识
     * @param fieldName
     *            字段名
     * @param maxUpload
     *            最大上传数目
     */
    public static Intent getUploadIntent(Context context, String uploaderId, String dataId, int source, String fieldName, int maxUpload, int index) {

        // Edit-mode upload: the data ID is passed along, and initIntent reads it only because edit
        // mode is true.
        Intent intent = new Intent(context, CrmAttachActivity.class);
        intent.putExtra(KEY_UPLOADER_ID, uploaderId);
        intent.putExtra(KEY_CAN_UPLOAD, true);
        intent.putExtra(KEY_IS_EDIT, true);
        intent.putExtra(KEY_DATA_ID, dataId);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_FIELD_NAME, fieldName);
        intent.putExtra(KEY_MAX_UPLOAD, maxUpload);
        intent.putExtra(KEY_INDEX, index);
        return intent;
    }

    /**
     * 浏览页面
     * @param dataId
     *            业务ID
     * @param source
     *            业务标识
     * @param fieldName
     *            字段名
     */
    public static Intent getVisitIntent(Context context, String dataId, int source, String fieldName) {
        // Visit mode: no uploader ID, limit or index is set. initIntent leaves those fields at
        // their defaults.
        Intent intent = new Intent(context, CrmAttachActivity.class);
        // 不能上传
        intent.putExtra(KEY_CAN_UPLOAD, false);
        intent.putExtra(KEY_DATA_ID, dataId);
        intent.putExtra(KEY_SOURCE, source);
        intent.putExtra(KEY_FIELD_NAME, fieldName);
        return intent;
    }

    // -------------------- 自定义组件 ---------------------
    private CrmAttachUploadFrag mUploadFrag;
    private CrmAttachVisitFrag mVisitFrag;

    // WebMenuProvider
    private List<WebMenuItem2>  mMenuItemList;
    private WebMenuProvider2    mWebMenuProvider2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_attach);

        // initIntent must run first, because both initTitle and loadFragment branch on mIsUpload
        // and use the parameters it fills in.
        initIntent(savedInstanceState);
        initTitle();
        loadFragment(savedInstanceState);
    }

    private void initIntent(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the intent is the source. Otherwise the saved
        // bundle is, and the intent is ignored.
        if (savedInstanceState == null) {
            mUploaderId = getIntent().getStringExtra(KEY_UPLOADER_ID);
            mIsUpload = getIntent().getBooleanExtra(KEY_CAN_UPLOAD, false);
            if (mIsUpload) {
                mIsEdit = getIntent().getBooleanExtra(KEY_IS_EDIT, false);
                // If no limit was supplied, up to 50 attachments are allowed.
                mMaxUpload = getIntent().getIntExtra(KEY_MAX_UPLOAD, 50);
                mIndex = getIntent().getIntExtra(KEY_INDEX, 0);
            }
            // This is the same as not uploading or editing. For example, a new-record upload
            // (upload true, edit false) leaves mDataId null.
            if (!mIsUpload || (mIsUpload && mIsEdit)) {
                // edit 或者 visit 模式
                mDataId = getIntent().getStringExtra(KEY_DATA_ID);
            }
            mSource = getIntent().getIntExtra(KEY_SOURCE, 0);
            mFieldName = getIntent().getStringExtra(KEY_FIELD_NAME);
        } else {
            mUploaderId = savedInstanceState.getString(KEY_UPLOADER_ID);
            mIsUpload = savedInstanceState.getBoolean(KEY_CAN_UPLOAD);
            if (mIsUpload) {
                mIsEdit = savedInstanceState.getBoolean(KEY_IS_EDIT);
                mMaxUpload = savedInstanceState.getInt(KEY_MAX_UPLOAD, 50);
                mIndex = savedInstanceState.getInt(KEY_INDEX, 0);

            }
            if (!mIsUpload || (mIsUpload && mIsEdit)) {
                mDataId = savedInstanceState.getString(KEY_DATA_ID);
            }
            mSource = savedInstanceState.getInt(KEY_SOURCE, 0);
            mFieldName = savedInstanceState.getString(KEY_FIELD_NAME);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This mirrors the conditions in initIntent, so a restored activity ends up in the same
        // mode with the same fields.
        outState.putString(KEY_UPLOADER_ID, mUploaderId);
        outState.putBoolean(KEY_CAN_UPLOAD, mIsUpload);
        if (mIsUpload) {
            outState.putBoolean(KEY_IS_EDIT, mIsEdit);
            outState.putInt(KEY_MAX_UPLOAD, mMaxUpload);
            outState.putInt(KEY_INDEX, mIndex);
        }
        if (!mIsUpload || (mIsUpload && mIsEdit)) {
            // edit 或者 visit 模式
            outState.putString(KEY_DATA_ID, mDataId);
        }
        outState.putInt(KEY_SOURCE, mSource);
        outState.putString(KEY_FIELD_NAME, mFieldName);

        super.onSaveInstanceState(outState);
    }

    private void loadFragment(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (mIsUpload) {
            // 如果savedInstanceState不为null,则目前已存在Fragment
            mUploadFrag = (CrmAttachUploadFrag) getSupportFragmentManager().findFragmentByTag(TAG_UPLOAD_FRAG);
            CrmLog.d("CrmAttachUploadFrag", "loadFragment findbytag id " + ((mUploadFrag != null) ? mUploadFrag.toString() : "null"));
        }else{
            mVisitFrag = (CrmAttachVisitFrag) getSupportFragmentManager().findFragmentByTag(TAG_VISIT_FRAG);
        }

        if (mIsUpload) {
            if (mUploadFrag == null) {
                mUploadFrag = CrmAttachUploadFrag.newInstance(mUploaderId, mIsEdit, mDataId, mSource, mFieldName, mMaxUpload, mIndex);
            }
            // replace also covers the restored case, where the container already holds this same
            // fragment.
            fragmentTransaction.replace(R.id.frag_container, mUploadFrag, TAG_UPLOAD_FRAG).commitAllowingStateLoss();
        } else {
            if (mVisitFrag == null) {
                mVisitFrag = CrmAttachVisitFrag.newInstance(mDataId, mSource, mFieldName);
            }
            fragmentTransaction.replace(R.id.frag_container, mVisitFrag, TAG_VISIT_FRAG).commitAllowingStateLoss();;
        }
    }

    private void initTitle() {
        initTitleCommon();
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCommonTitleView.setTitle("附件");

        if(mIsUpload){
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The limit is checked against the fragment's current attachment count. With
                    // mMaxUpload 50 and 50 attachments, the toast is shown and no menu opens.
                    if(mUploadFrag.getAttachCount()>=mMaxUpload){
                        ToastUtils.show("最多允许上传"+mMaxUpload+"个文件");
                    }else {
                        showMoreOps();
                    }

                }
            });
        }
    }


    private void showMoreOps() {
        // The menu is built once and reused on later taps.
        if (mWebMenuProvider2 == null) {
            mMenuItemList = getMoreOpsList();
            mWebMenuProvider2 = new WebMenuProvider2(this, mMenuItemList);
            mWebMenuProvider2.setTarget(mAttachOpsController);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    public List<WebMenuItem2> getMoreOpsList() {
        List<WebMenuItem2> list = new ArrayList<WebMenuItem2>();
        list.add(CrmAttachMoreOpsController.gallery);
        list.add(CrmAttachMoreOpsController.localFile);
        list.add(CrmAttachMoreOpsController.netDiskFile);

        return list;
    }

    /**
     * The static item fields are assigned in an instance initializer, not a static one. They stay
     * null until an instance exists, and every new instance replaces them. The
     * mAttachOpsController field creates one when the activity is constructed, so the items are
     * set before getMoreOpsList reads them.
     */
    static class CrmAttachMoreOpsController {
        public static WebMenuItem2 gallery       = null;
        public static WebMenuItem2 localFile     = null;
        public static WebMenuItem2 netDiskFile   = null;

        {
            // The last argument of each item is the name of the controller method that handles it.
            gallery = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "相册", "onGallery");
            localFile = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "附件", "onLocalFile");
            netDiskFile = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "网盘文件", "onNetDiskFile");
        }

        /**
         * The base methods do nothing. The anonymous subclass held by the activity supplies the
         * behaviour.
         */
        @NoProguard
        public void onGallery() {

        }

        @NoProguard
        public void onLocalFile() {

        }

        @NoProguard
        public void onNetDiskFile() {

        }

    }

    /**
     * This controller is the menu's target, so tapping an item runs one of these overrides.
     */
    CrmAttachMoreOpsController mAttachOpsController = new CrmAttachMoreOpsController() {

        @Override
        public void onGallery() {
            Shell.pickLocalPics(new StartActForResultImpl(CrmAttachActivity.this), SELECT_LOCAL_PIC, null, 10, "选图", CrmAttachActivity.class);
        }

        @Override
        public void onLocalFile() {
            // 回跳的时候,会自动添加.
            Shell.goToAttachFile(CrmAttachActivity.this, SELECT_LOCAL_FILE, CrmAttachActivity.class);
        }

        @Override
        public void onNetDiskFile() {
            Shell.selectNetDiskFile(CrmAttachActivity.this, SELECT_NETDISK_FILE, CrmAttachActivity.class);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data are ignored.
        if (data != null && resultCode == Activity.RESULT_OK) {

            // Only upload mode creates mUploadFrag, so in visit mode picker results are dropped.
            if(mUploadFrag != null){
                CrmLog.d("CrmAttachUploadFrag", "onActivityResult id " + mUploadFrag.toString());
                if (requestCode == SELECT_LOCAL_PIC) {
                    // The picture picker returns a list that AttachUtils turns into FileInfo
                    // objects before they are added.
                    List fullInfos = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
                    if (fullInfos != null && fullInfos.size() > 0) {
                        List<FileInfo> fileInfos = AttachUtils.buildFileInfos(fullInfos);
                        mUploadFrag.addFiles(fileInfos);
                    }
                } else if (requestCode == SELECT_NETDISK_FILE) {
                    // Only one network-disk file comes back per pick.
                    NetDiskFileInfo netDiskFileInfo = (NetDiskFileInfo) data.getSerializableExtra("key_selected_file");
                    if (netDiskFileInfo != null) {
                        mUploadFrag.addNetDiskFile(netDiskFileInfo);
                    }
                } else if (requestCode == SELECT_LOCAL_FILE) {
                    List<FileInfo> selectFileList = (List<FileInfo>) data.getSerializableExtra("fileinfo_key");
                    if (selectFileList != null && selectFileList.size() > 0) {
                        mUploadFrag.addFiles(selectFileList);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Files delivered this way come from the same extra key as the local-file result. This
            // path needs upload mode, since mUploadFrag is set only there.
            List<FileInfo> selectFileList = (List<FileInfo>) intent.getSerializableExtra("fileinfo_key");
            if (selectFileList != null && selectFileList.size() > 0) {
                mUploadFrag.addFiles(selectFileList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In upload mode, back always returns RESULT_OK. The extras carry the uploaded count and
        // mIndex, so a caller that opened several attachment fields can tell which field, for
        // example index 2, the count belongs to.
        if(mIsUpload){
            Intent intent = new Intent();
            intent.putExtra(UPLOADED_SIZE, mUploadFrag.getUploadedCount());
            intent.putExtra(FLAG, mIndex);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }else {
            // In visit mode the default back behaviour applies and no result is set.
            super.onBackPressed();
        }

    }
}
