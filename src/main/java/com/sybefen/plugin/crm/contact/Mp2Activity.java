/*
 * Runs one business-card scan and turns the recognized fields into a LocalContactEntity. onCreate
 * reads the routing flags from the intent, and startScan waits for the camera permission before
 * launching the capture activity for REQUEST_RECOG. onResume retries until the launch has
 * happened. onActivityResult either shows a retry dialog for recognition errors or takes the
 * enhanced image path. That path is copied into the cache, the card items are mapped onto the
 * entity, the address is assembled, and the server is told a scan was used. The entity is then
 * returned to the caller or opened in an add-contact flow. A stat session opened in startScanPage
 * is ended, marked with an error, or left open along these paths, so startScanPage must run before
 * any of them.
 */
package com.sybefen.plugin.crm.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.account.bean.BusinessCardInfo;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.fscommon.files.FileUtil;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.contact.biz_scancard.BizCardUtils;
import com.sybefen.plugin.crm.contact.biz_scancard.beans.BusinessCardUsedInfoResponse;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.utils.ConnectUserAction;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrTypeEnum;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.sybefen.synccontacts.utils.SyncContactsUtil;
import com.pelrofen.BCR_Service_SDK.BCR_Service;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Mp2Activity extends BaseActivity {
    /**
     * Log tag used by most of the CrmLog calls here; handleCopyImage logs under its own tag.
     */
    public static final String TAG = Mp2Activity.class.getSimpleName().toString();
    public static final String FROMSOURCE = "fromsource";
    /**
     * Intent extra keys read by parseIntent; together they decide in handleResultTail where the
     * scanned contact goes.
     */
    private static final String KEY_SPECIAL_ONE = "special_one";
    private static final String KEY_HAS_CRM_RIGHTS = "has_crm_rights";

    private boolean mSpecialOne = false;
    private boolean mHasCrmRights = false;
    private ContactAction.FROMSOURCE fromsource;
    private String mPath;
    private LocalContactEntity mLCEntity;
    /**
     * Address parts gathered item by item in parseContactData and joined later by handleAddress;
     * they are instance fields because the card items arrive one at a time.
     */
    private String mRawAddress, mCountry, mLocality, mStreet, mPostalCode;
    /**
     * Created in startScanPage; handleResultTail, userExit(true) and logMPFailEvent all call it,
     * so they rely on a scan having been launched first.
     */
    private UeEventSession crmUeEventSession;//统计数据
    private final static String MP_KEY = "mp";
    /**
     * Set only once the camera permission is held and the capture page has been launched; until
     * then onResume keeps calling startScan.
     */
    private boolean inited;//处理权限申请

    /**
     * Request code for the capture activity; the static launchers use 1023 for this activity's own
     * result to its caller.
     */
    private final int REQUEST_RECOG = 101;

    private List<UserDefineFieldDataInfo> customerDataInfoList = new ArrayList<>();
    private List<UserDefineFieldDataInfo> contactDataInfoList = new ArrayList<>();
    private List<UserDefineFieldDataInfo> leadDataInfoList = new ArrayList<>();
    private PermissionExecuter permissionExecuter = new PermissionExecuter();

    @Deprecated
    public static void startMPPage(final BaseActivity activity) {
        checkCount(activity, new ICheckMPCount() {
            @Override
            public void onSuccess(BusinessCardInfo cardInfo) {
                if (cardInfo != null) {
                    // A balance of zero or below shows the limit dialog and the page is not
                    // opened.
                    if (cardInfo.bCardBalance <= 0) {
                        DialogFragmentWrapper.showOkDialog(activity, "名片扫描功能已经到达上限,如需继续使用请升级为星辰付费版本!");
                    } else {
                        CrmLog.i(TAG, "isExpired cardInfo.bCardBalance " + cardInfo.bCardBalance);
                        Intent intent = new Intent(activity, Mp2Activity.class);
                        activity.startActivityForResult(intent, 1023);
                    }
                } else {
                    CrmLog.i(TAG, "isExpired cardInfo == null!");
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.show(msg);
            }
        });
        //从网络加载一份数据缓存
        getBizCardInfo(activity);
    }


    public static void startMPPage2(Activity from) {
        Intent intent = new Intent(from, Mp2Activity.class);
        from.startActivityForResult(intent, 1023);
    }

    /**
     * Starting through the fragment sends the result to the fragment's onActivityResult instead of
     * the host activity's.
     */
    public static void startMPPage2(android.support.v4.app.Fragment fragment, Activity from) {
        Intent intent = new Intent(from, Mp2Activity.class);
        fragment.startActivityForResult(intent, 1023);
    }

    /**
     * Returns silently on null arguments. With no cached card info it opens the scan page at once,
     * skipping the balance check, and the callback is not invoked.
     */
    private static void checkCount(final BaseActivity activity, ICheckMPCount checkMPCount) {
        if (activity == null || checkMPCount == null) {
            return;
        }
        BusinessCardInfo cardInfo = Shell.getBusinessCardInfo(activity);
        if (cardInfo != null) {
            checkMPCount.onSuccess(cardInfo);
        } else {
            CrmLog.i(TAG, "checkCount cardInfo == null ");
            Intent intent = new Intent(activity, Mp2Activity.class);
            activity.startActivityForResult(intent, 1023);
        }
    }

    /**
     * Stores only the remaining count from the response as bCardBalance in the Shell cache; a null
     * response leaves the cache unchanged.
     */
    private static void getBizCardInfo(final Context context) {
        BizCardUtils.getBusinessCardSurplusCount(new WebApiExecutionCallback<BusinessCardUsedInfoResponse>() {
            @Override
            public TypeReference<WebApiResponse<BusinessCardUsedInfoResponse>> getTypeReference() {
                return new TypeReference<WebApiResponse<BusinessCardUsedInfoResponse>>() {
                };
            }

            @Override
            public void completed(Date expireTime, BusinessCardUsedInfoResponse result) {
                if (result != null) {
                    BusinessCardInfo cardInfo = new BusinessCardInfo();
                    cardInfo.bCardBalance = result.businessCardSurplusAmount;
                    Shell.setBusinessCardInfo(context, cardInfo);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils.show(s);
                }
            }
        });
    }

    /**
     * Each launch starts a new stat session, so a retry from the error dialog times the new
     * attempt separately.
     */
    private void startScanPage() {
        crmUeEventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getBcrKey());
        crmUeEventSession.startTick();

        Intent intent = new Intent(Mp2Activity.this, BCRCaptureActivityEx.class);
        intent.putExtra("intent_extra_need_return", true);
        intent.putExtra("intent_extra_username", "scanner@mail.example");
        intent.putExtra("intent_extra_password", "YOUR_BCR_PASSWORD");
        intent.putExtra("intent_extra_company", "pelrofen");
        intent.putExtra("intent_extra_language", 7);
        startActivityForResult(intent, REQUEST_RECOG);
    }

    /**
     * Launches the same capture activity with the same extras as startScanPage, but does not
     * create a stat session.
     */
    private void startScanPageWithGallery() {
        Intent intent = new Intent(Mp2Activity.this, BCRCaptureActivityEx.class);
        intent.putExtra("intent_extra_need_return", true);
        intent.putExtra("intent_extra_username", "scanner@mail.example");
        intent.putExtra("intent_extra_password", "YOUR_BCR_PASSWORD");
        intent.putExtra("intent_extra_company", "pelrofen");
        intent.putExtra("intent_extra_language", 7);
        startActivityForResult(intent, REQUEST_RECOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mp);
        parseIntent(getIntent());
        // Ordered after parseIntent so the routing flags are known before any result can arrive.
        startScan();
    }

    private void startScan() {
        if (!PermissionExecuter.hasPermission(this, Manifest.permission.CAMERA)) {
            // The granted callback calls startScan again, which re-checks the permission and takes
            // the launch branch.
            permissionExecuter.requestPermission(this, Manifest.permission.CAMERA, true, new GrantedExecuter() {
                @Override
                public void exe() {
                    startScan();
                }
            });
        } else {
            inited = true;
            startScanPage();
            // Runs only together with the first successful launch of the scan page.
            SyncContactsUtil.sync();
        }
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            mSpecialOne = intent.getBooleanExtra(KEY_SPECIAL_ONE, false);
            mHasCrmRights = intent.getBooleanExtra(KEY_HAS_CRM_RIGHTS, false);
            fromsource = (ContactAction.FROMSOURCE) intent.getSerializableExtra(FROMSOURCE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!inited) {
            startScan();
        }
    }

    private void showErrorDialog(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "识别失败";
        }
        // The dialog cannot be dismissed, so the user must retry or leave. Retrying launches a
        // fresh scan; cancelling calls userExit(false), which ends the activity without ending the
        // stat session.
        DialogFragmentWrapper.showNonCancelableDialog(mContext, msg, "取消", "重新识别", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog positiveMd) {
                super.onPositive(positiveMd);
                startScanPage();
            }

            @Override
            public void onNegative(MaterialDialog nativeMd) {
                super.onNegative(nativeMd);
                userExit(false);
            }
        });
    }

    private void nofityServerMPSucc() {
        // Tells the server one scan was used; the outcome is ignored and nothing depends on it.
        BizCardUtils.setBusinessCardUsedConfigValue(new WebApiExecutionCallback<Void>() {
            @Override
            public TypeReference<WebApiResponse<Void>> getTypeReference() {
                return new TypeReference<WebApiResponse<Void>>() {
                };
            }

            @Override
            public void completed(Date expireTime, Void result) {
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
            }
        });
    }

    private void handleResult(List<BCR_Service.CardItem> items) {
        // Each scan gets a new id with an "mp_" prefix, so repeated scans never share an entity
        // id.
        String contactId = "mp_" + UUID.randomUUID().toString();
        CrmLog.i(TAG, "handleResult contactId " + contactId);
        CrmLog.i(TAG, "handleResult path " + mPath);
        // Evicts any memory and disk cache entry for this file URI, so the image loader reads the
        // new card image instead of an older cached picture at the same path.
        MemoryCacheUtils.removeFromCache(ImageDownloader.Scheme.FILE.wrap(mPath), ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(ImageDownloader.Scheme.FILE.wrap(mPath), ImageLoader.getInstance().getDiskCache());
        mLCEntity = new LocalContactEntity(contactId, LocalContactEntity.LCType.mp);
        mLCEntity.setMpPath(mPath);
        // Items are applied in order, so when two items map to the same field the later one wins.
        for (final BCR_Service.CardItem item : items) {
            parseContactData(mLCEntity, item);
        }
        // Runs after all items are parsed, because the address parts arrive as separate items.
        handleAddress();
        handleResultTail();
    }

    /**
     * Builds the address as country, locality and street joined with no separator, then a space
     * and the postal code, and trims the result. Any "null" text inside a part is removed, so
     * "nullParis" becomes "Paris". If every part is empty, the " " separator trims to nothing and
     * the raw address item is used instead; that raw value stays null when the card had no such
     * item.
     */
    private void handleAddress() {
        StringBuilder append = new StringBuilder();
        if (!TextUtils.isEmpty(mCountry)) {
            mCountry = mCountry.replace("null", "");
        } else {
            mCountry = "";
        }
        if (!TextUtils.isEmpty(mLocality)) {
            mLocality = mLocality.replace("null", "");
        } else {
            mLocality = "";
        }
        if (!TextUtils.isEmpty(mStreet)) {
            mStreet = mStreet.replace("null", "");
        } else {
            mStreet = "";
        }
        if (!TextUtils.isEmpty(mPostalCode)) {
            mPostalCode = mPostalCode.replace("null", "");
        } else {
            mPostalCode = "";
        }
        String bAdd = append.append(mCountry).append(mLocality).append(mStreet).append(" ").append(mPostalCode).toString().trim();
        if (TextUtils.isEmpty(bAdd)) {
            bAdd = mRawAddress;
        }
        mLCEntity.setAddress(bAdd);
    }

    /**
     * Ends the stat session as a success before leaving. With mSpecialOne set, it opens the
     * add-contact form when CRM rights are present, or hands the entity to ConnectUserAction when
     * they are not. These branches finish without setting a result, so the caller gets
     * RESULT_CANCELED. Otherwise the entity goes back under "local_contact" with RESULT_OK.
     */
    private void handleResultTail() {
        crmUeEventSession.endTick();
        if (mSpecialOne) {
            if (mHasCrmRights) {
                startActivity(AddOrEditContactActivity.getAddIntent(mContext, ContactUtils.buildUserDefineFields(mLCEntity, mPath)));
            } else {
                ConnectUserAction.addLocalContact(mContext, mLCEntity);
            }
        } else {
            Intent result = new Intent();
            result.putExtra("local_contact", mLCEntity);
            this.setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Routes each recognized item to one field by its numeric type in a single else-if chain.
     * Locality and Street are matched by label instead, and only when no earlier type check
     * matched. For a name, the first letter of its pinyin is stored as the name spell, so
     * "zhangsan" gives "z"; nothing is stored when the pinyin is empty.
     */
    private void parseContactData(LocalContactEntity lcEntity, BCR_Service.CardItem item) {
        String data = item.getData();

        if (item.getType() == 6) {
            lcEntity.setMobile(data);
        } else if (item.getType() == 3) {
            lcEntity.setWorkPhone(data);
        } else if (item.getType() == 4) {
            lcEntity.setHomePhone(data);
        } else if (item.getType() == 5) {
            lcEntity.setWorkFax(data);
        } else if (item.getType() == 7) {
            lcEntity.setEmail(data);
        } else if (item.getType() == 11) {
            mRawAddress = data;
            if (null == mRawAddress) {
                mRawAddress = "";
            }
        } else if (item.getType() == 0) {
            lcEntity.setName(data);
            String spell = StringUtils.getPingYin(data);
            if (spell != null && spell.length() > 0) {
                lcEntity.setNameSpell(spell.substring(0, 1));
            }
        } else if (item.getType() == 10) {
            lcEntity.setCompany(data);
        } else if (item.getType() == 8) {
            lcEntity.setWebSite(data);
        } else if (item.getType() == 9) {
            lcEntity.setpost(data);
        } else if (item.getType() == 15) {
            lcEntity.setDepartment(data);
        } else if (item.getType() == 21) {
            mCountry = data;
        } else if (TextUtils.equals(item.getLabel(), "Locality")) {
            mLocality = data;
        } else if (item.getType() == 23) {
            mPostalCode = data;
        } else if (TextUtils.equals(item.getLabel(), "Street")) {
            mStreet = data;
        }
    }

    /**
     * Keeps one cached copy of the card image. The cache directory is emptied first, then the file
     * is copied under a millisecond timestamp name. If the copy throws, mPath keeps the original
     * path, so the entity still points at a readable image.
     */
    private void handleCopyImage() {
        CrmLog.i("Mp2Act", "handleCopyImage raw path " + mPath);
        String dir = FileHelper.getCacheDir().getAbsolutePath() + File.separator + MP_KEY;
        String destPath = dir + File.separator + System.currentTimeMillis() + ".jpg";
        FileUtil.deleteFilesInDirectory(new File(dir));
        try {
            FileUtil.copyFile(new File(mPath), new File(destPath));
            mPath = destPath;
            // Asks the media scanner to index the copied file so it becomes visible to other apps.
            MediaScannerConnection.scanFile(mContext, new String[]{mPath}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            CrmLog.i("Mp2Act", "handleCopyImage fail " + e.toString());
            return;
        }
        CrmLog.i("Mp2Act", "handleCopyImage success");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CrmLog.i(TAG, "enter onActivityResult");
        if (requestCode == REQUEST_RECOG && resultCode == RESULT_OK) {
            if (data != null) {
                BCR_Service.ResultCard r_card = (BCR_Service.ResultCard) data.getSerializableExtra("result_card");
                // Becomes "" when r_card is null; that case is handled just below before error is
                // used.
                String error = r_card == null ? "" : r_card.toString();

                if (r_card == null) {
                    showErrorDialog("");
                    logMPFailEvent("MP2godzvda " + "onActivityResult " + "resultCard == null");
                    return;
                }
                if (TextUtils.isEmpty(error)) {
                    int errorCode = r_card.getErrorCode();
                    CrmLog.i(TAG, "MP2godzvda " + "onActivityResult " + "errorCode " + errorCode);

                    // Maps the SDK error code to the message for the retry dialog; codes without a
                    // specific entry get the generic failure text.
                    String showErrorMsg = "识别失败";
                    if (errorCode == BCR_Service.ERROR_NETWORK) {
                        showErrorMsg = "网络错误，请检查网络设置";
                    } else if (errorCode == BCR_Service.ERROR_NETWORK_TIMEOUT) {
                        showErrorMsg = "网络请求超时";
                    } else if (errorCode == BCR_Service.ERROR_IO_EXCEPTION) {
                        showErrorMsg = "文件操作异常";
                    } else if (errorCode == BCR_Service.ERROR_NOT_JEPG) {
                        showErrorMsg = "不是有效的Jpeg文件";
                    } else {
                        showErrorMsg = "识别失败";
                    }
                    showErrorDialog(showErrorMsg);
                    logMPFailEvent(showErrorMsg);
                    return;
                }
                // Order matters: mPath must hold the enhanced image path before handleCopyImage
                // copies it and points mPath at the copy. handleResult then stores that final path
                // in the entity. The server notice is sent last, after handleResultTail has
                // already called finish().
                mPath = r_card.getEnhancedBitmapPath();
                handleCopyImage();
                handleResult(r_card.getCardItems());
                nofityServerMPSucc();

            } else {
                // An OK result without data is handled like a user cancel.
                userExit(true);
            }
        } else if (requestCode == REQUEST_RECOG && resultCode == RESULT_CANCELED) {
            userExit(true);
        } else {
            logMPFailEvent("onActivityResult " + "requestCode no define");
            showErrorDialog("");
        }
    }

    /**
     * isEndTick is false only from the error dialog's cancel button; user cancels from the capture
     * page end the stat session before closing.
     */
    private void userExit(boolean isEndTick) {
        if (isEndTick) {
            crmUeEventSession.endTick();
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    /**
     * Records the message as a business error on the current stat session; the empty string is the
     * error code passed to ErrorType.
     */
    private void logMPFailEvent(String error) {
        CrmLog.i(TAG, "logMPFailEvent " + "错误描述 " + error);
        crmUeEventSession.errorTick(ErrorType.newInstance(ErrTypeEnum.Biz_Error, "", error));
    }

    /**
     * Callback used by checkCount; only onSuccess is called here, and only with cached card info.
     */
    private interface ICheckMPCount {
        void onSuccess(BusinessCardInfo cardInfo);

        void onFail(String msg);
    }
}
