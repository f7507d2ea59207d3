/*
 * Runs the CRM home screen: a layout of entrance panels above a list of smart cards from
 * SmartCardFrag, with title actions, an event-bus bridge and result routing to other screens.
 * onCreate links the entrance layouts, adds the card fragment and registers five bus subscribers,
 * which onDestroy unregisters. onResume checks the CRM version: above 1 it shows a blocking view
 * and strips the right title actions. Otherwise it reloads sync info and wires the card list's
 * touch, global-info and scroll listeners once each. The permissions result from the fragment is
 * kept in mGlobalSetting and passed to every OtherHomePageActivity intent built here. Subordinate
 * and department lookups use type 0 and 1, and onSuccess and onFailed branch on the same codes.
 */
package com.sybefen.plugin.crm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.refresh_event.crm.ClickCrmHomePageEvent;
import com.mibetra.fs.pluginapi.sokcet.FcpDownloadParam;
import com.mibetra.fs.pluginapi.sokcet.FcpReqParam;
import com.mibetra.fs.pluginapi.sokcet.FcpUploadParam;
import com.mibetra.fs.pluginapi.sokcet.IFcpDownloadListener;
import com.mibetra.fs.pluginapi.sokcet.IFcpReqCtrler;
import com.mibetra.fs.pluginapi.sokcet.IFcpReqListener;
import com.mibetra.fs.pluginapi.sokcet.IFcpUploadListener;
import com.mibetra.fs.pluginapi.sokcet.ServerFileData;
import com.mibetra.fs.pluginapi.sokcet.StatusErrorException;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fs.fsprobuf.ServerProtobuf;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.common_controller.ContactAction;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.crm_home.api.HomePageService;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;
import com.sybefen.plugin.crm.crm_home.beans.SmartCardType;
import com.sybefen.plugin.crm.crm_home.component.GridViewPopupWindow;
import com.sybefen.plugin.crm.crm_home.component.GridViewPopupWindowFactory;
import com.sybefen.plugin.crm.crm_home.fragment.SmartCardFrag;
import com.sybefen.plugin.crm.crm_home.helper.QuickAddHelper;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenuService;
import com.sybefen.plugin.crm.crm_home.view.BaseEntranceLayout;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.crm_home.view.MoreEntranceLayout;
import com.sybefen.plugin.crm.crm_home.view.ScrollerRelativeLayout;
import com.sybefen.plugin.crm.refresh_event.crm_home.CRMHomeChooseSubEvent;
import com.sybefen.plugin.crm.refresh_event.crm_home.CRMHomeDeleteCardEvent;
import com.sybefen.plugin.crm.refresh_event.crm_home.CRMHomeGoDepPageEvent;
import com.sybefen.plugin.crm.refresh_event.crm_home.CRMHomeGoEmpPageEvent;
import com.sybefen.plugin.crm.sync.SyncInfoManager;
import com.sybefen.plugin.crm.sync.api.SyncService;
import com.sybefen.plugin.crm.sync.beans.CRMSyncInfo;
import com.sybefen.plugin.crm.sync.beans.GetCRMSyncInfoResult;
import com.google.protobuf.InvalidProtocolBufferException;

import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

/**
 * Receives employee-list results from BasicSettingHelper, home-permission info from SmartCardFrag
 * and menu clicks from CrmMenu, so the helper and the fragment call back into this screen.
 */
public class HomeActivity extends BaseActivity implements BasicSettingHelper.getEmpListCallback, SmartCardFrag.IGlobalHomePageInfoListener, CrmMenu.CrmMenuListener {
    /**
     * Holds this same instance once onCreate runs; the right title action that opens the contact
     * page passes it on.
     */
    BaseActivity mActivity;
    /**
     * Null until onGlobalInfo runs; it is handed as is to OtherHomePageActivity intents, so a
     * navigation before the fragment reports info passes null.
     */
    GetHomePermissionsResult mGlobalSetting;
    SmartCardFrag mCards;
    /**
     * Container whose height the layout listener keeps at the visible window height minus 52 dp,
     * and which the list's touch listener scrolls between 0 and 52 dp.
     */
    ScrollerRelativeLayout mHomeContainer;
    /**
     * Created on the first qualifying onResume and set as the card list's scroll listener; the
     * null check stops it from being replaced on later resumes.
     */
    private ListScrollDistanceCalculator mScrollListener;
    /**
     * Background image that updateBgLocation moves by changing its top margin, which is never
     * allowed above 0.
     */
    private ImageView mBg;
    private HomePageType mHomePageType = HomePageType.DEFAULT;
    private MainSubscriber<CRMHomeDeleteCardEvent> mMainSubscriber;
    private MainSubscriber<ClickCrmHomePageEvent> mClickCrmHomePageEvent;
    private MainSubscriber<CRMHomeGoDepPageEvent> mGoDepPageEvent;
    private MainSubscriber<CRMHomeGoEmpPageEvent> mGoEmpPageEvent;
    private MainSubscriber<CRMHomeChooseSubEvent> mChooseSub;
    private View mBlockView;
    /**
     * Base entrance panel, linked both ways with mMoreLayout in onCreate; its canScrollUp and
     * canScrollDown decide whether the card list may drag the container.
     */
    BaseEntranceLayout mBaseLayout;
    //功能项
    private MoreEntranceLayout mMoreLayout;

    /**
     * 当前crm的版本
     */
    private final static int CURRENT_CRM_VERSION = 1;

    /**
     * Unregisters the subscribers that onCreate registered, so events posted after destruction no
     * longer reach this activity or its fragment.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEB();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_home);
        mActivity = this;
        // Subscribers are registered before the views are looked up, so a handler that runs in
        // this window sees mCards still null; only the refresh handler checks for that.
        registerEB();
        mHomeContainer = (ScrollerRelativeLayout) findViewById(R.id.rl_container);
        // The listener stays attached and runs after every global layout pass, so the container
        // height follows changes in the visible frame, for example when the keyboard opens.
        getWindow().getDecorView().getViewTreeObserver()//获取高度
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams params = mHomeContainer.getLayoutParams();
                        Rect rect = new Rect();
                        //取得窗口屏幕
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        //获取屏幕高度(窗口高度)
                        int screenHeight = rect.height();
                        // With a 1920-pixel visible frame at 2x density, 52 dp is 104 pixels and
                        // the container gets 1816 pixels.
                        params.height = screenHeight - StringUtils.dip2px(52);
                        mHomeContainer.setLayoutParams(params);
                    }
                });
        mBlockView = findViewById(R.id.ll_root_block);
        mBg = (ImageView) findViewById(R.id.img_bg);

        mBaseLayout = (BaseEntranceLayout) findViewById(R.id.base_layout);
        mMoreLayout = (MoreEntranceLayout)findViewById(R.id.more_layout);

        // Each layout must know its partner and the activity before init is called on either of
        // them.
        mBaseLayout.setRelateLayout(mMoreLayout);
        mBaseLayout.setRelateLayoutParent(mHomeContainer);
        mBaseLayout.setActivity(this);
        mMoreLayout.setRelateLayout(mBaseLayout);
        mMoreLayout.setActivity(this);

        mBaseLayout.init();
        mMoreLayout.init();

        // Builds the card fragment only if one is not already held, then puts it in the rl_frag
        // container.
        if (mCards == null) {
            mCards = SmartCardFrag.newInstance(false);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_frag, mCards).commit();

        // Version 1 or lower shows the normal home; any higher version covers it with the block
        // view and removes the right-side title actions that initTitleEx has just added.
        int crmVersion = HostInterfaceManager.getICrmDataSource().getCrmVersion(this);
        initTitleEx();
        if (crmVersion > 1) {
            mBlockView.setVisibility(View.VISIBLE);
            mCommonTitleView.getRightLayout().removeAllViews();
        } else {
            mBlockView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a file download through the host's download controller and only logs success, failure
     * and progress; no screen state is touched.
     */
    void testDownload() {
        FcpDownloadParam downloadParam = new FcpDownloadParam();
        downloadParam.queryName = "A.Messenger.Download";
        // The parser turns the server's start reply into block count, block size and file size for
        // the controller.
        downloadParam.pullStartParser = new DownloadStartResultParser();
        downloadParam.serverFile = "N_201601_04_c9d3be78dbbe4cd9bb73dc3201f1ed3a.thumb.2.jpg";
        // The same file name goes into both the param and the protobuf start body; the completion
        // body is an empty message.
        ServerProtobuf.DownloadStartArg.Builder builder = ServerProtobuf.DownloadStartArg.newBuilder();
        builder.setFile("N_201601_04_c9d3be78dbbe4cd9bb73dc3201f1ed3a.thumb.2.jpg");
        byte[] bytes = builder.build().toByteArray();
        downloadParam.startBody = bytes;
        downloadParam.completeBody = ServerProtobuf.EmptyArg.newBuilder().build().toByteArray();
        downloadParam.callback = new IFcpDownloadListener() {
            @Override
            public void onSuccess(FcpDownloadParam param, String file) {
                Log.d("TestDownLoad", file);
            }

            @Override
            public void onFailed(FcpDownloadParam param, Object errorInfo) {
                Log.d("TestDownLoad", errorInfo.toString());
            }

            @Override
            public void onProgress(FcpDownloadParam param, int total, int current) {
                Log.d("TestDownLoad", param.hashCode() + " " + total + " " + current);
            }
        };

        // A StatusErrorException from query is printed and not passed on, so the caller sees no
        // failure.
        try {
            HostInterfaceManager.getHostInterface().createFcpDownloadCtrler().query(downloadParam);
        } catch (StatusErrorException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends one synchronous session request with a fixed participant id and logs the typed result
     * or the error.
     */
    void testSocket() {
        ServerProtobuf.FindOrCreateSingleSessionArg.Builder builder = ServerProtobuf.FindOrCreateSingleSessionArg.newBuilder();
        builder.setParticipantId(1699);
        byte[] request = builder.build().toByteArray();

        IFcpReqCtrler querySync = HostInterfaceManager.getHostInterface().createFcpReqCtrler();
        FcpReqParam reqParam = new FcpReqParam();
        reqParam.queryName = "A.Messenger.FindOrCreateSingleSession";
        reqParam.reqBody = request;
        reqParam.contentType = 1;
        reqParam.callback = new IFcpReqListener() {
            // onSuccess casts the result to the same class this method reports, so the two must
            // stay in step.
            @Override
            public Class getResultType() {
                return ServerProtobuf.FindOrCreateSingleSessionResult.class;
            }

            @Override
            public void onSuccess(FcpReqParam param, Object result) {
                ServerProtobuf.FindOrCreateSingleSessionResult r = (ServerProtobuf.FindOrCreateSingleSessionResult) result;
                FCLog.d(r.toString());
            }

            // Only Long or String error info is logged; any other type is ignored without output.
            @Override
            public void onFailed(FcpReqParam param, Object errorInfo) {
                if (errorInfo instanceof Long) {
                    FCLog.d(errorInfo.toString());
                } else if (errorInfo instanceof String) {
                    FCLog.d(errorInfo.toString());
                }
            }

            @Override
            public void onProgress(FcpReqParam param, int total, int current) {

            }
        };

        try {
            querySync.querySync(reqParam);
        } catch (StatusErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a fixed JPEG from external storage through the host's upload controller and logs the
     * outcome and progress.
     */
    void testUpload() {
        FcpUploadParam uploadParam = new FcpUploadParam();
        // The start body is an empty message and the completion body carries the file extension.
        ServerProtobuf.UploadTempFileCompleteArg.Builder builder = ServerProtobuf.UploadTempFileCompleteArg.newBuilder();
        builder.setExtension("jpg");
        uploadParam.completeBody = builder.build().toByteArray();
        uploadParam.startBody = ServerProtobuf.EmptyArg.newBuilder().build().toByteArray();
        uploadParam.contentType = 1;
        uploadParam.queryName = "A.Compatible.UploadTempFile";
        // The path is built from the external storage root; the result of the upload depends on
        // that file existing there.
        uploadParam.fileNeedUpload = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/111.jpg";
        uploadParam.callback = new IFcpUploadListener() {
            @Override
            public Class getResultType() {
                return ServerProtobuf.UploadTempFileCompleteResult.class;
            }

            @Override
            public void onSuccess(FcpUploadParam param, Object result) {
                ServerProtobuf.UploadTempFileCompleteResult uploadResult = (ServerProtobuf.UploadTempFileCompleteResult) result;
                FCLog.d(uploadResult.toString());
            }

            @Override
            public void onFailed(com.mibetra.fs.pluginapi.sokcet.FcpUploadParam param, Object errorInfo) {
                FCLog.d(errorInfo.toString());
            }

            @Override
            public void onProgress(com.mibetra.fs.pluginapi.sokcet.FcpUploadParam param, int total, int currentLength) {
                FCLog.d(total + " " + currentLength);
            }
        };

        try {
            HostInterfaceManager.getHostInterface().createFcpUploadCtrler().query(uploadParam);
        } catch (StatusErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds two right-side title actions: a quick-add popup and a button that opens the contact
     * page through ContactAction.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("CRM");
        mCommonTitleView.addRightAction(R.drawable.selector_navbar_save_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup returns the chosen item as a string, and the handler maps it with
                // FeedMenuType.valueOf, so the string must match a constant name or valueOf throws
                // IllegalArgumentException.
                GridViewPopupWindowFactory.show(GridViewPopupWindowFactory.PopupWindowType.SELECT_FEED, HomeActivity.this,v,new GridViewPopupWindow.OnGridViewPopupWindowClickListener(){
                    @Override
                    public void onItemClick(String type) {
                        //添加对象
                        switch (GridViewPopupWindowFactory.FeedMenuType.valueOf(type)) {
                            case CUSTOMER:
                                QuickAddHelper.addCustomer(HomeActivity.this);
                                break;

                            case CONTACTS:
                                QuickAddHelper.addContact(HomeActivity.this);
                                break;

                            case TRADE:
                                QuickAddHelper.addTrade(HomeActivity.this);
                                break;

                            case RETURNMONEY:
                                QuickAddHelper.addReturnMoney(HomeActivity.this);
                                break;

                            case SALERECORD:
                                QuickAddHelper.addSaleRecord(HomeActivity.this);
                                break;

                            case LEADS:
                                QuickAddHelper.addLeads((Activity) HomeActivity.this);
                                break;
                            case OPPORTUNITY:
                                QuickAddHelper.addOpportunity(HomeActivity.this);
                                break;
                            case INVOICE:
                                QuickAddHelper.addInvoice(HomeActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        // Added second, so it sits after the quick-add action in the right layout.
        mCommonTitleView.addRightAction(R.drawable.mp_tab_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactAction.openMpPage(mActivity);
            }
        });
    }

    /**
     * Returns null for the loading text that BaseActivity asks for.
     */
    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Repeats the version check on each resume, so a change in the reported CRM version takes
     * effect without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        int crmVersion = HostInterfaceManager.getICrmDataSource().getCrmVersion(this);
        if (crmVersion > 1) {
            mBlockView.setVisibility(View.VISIBLE);
            mCommonTitleView.getRightLayout().removeAllViews();
        } else {
            // An empty right layout means a previous resume removed the actions, so initTitleEx
            // adds them again before the screen is shown.
            if (mCommonTitleView.getRightLayout().getChildCount() == 0) {
                initTitleEx();
            }
            mBlockView.setVisibility(View.GONE);
            getSyncInfos();
            // A null touch listener marks the first qualifying resume: the listener is set and the
            // cards are refreshed only then, not on every resume.
            if (mCards.getListView().getXListTouchListener() == null) {
                mCards.getListView().setXListTouchListener(new XListTouchListenerWrapper() {
                    @Override
                    public boolean canScrollUp() {
                        return mBaseLayout.canScrollUp();
                    }

                    @Override
                    public boolean canScrollDown() {
                        return mBaseLayout.canScrollDown();
                    }

                    @Override
                    public boolean onScroll(float scrollDistance) {
                        // Subtracts the drag distance from the current scroll and clamps it to the
                        // 0 to 52 dp range; with a scroll of 20 and a drag of -50 the result 70 is
                        // clamped to the 52 dp value.
                        float scrollY = mHomeContainer.getScrollY() - scrollDistance;
                        if (scrollY < 0) {
                            scrollY = 0;
                        } else if (scrollY > StringUtils.dip2px(52)) {
                            scrollY = StringUtils.dip2px(52);
                        }
                        mHomeContainer.scrollTo(0, (int) scrollY);
                        // The base layout moves opposite to the container at half the scroll times
                        // 36/26; a scroll of 26 gives -26/2*36/26 = -18.
                        mBaseLayout.setOffset(-scrollY / 2 * 36 / 26);
                        return true;
                    }

                    /**
                     * 复原位置
                     * @param velocity
                     */
                    @Override
                    public void onRelease(float velocity) {
                        // A positive velocity snaps fully open at 0, anything else snaps to 52 dp;
                        // if 52 dp is 104 pixels the offset becomes -104/2*36/26 = -72.
                        if(velocity>0){
                            mHomeContainer.scrollTo(0, 0);
                            mBaseLayout.setOffset(0);
                        }else{
                            mHomeContainer.scrollTo(0, StringUtils.dip2px(52));
                            mBaseLayout.setOffset(-StringUtils.dip2px(52)/2*36/26);
                        }
                    }
                });
                mCards.refresh();
            }
            /**
             * 设置callback
             */
            if (mCards.getGlobalInfoListener() == null) {
                // Registers this activity once for the fragment's permission info, which arrives
                // in onGlobalInfo.
                mCards.setGlobalInfoListener(this);
            }

            // The calculator reports scroll deltas, and updateBgLocation moves the background by
            // the first value.
            if (mScrollListener == null) {
                mScrollListener = new ListScrollDistanceCalculator();
                mScrollListener.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
                    @Override
                    public void onScrollDistanceChanged(int l, int t) {
                        updateBgLocation(l);

                    }
                });
                mCards.getListView().setOnScrollListener(mScrollListener);
            }
            initTenncent();
        }
    }


    /**
     * Fetches CRM sync info on every qualifying resume and routes it to the success or failure
     * handler.
     */
    private void getSyncInfos() {
        SyncService.getSyncInfos(new WebApiExecutionCallback<GetCRMSyncInfoResult>() {
            @Override
            public void completed(Date time, GetCRMSyncInfoResult result) {
                // A completed call with a null result is treated as a failure with no message.
                handleSyncInfo(time, result);
            }

            @Override
            public TypeReference<WebApiResponse<GetCRMSyncInfoResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCRMSyncInfoResult>> (){};
            }

            public Class<GetCRMSyncInfoResult> getTypeReferenceFHE() {
                return GetCRMSyncInfoResult.class;
            }

            public void handleSyncInfo(Date time, GetCRMSyncInfoResult result) {
                if (result != null) {
                    HomeActivity.this.onGetSyncInfosSuccess(result.mCRMSyncs);
                } else {
                    HomeActivity.this.onGetSyncInfoFailed(null);
                }
            }

            // The base failure handling runs first, then the error text goes to
            // onGetSyncInfoFailed.
            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                super.failed(failureType, httpStatusCode, error);
                HomeActivity.this.onGetSyncInfoFailed(error);
            }
        });
    }

    /**
     * Stores the fetched list in SyncInfoManager, where it replaces the previous list.
     */
    final void onGetSyncInfosSuccess(List<CRMSyncInfo> syncInfos) {
        SyncInfoManager.setSyncInfos(syncInfos);
    }

    /**
     * Replaces a null or empty error text with the sync_info_failed string resource.
     */
    final void onGetSyncInfoFailed(String errorInfo) {
        errorInfo = TextUtils.isEmpty(errorInfo) ? getString(R.string.sync_info_failed) : errorInfo;
    }

    //可移动距离
    final void updateBgLocation(float moveLength) {
        // While the last list item is visible the background is not moved at all.
        if (mCards.getListView().getLastVisiblePosition() == mCards.getListView().getCount() - 1) {
            return;
        }
        // 列表回到顶部时背景复位
        if (mCards.getListView().getFirstVisiblePosition() == 0) {
            // At the top of the list the delta is set to the largest int, so the sum below is
            // non-negative and the clamp puts the margin back at 0.
            moveLength = Integer.MAX_VALUE;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBg.getLayoutParams();
        // The compound assignment truncates the float sum to int; a margin of -40 and a delta of
        // -12.7 gives -52.
        layoutParams.topMargin += moveLength;
        // The margin may only be zero or negative, so the image can move up but never below its
        // layout position.
        if (layoutParams.topMargin >= 0) {
            layoutParams.topMargin = 0;
        }
        mBg.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the left title action so that it offers only the scopes the user has: subordinates,
     * observed departments, or both.
     */
    private void updateTitleEx(boolean hasSubordinates, boolean hasObservedDepartments){
        if(mCommonTitleView.getLeftLayout()!=null){
            mCommonTitleView.getLeftLayout().removeAllViews();
            if(hasSubordinates || hasObservedDepartments) {
                // With both flags false the left layout is left empty, with no action at all.
                final String[] sections;
                if (hasSubordinates && !hasObservedDepartments){
                    sections = new String[]{"我的下属"};
                } else if (!hasSubordinates && hasObservedDepartments){
                    sections = new String[]{"我观察的部门"};
                } else {
                    sections = new String[]{"我的下属", "我观察的部门"};
                }
                // The chosen scope starts a BasicSettingHelper lookup whose result comes back
                // through onSuccess or onFailed with the same type code.
                mCommonTitleView.addLeftAction(R.drawable.img_navbar_btn, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogFragmentWrapper.showListDialog(HomeActivity.this, "查看范围", sections, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Matching is on the shown text, so these strings must stay equal
                                // to the ones placed in sections above.
                                if (TextUtils.equals(text, "我的下属")) {
                                    //跳转到我的下属页面
                                    BasicSettingHelper.getSubordinates(0, HomeActivity.this);
                                } else if (TextUtils.equals(text, "我观察的部门")) {
                                    BasicSettingHelper.getObservedDepartments(1, HomeActivity.this);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Keeps the whole permissions result for later navigation and passes four of its flags to the
     * more-entrance layout.
     */
    @Override
    public void onGlobalInfo(GetHomePermissionsResult infoResult) {
        mGlobalSetting = infoResult;
        boolean hasHighSeas = infoResult.mIsOponCustomerFind;
        boolean mIsShowAnalysisData = infoResult.mIsShowDataBoard;
        mMoreLayout.setPermissions(this,hasHighSeas,mIsShowAnalysisData,infoResult.mShowHighSeas,infoResult.mShowSalesCluePool);
    }

    /**
     * Passes every menu click on to CrmMenuService together with the anchor view.
     */
    @Override
    public void onCrmMenuClick(View anchorView, CrmMenu.CrmMenuType type) {
        CrmMenuService.handleMenuClick(this, anchorView, type);
    }

    /**
     * Type 0 carries subordinate ids and type 1 observed-department ids, matching the codes passed
     * to BasicSettingHelper; any other type is ignored.
     */
    @Override
    public void onSuccess(int type, List<Integer> employeeIds) {
        switch (type) {
            case 0: {
                //我的下属
                LeadsAction.selectSubordinates(this, employeeIds);

                break;
            }
            case 1: {
                //我观察的部门
                LeadsAction.selectObservedDepartments(this, employeeIds);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a toast naming the list that failed, with the helper's message; unknown types show
     * nothing.
     */
    @Override
    public void onFailed(int type, String errorMsg) {

        switch (type) {
            case 0: {
                ToastUtils.show("获取下属列表失败:" + errorMsg);
                break;
            }
            case 1: {
                ToastUtils.show("获取我观察的部门列表失败:" + errorMsg);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only request code 1023 checks resultCode; 1001 and 1002 act on any result, and all other
     * codes, including 1023 without RESULT_OK, go to QuickAddHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the returned local contact and its photo path into a new-contact screen; a null
        // intent skips this step silently.
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            if (data != null) {
                LocalContactEntity localEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                Intent startIntent = AddOrEditContactActivity.getAddIntent(this, ContactUtils.convertLocalContact(localEntity, data.getStringExtra("photo_path")));
                startActivity(startIntent);
                FCLog.d("KEY_REQUEST_MP 联系人：" + localEntity.getName());
            }
        }else if(requestCode == 1001){
            // Reads the selection stored in Shell rather than in the intent, and opens the page
            // for the first selected user only.
            List<User> employees  = Shell.getSelectedUsers();
            if(employees!=null && employees.size()>0) {
                Intent intent = OtherHomePageActivity.getLowerIntent(this, employees.get(0), mGlobalSetting);
                startActivity(intent);
            }
        }else if(requestCode==1002){
            // A selected department wins over selected users; users are used only when no
            // department was chosen.
            List<User> employees  = Shell.getSelectedUsers();
            List<Organization> departments = Shell.getSelectedDepartments();
            if(departments!=null && departments.size()>0) {
                Organization organization = departments.get(0);
                // The member count defaults to 0 when the intent or its extra is missing, and it
                // is written onto the shared Organization object before the intent is built.
                int memberCount = data!=null?data.getIntExtra("DEP_MEMBER_COUNT",0):0;
                organization.setMemberCount(memberCount);
                Intent intent = OtherHomePageActivity.getDepartmentIntent(this, organization, mGlobalSetting);
                startActivity(intent);
            }else if(employees!=null && employees.size()>0){
                //查看部门领导
                Intent intent = OtherHomePageActivity.getDepartmentUserIntent(this, employees.get(0), mGlobalSetting);
                startActivity(intent);

            }
        }
        else {
            // Other codes, including those started by the quick-add actions, are resolved by
            // QuickAddHelper.
            QuickAddHelper.onActivityResult(this,requestCode,resultCode,data);
        }
    }

    /**
     * Builds five main-thread subscribers, one per event type, and registers them together;
     * unregisterEB must release the same five.
     */
    private void registerEB() {

        // Removes a smart card of the event's type from the list, asks the server to remove it
        // too, and redraws the list.
        mMainSubscriber = new MainSubscriber<CRMHomeDeleteCardEvent>() {
            @Override
            public void onEventMainThread(CRMHomeDeleteCardEvent event) {
                List<SmartCard> smartCardList = mCards.getAdapter().getDataList();
                // Parses the current employee id as an int; a non-numeric id throws
                // NumberFormatException and nothing is removed.
                int empId = Integer.parseInt(Shell.getEmployeeId());
                SmartCard smartCard = null;
                // Only the first card of the matching type is handled, because the loop breaks
                // after the request is sent.
                for (SmartCard card : smartCardList) {
                    if (card.getType() == event.cardType) {
                        smartCard = card;
                        String id = null;
                        int type;
                        // Both supported card types send the id of the first customer in the card
                        // data, with type 1 for a forgotten customer and 2 for completing info.
                        if (event.cardType == SmartCardType.FORGET_CUSTOMER) {
                            GetUnFollowedCustomerListResult result = (GetUnFollowedCustomerListResult) card.getData();
                            id = result.mCards.get(0).mCustomerID;
                            type = 1;
                        } else if (event.cardType == SmartCardType.COMPLETE_INFO) {
                            GetToBeFinishedCustomerListResult result = (GetToBeFinishedCustomerListResult) card.getData();
                            id = result.mCards.get(0).mCustomerID;
                            type = 2;
                        } else {
                            // Any other card type returns at once: nothing is removed, no request
                            // is sent and the adapter is not notified.
                            return;
                        }
                        // The callback does nothing, and the card is removed locally right after
                        // this call whether or not the server succeeds.
                        HomePageService.removeSmartCard(empId, id, type, new WebApiExecutionCallback<Object>() {
                            @Override
                            public void completed(java.util.Date date, Object result) {
                            }

                            @Override
                            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                return null;
                            }
                        });
                        break;
                    }
                }
                // With no matching card the list is left unchanged, but the adapter is still
                // notified.
                if (smartCard != null) {
                    smartCardList.remove(smartCard);
                }
                mCards.getAdapter().notifyDataSetChanged();

            }
        };

        // A home-page click refreshes the cards; the null check covers events that arrive before
        // the fragment is built.
        mClickCrmHomePageEvent = new MainSubscriber<ClickCrmHomePageEvent>() {
            @Override
            public void onEventMainThread(ClickCrmHomePageEvent event) {
                if (mCards != null) {
                    mCards.refresh();
                }
            }
        };

        // The department and employee events open OtherHomePageActivity with the current
        // permissions, which may still be null.
        mGoDepPageEvent = new MainSubscriber<CRMHomeGoDepPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoDepPageEvent event) {
                startActivity(OtherHomePageActivity.getDepartmentIntent(HomeActivity.this, event.department, mGlobalSetting));
            }
        };

        mGoEmpPageEvent = new MainSubscriber<CRMHomeGoEmpPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoEmpPageEvent event) {
                startActivity(OtherHomePageActivity.getLowerIntent(HomeActivity.this, event.user, mGlobalSetting));
            }
        };

        mChooseSub = new MainSubscriber<CRMHomeChooseSubEvent>() {
            @Override
            public void onEventMainThread(CRMHomeChooseSubEvent event) {
                BasicSettingHelper.getSubordinates(0, HomeActivity.this);
            }
        };

        // Registration happens only after all five are built, so each one has an object before it
        // can receive events.
        mMainSubscriber.register();
        mClickCrmHomePageEvent.register();
        mGoDepPageEvent.register();
        mGoEmpPageEvent.register();
        mChooseSub.register();

    }

    /**
     * Assumes registerEB ran, since every field is unregistered without a null check.
     */
    private void unregisterEB() {
        mMainSubscriber.unregister();
        mClickCrmHomePageEvent.unregister();
        mGoDepPageEvent.unregister();
        mGoEmpPageEvent.unregister();
        mChooseSub.unregister();
    }

    /**
     * Inner class that turns the download start reply bytes into a ServerFileData for the download
     * controller.
     */
    class DownloadStartResultParser implements FcpDownloadParam.IPullStartParser {
        public ServerFileData parse(byte[] bytes) {
            ServerFileData fileData = new ServerFileData();
            try {
                // Copies block count, block size and file size from the parsed reply into the
                // result.
                ServerProtobuf.DownloadStartResult startResult = ServerProtobuf.DownloadStartResult.parseFrom(bytes);
                fileData.setBlockCount(startResult.getBlockCount());
                fileData.setBlockSize(startResult.getBlockSize());
                fileData.setFileSize(startResult.getFileSize());
                return fileData;
            } catch (InvalidProtocolBufferException e) {
                return fileData;
            } catch (NullPointerException e) {
                FCLog.i(e.getMessage(), 0);
            }
            // Reached only after a NullPointerException, which is logged; the result again has
            // none of the three values set here.
            return fileData;
        }
    }

}
