/*
 * Sets up the CRM plugin when the application starts. It keeps the Application as a static
 * context, registers sync receivers with the host and subscribes to login and logout events. It
 * then reads a debug switch from manifest metadata, configures the metadata library with service
 * implementations, initialises the QbSdk environment, and registers Weex modules and a component.
 * onCreate runs these steps in order, and onTerminate undoes the event subscriptions and the
 * cloud-control listener.
 */
package com.sybefen.plugin.crm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.db.CrmConfigDbHelper;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.config.MetaDataOptions;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.refresh_event.LoginEvent;
import com.mibetra.fs.pluginapi.refresh_event.LogoutEvent;
import com.mibetra.fs.sizectrlviews.SizeController;
import com.sybefen.fscommon.base.FSApplicationLike;
import com.sybefen.fscommon_res.weex.component.FsSwitchComponent;
import com.sybefen.fscommon_res.weex.module.CommonDialogModule;
import com.sybefen.fscommon_res.weex.module.SelectDialogModule;
import com.sybefen.fscommon_res.weex.module.TitleBarModule;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.cloudctr.CrmCloudCtrManager;
import com.sybefen.plugin.crm.cloudctr.WeexCloudCtrlManager;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.multiimage.MultiImageUploadController;
import com.sybefen.plugin.crm.contact.sync.ContactSyncReceiver;
import com.sybefen.plugin.crm.custom_field.auth.UDFAuthSyncReceiver;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductCategorySyncReceiver;
import com.sybefen.plugin.crm.selectobject.localproduct.sync.ProductListSyncReceiver;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.metadata.module.MetaDataModule;
import com.sybefen.plugin.crm.metadata.module.OrderProductMultiFormEditModule;
import com.sybefen.plugin.crm.metadataImpl.AccountService;
import com.sybefen.plugin.crm.metadataImpl.AddressService;
import com.sybefen.plugin.crm.metadataImpl.LocationService;
import com.sybefen.plugin.crm.metadataImpl.MetaDataActions;
import com.sybefen.plugin.crm.metadataImpl.MetaDataNavigator;
import com.sybefen.plugin.crm.metadataImpl.MetaDataOperationService;
import com.sybefen.plugin.crm.metadataImpl.MetaRegionCacheService;
import com.sybefen.plugin.crm.metadataImpl.OperationFileService;
import com.sybefen.plugin.crm.metadataImpl.PicService;
import com.sybefen.plugin.crm.metadataImpl.PicUploadService;
import com.sybefen.plugin.crm.metadataImpl.SelectObjFieldService;
import com.sybefen.plugin.crm.metadataImpl.SendMailService;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.smtt.sdk.QbSdk;

import de.greenrobot.event.core.MainSubscriber;

public class App extends FSApplicationLike {
    /**
     * Set only in onCreate from the crm_debug_key metadata, so it stays false until then.
     */
    public static boolean gIsDebug = false;
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null before that point.
     */
    private static Context contextApp = null;

    /**
     * All arguments are passed unchanged to the superclass.
     */
    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getInstance() {
        return contextApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the metadata lookup, the metadata config and the QbSdk
        // initialisation below all use contextApp.
        contextApp = getApplication();

        ContactSyncReceiver contactSyncReceiver = new ContactSyncReceiver();
        // Each receiver is added to the host's single object holder, and App keeps no reference of
        // its own to them.
        HostInterfaceManager.getSingleObjectHolder().addObject(contactSyncReceiver);

        UDFAuthSyncReceiver udfAuthSyncReceiver = new UDFAuthSyncReceiver();
        HostInterfaceManager.getSingleObjectHolder().addObject(udfAuthSyncReceiver);
        HostInterfaceManager.getSingleObjectHolder().addObject(new ProductListSyncReceiver());
        HostInterfaceManager.getSingleObjectHolder().addObject(new ProductCategorySyncReceiver());

        registerEB();

        try {
            ApplicationInfo appInfo = contextApp.getPackageManager().getApplicationInfo(contextApp.getPackageName(), PackageManager.GET_META_DATA);
            String debugKey = appInfo.metaData.getString("crm_debug_key");
            // Only the exact string "debug" enables debug mode. Any other value, or a missing key
            // that yields null, sets it to false.
            if (TextUtils.equals("debug", debugKey)) {
                gIsDebug = true;
            } else {
                gIsDebug = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CrmCloudCtrManager.registerListener();
        WeexCloudCtrlManager.init();

        //添加FSSizeControl
        SizeController.setControl(HostInterfaceManager.getSizeControl());

        // Bundles one metadataImpl implementation per service slot into the options that are
        // handed to MetaDataConfig below.
        MetaDataOptions options = new MetaDataOptions.Builder()
                .setPicService(new PicService())
                .setPicUpload(new PicUploadService())
                .setLocation(new LocationService())
                .setFileOperate(new OperationFileService())
                .setAccount(new AccountService())
                .setAddress(new AddressService())
                .setOperation(new MetaDataOperationService())
                .setNavigator(new MetaDataNavigator())
                .setActions(new MetaDataActions())
                .setCascadeRegionCache(new MetaRegionCacheService())
                .setSelectObjField(new SelectObjFieldService())
                .setSendMail(new SendMailService())
                .build();
        // Combines the application context, the enterprise employee key from Shell, a fixed
        // database name and the options above. setInstance then installs the result for later
        // readers.
        MetaDataConfig config = new MetaDataConfig.Builder().setContext(contextApp)
                .setEmployeeKey(Shell.getEnterpriseEmployeeKey())
                .setDbName("EM1ACRMUdobj")
                .setOptions(options)
                .build();
        MetaDataConfig.setInstance(config);

        //腾讯内核初始化
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(contextApp, cb);

        initWeexModule();
    }

    /**
     * Kept as fields so that unregisterEB can unregister the same subscriber objects that
     * registerEB registered.
     */
    private MainSubscriber<LoginEvent> mMainSubscriber1;
    private MainSubscriber<LogoutEvent> mMainSubscriber2;

    private void registerEB(){
        mMainSubscriber1 = new MainSubscriber<LoginEvent>() {
            @Override
            public void onEventMainThread(LoginEvent event) {
                CrmLog.i(TAG, "login");
            }
        };

        mMainSubscriber2 = new MainSubscriber<LogoutEvent>() {
            @Override
            public void onEventMainThread(LogoutEvent event) {
                CrmLog.i(TAG, "logout");
                // Closes both databases and clears data, licence and image-upload state, so
                // nothing from the logged-out session stays in memory.
                DbHelper.getInstance().close();
                CrmConfigDbHelper.getInstance().close();
                DataManager.clearAll();
                CrmLicenceDataManager.clearCache();
                MultiImageUploadController.destroyAll();
            }
        };
        mMainSubscriber1.register();
        mMainSubscriber2.register();
    }

    private void unregisterEB(){
        // Assumes registerEB has already run. If it is called before onCreate, these fields are
        // null and this throws NullPointerException.
        mMainSubscriber1.unregister();
        mMainSubscriber2.unregister();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterEB();
        CrmCloudCtrManager.unregisterListener();
    }

    /**
     * 注册weex module
     */
    private void initWeexModule() {
        try {
            // These names are what Weex scripts use to look up the modules. All registrations
            // share one try, so a WXException stops the registrations after it.
            WXSDKEngine.registerModule("SelectDialogModule", SelectDialogModule.class);
            WXSDKEngine.registerModule("CommonDialogModule", CommonDialogModule.class);
            WXSDKEngine.registerModule("TitleBarModule", TitleBarModule.class);

            WXSDKEngine.registerModule("MetaDataModule", MetaDataModule.class);
            // Binds the "switch" tag in Weex templates to FsSwitchComponent.
            WXSDKEngine.registerComponent("switch", FsSwitchComponent.class);

            WXSDKEngine.registerModule("OrderProductMultiFormEditModule", OrderProductMultiFormEditModule.class);


        } catch (WXException e) {
            e.printStackTrace();
        }

    }
}
