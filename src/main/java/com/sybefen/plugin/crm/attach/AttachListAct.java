/*
 * Hosts the attachment list screen for a customer, trade or product record, depending on which
 * factory method built the launching Intent. initData reads its settings from the Intent on first
 * creation and from the saved Bundle after recreation. onCreate then attaches the matching
 * AttachListFrag subclass, or looks up the one already restored into R.id.container. The title's
 * upload button appears only when hasUploadPermission passes. It opens a gallery, camera and file
 * menu, and each entry turns fragment refresh off before leaving the screen. onActivityResult and
 * onNewIntent turn refresh back on and pass the chosen files to the fragment as FileInfo lists.
 */
package com.sybefen.plugin.crm.attach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.LogDefine;
import com.sybefen.plugin.crm.R;
import com.sybefen.dataimpl.utils.StartActForResultImpl;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuProvider2;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件列表
 * 
 */
public class AttachListAct extends BaseActivity
{

    /**
     * These key strings are used both for Intent extras and for the saved-state Bundle, so the two
     * stay interchangeable in initData.
     */
    public static final String DATA_ID = "mDataID";

    public static final String ADMIN = "mAdmin";

    public static final String SOURCE = "mSource";

    public static final String CONTRACT_ID = "mContractID";

    public static final String ATTACH_EXIST = "mIsAttachExist";

    public static final String PERMISSION = "mPermission";

    public static final String HAS_MORE = "mHasMore";

    /**
     * Request codes for the pickers; onActivityResult has branches only for SELECT_PIC and
     * GO_2_CAMERA, and picked files come in through onNewIntent instead.
     */
    public static final int SELECT_FILE = 100;

    public static final int SELECT_PIC = 101;

    public static final int GO_2_CAMERA = 102;

    /**
     * Marks a trade screen that has no record yet; onCreate compares mDataID against it to choose
     * fragment mode 1.
     */
    public static final String NO_ID = "NO_ID";

    /**
     * The literal 2 used for ADMIN throughout this class has the same value as CHECK_ONLY.
     */
    public static final int UPLOAD_ADMIT = 1;

    public static final int CHECK_ONLY = 2;

    private String mDataID;

    private int mAdmin;

    private int mSource;

    private String mContractID;

    private PermissionController mPermission;

    private boolean mHasMore = true;

    private WebMenuProvider2 mWebMenuProvider2;

    private List<WebMenuItem2> mItemList;

    private static final String CAMERA_URI = "mUri";

    /**
     * Holds the camera output file; it is saved in state so onActivityResult can still find the
     * photo if the activity was recreated while the camera was open.
     */
    Uri mUri;

    AttachListFrag mAttachListFragment;

    /**
     * Values stored under SOURCE; onCreate and hasUploadPermission branch on them.
     */
    public static final int CUSTOMER = 1;

    public static final int TRADE = 2;

    public static final int PRODUCT = 3;

    public static Intent getIntent(Context context, String dataID, int admin, boolean hasMore)
    {
        Intent intent = new Intent(context, AttachListAct.class);
        intent.putExtra(DATA_ID, dataID);
        intent.putExtra(ADMIN, admin);
        intent.putExtra(HAS_MORE, hasMore);
        intent.putExtra(SOURCE, CUSTOMER);
        return intent;
    }

    public static Intent getIntent(Context context, String dataID, int admin, boolean hasMore,
            PermissionController controller)
    {
        Intent intent = new Intent(context, AttachListAct.class);
        intent.putExtra(DATA_ID, dataID);
        intent.putExtra(ADMIN, admin);
        intent.putExtra(HAS_MORE, hasMore);
        intent.putExtra(PERMISSION, controller);
        intent.putExtra(SOURCE, CUSTOMER);
        return intent;
    }

    /**
     * Trade screen with no record: the id is NO_ID and uploading is allowed.
     */
    public static Intent getIntent(Context context)
    {
        Intent intent = new Intent(context, AttachListAct.class);
        intent.putExtra(DATA_ID, NO_ID);
        intent.putExtra(ADMIN, UPLOAD_ADMIT);
        intent.putExtra(SOURCE, TRADE);
        return intent;
    }

    /**
     * adminReal false stores ADMIN 2, which onCreate turns into fragment mode 3 and
     * hasUploadPermission turns into no upload button.
     */
    public static Intent getIntent(Context context, String dataID, String contractId, boolean adminReal)
    {
        Intent intent = new Intent(context, AttachListAct.class);

        intent.putExtra(DATA_ID, dataID);
        intent.putExtra(CONTRACT_ID, contractId);
        if (adminReal)
        {
            intent.putExtra(ADMIN, UPLOAD_ADMIT);
        }
        else
        {
            intent.putExtra(ADMIN, 2);
        }
        intent.putExtra(SOURCE, TRADE);
        return intent;
    }

    /**
     * No ADMIN or HAS_MORE extra is set, so initData falls back to admin 2 and hasMore true.
     */
    public static Intent getProductIntent(Context context, String dataID)
    {
        Intent intent = new Intent(context, AttachListAct.class);
        intent.putExtra(DATA_ID, dataID);
        intent.putExtra(SOURCE, PRODUCT);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attach_act_list);
        initData(savedInstanceState);
        initView();
        // A null Bundle means first creation; after recreation the fragment manager has already
        // restored the fragment, so adding another would duplicate it.
        if (savedInstanceState == null)
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (mSource == CUSTOMER)
            {
                mAttachListFragment = CustomerAttachListFrag.newInstance(mDataID, mAdmin, mHasMore, mPermission);
            }
            else if (mSource == TRADE)
            {
                // Example: getIntent(ctx, id, cid, false) gives ADMIN 2, so the fragment is built
                // as newInstance(id, cid, 3); with adminReal true it is mode 2.
                if (mDataID.equals(NO_ID))
                {
                    mAttachListFragment = TradeAttachListFrag.newInstance(mDataID, 1);
                }
                else
                {
                    if (mAdmin == 2)
                    {
                        mAttachListFragment = TradeAttachListFrag.newInstance(mDataID, mContractID, 3);
                    }
                    else
                    {
                        mAttachListFragment = TradeAttachListFrag.newInstance(mDataID, mContractID, 2);
                    }
                }
            }
            else if (mSource == PRODUCT)
            {
                mAttachListFragment = ProductAttachListFrag.newInstance(mDataID);
            }
            fragmentTransaction.replace(R.id.container, mAttachListFragment);
            // Unlike commit, this call does not throw if the activity's state has already been
            // saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
        else
        {
            mAttachListFragment = (AttachListFrag)getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Both the hardware back key and the title's close button land here, returning RESULT_OK
        // with whether the fragment currently has attachments.
        boolean attachExist = mAttachListFragment.hasAttachments();
        FCLog.i(LogDefine.TAG, "AttachListAct::onBackPressed, isAttachExist:" + attachExist);
        Intent intent = new Intent();
        intent.putExtra(ATTACH_EXIST, attachExist); // 这里将参数传到上一个
                                                    // activity。
        this.setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        FCLog.i(LogDefine.TAG, "AttachListAct::onPause");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        FCLog.i(LogDefine.TAG, "AttachListAct::onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys mirror what initData reads back; mUri is the only value stored here that no
        // Intent supplies.
        outState.putString(DATA_ID, mDataID);
        outState.putInt(ADMIN, mAdmin);
        outState.putInt(SOURCE, mSource);
        outState.putString(CONTRACT_ID, mContractID);
        outState.putBoolean(HAS_MORE, mHasMore);
        outState.putSerializable(PERMISSION, mPermission);
        outState.putParcelable(CAMERA_URI, mUri);
    }

    private void initData(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            Intent intent = getIntent();
            mDataID = intent.getStringExtra(DATA_ID);
            // Defaults to 2, the read-only value, when no ADMIN extra was given, as with the
            // product intent.
            mAdmin = intent.getIntExtra(ADMIN, 2);
            mSource = intent.getIntExtra(SOURCE, CUSTOMER);
            mContractID = intent.getStringExtra(CONTRACT_ID);
            mHasMore = intent.getBooleanExtra(HAS_MORE, true);
            mPermission = (PermissionController)intent.getSerializableExtra(PERMISSION);
        }
        else
        {
            mDataID = savedInstanceState.getString(DATA_ID);
            mAdmin = savedInstanceState.getInt(ADMIN, 2);
            mSource = savedInstanceState.getInt(SOURCE, CUSTOMER);
            mContractID = savedInstanceState.getString(CONTRACT_ID);
            // No default is given here, so a missing key would read false; onSaveInstanceState
            // always writes it.
            mHasMore = savedInstanceState.getBoolean(HAS_MORE);
            mPermission = (PermissionController)savedInstanceState.getSerializable(PERMISSION);
            mUri = savedInstanceState.getParcelable(CAMERA_URI);
        }
    }

    private void initView()
    {
        initTitleView();
    }

    private void initTitleView()
    {
        initTitleCommon();
        mCommonTitleView.addLeftAction(R.drawable.common_form_close_btn_bg, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        mCommonTitleView.setTitle("附件");
        // The upload button is decided once, while the title is built; later changes to the fields
        // do not add or remove it.
        if (hasUploadPermission())
        {
            mCommonTitleView.addRightAction("上传", new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    showMoreOps();
                }
            });
        }
    }

    private boolean hasUploadPermission()
    {
        // Customer screens need hasMore and a permission controller containing Customer_Attach,
        // trade screens need admin other than 2, and product screens never qualify. For example,
        // getIntent(context) gives TRADE with admin 1, so the result is true.
        return (mSource == CUSTOMER && mHasMore && mPermission != null && mPermission
                .isContainPermission(CustomerAuthEnum.Customer_Attach)) || (mSource == TRADE && mAdmin != 2);
    }

    final void showMoreOps()
    {
        // The menu is built on first use and then reused on later taps.
        if (mWebMenuProvider2 == null)
        {
            mItemList = getMoreOpsList();
            mWebMenuProvider2 = new WebMenuProvider2(this, mItemList);
            mWebMenuProvider2.setTarget(attachOpsController);
        }
        mWebMenuProvider2.show(mCommonTitleView);
    }

    /**
     * Each override disables fragment refresh before opening another screen; onActivityResult or
     * onNewIntent re-enable it on return.
     */
    AttachMoreOpsWMController attachOpsController = new AttachMoreOpsWMController()
    {
        @Override
        public void onGallery()
        {
            super.onGallery();
            mAttachListFragment.setRefreshEnabled(false);
            FCLog.i(LogDefine.TAG, "selectImage");
            Shell.pickLocalPics(new StartActForResultImpl(AttachListAct.this), SELECT_PIC, null, 10, "选图", AttachListAct.class);
        }

        @Override
        public void onCamera()
        {
            super.onCamera();
            mAttachListFragment.setRefreshEnabled(false);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The photo is named from the current time to the second, in the form
            // yyyyMMddHHmmss.jpg, under AttachUtils.CAMERA_DIR.
            String fileName = AttachUtils.CAMERA_DIR
                    + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".jpg";
            File file = new File(fileName);
            // The camera writes to this URI, and onActivityResult later reads the path back from
            // the field.
            mUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);// mUri是已经创建的Uri
            startActivityForResult(intent, GO_2_CAMERA);// 采用startActivityForResult方法，返回到当前activity

        }

        @Override
        public void onAttach()
        {
            super.onAttach();
            mAttachListFragment.setRefreshEnabled(false);
            Shell.goToAttachFile(AttachListAct.this, SELECT_FILE, AttachListAct.class);
        }

    };

    /**
     * The three items are static fields filled by the AttachMoreOpsWMController constructor;
     * attachOpsController is created during field initialisation, so they are already set when
     * this runs.
     */
    public List<WebMenuItem2> getMoreOpsList()
    {
        List<WebMenuItem2> webMenuItems = new ArrayList<WebMenuItem2>();

        webMenuItems.add(AttachMoreOpsWMController.galleryItem);
        webMenuItems.add(AttachMoreOpsWMController.cameraItem);
        webMenuItems.add(AttachMoreOpsWMController.attachItem);

        return webMenuItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Refresh is re-enabled for every result, including cancelled ones, before the result is
        // checked.
        mAttachListFragment.setRefreshEnabled(true);
        if (requestCode == GO_2_CAMERA && resultCode == RESULT_OK)
        {
            // The camera result is turned into a single FileInfo whose path and name come from the
            // file behind mUri.
            File file = new File(mUri.getPath());
            FileInfo fileInfo = new FileInfo();

            fileInfo.Path = file.getAbsolutePath();
            fileInfo.Name = file.getName();
            List<FileInfo> fileInfos = new ArrayList<FileInfo>();
            fileInfos.add(fileInfo);
            mAttachListFragment.addFileInfos(fileInfos);

        }
        else if (requestCode == SELECT_PIC && resultCode == RESULT_OK)
        {
            if (data != null)
            {
                // The picker returns images under this key. A null or empty list adds nothing.
                List picPathList = data.getParcelableArrayListExtra("com.mibetra.fs.ui.message.IMAGES");
                if (picPathList != null && picPathList.size() > 0)
                {
                    List<FileInfo> fileInfos = AttachUtils.buildFileInfos(picPathList);
                    mAttachListFragment.addFileInfos(fileInfos);
                }

            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onNewIntent(Intent intent)
    {
        // File picks come back here as a new Intent. Only fileinfo_type 1 with a non-empty
        // serialized FileInfo list is added, and refresh is re-enabled either way.
        mAttachListFragment.setRefreshEnabled(true);
        if (intent != null)
        {
            int type = intent.getIntExtra("fileinfo_type", -1);
            if (type == 1)
            {
                List<FileInfo> fileInfos = (List<FileInfo>)intent
                        .getSerializableExtra("fileinfo_key");
                if (fileInfos != null && fileInfos.size() > 0)
                {
                    mAttachListFragment.addFileInfos(fileInfos);
                }
            }
        }
    }

}
