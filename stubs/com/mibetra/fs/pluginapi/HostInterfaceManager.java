// Stand-in for the host app's service registry handed to the plug-in. The host application stand-in
// calls init(app) before App.onCreate(); every service answers from the host data file (see host/).
package com.mibetra.fs.pluginapi;

import android.app.Application;

import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.app_upgrade.IAppUpgradeReminder;
import com.mibetra.fs.pluginapi.bi.IBIGoPage;
import com.mibetra.fs.pluginapi.cloudctrl.ICloudCtrl;
import com.mibetra.fs.pluginapi.crm.biz_api.IAddCrmObject;
import com.mibetra.fs.pluginapi.fs.IFsPluginApi;
import com.mibetra.fs.pluginapi.host.HostInterface;
import com.mibetra.fs.pluginapi.host.HostLocation;
import com.mibetra.fs.pluginapi.host.HostServices;
import com.mibetra.fs.pluginapi.location.IFsMultieLocationManager;
import com.mibetra.fs.sizectrlviews.SizeController;
import com.sybefen.dataimpl.msg.SingletonObjectHolder;

import java.util.Collections;

public class HostInterfaceManager {
    private static final HostInterface hostInterface = new HostInterface();
    private static final HostServices services = new HostServices();
    private static final HostLocation location = new HostLocation();

    public static void init(Application app) {
        hostInterface.setApp(app);
    }

    public static HostInterface getHostInterface() { return hostInterface; }
    public static FSContextManager.UserContext getUserContext() { return FSContextManager.getCurUserContext(); }
    public static SingletonObjectHolder getSingleObjectHolder() { return SingletonObjectHolder.getInstance(); }
    /** Font size as the host's settings have it: normal size, no package exempt. */
    public static SizeController getSizeControl() { return new SizeController(1f, Collections.<String>emptyList()); }
    public static IFsMultieLocationManager getIFsMultieLocManager() { return location; }
    public static ISessionMsg getISessionMsg() { return services; }
    public static IPicService getIPicService() { return services; }
    public static ICrmRemote getICrmRemote() { return services; }
    public static IFeed getIFeed() { return services; }
    public static IFileAttach getIFileAttach() { return services; }
    public static IFileViewer getIFileViewer() { return services; }
    public static ISelectNetDiskFile getISelectNetDiskFile() { return services; }
    public static IPickTime getIPickTime() { return services; }
    public static IMap getIMap() { return services; }
    public static IBIGoPage getBIGoPage() { return services; }
    public static IAppUpgradeReminder getAppUpgradeReminder() { return services; }
    public static ICloudCtrl getCloudCtrlManager() { return services; }
    public static IFsPluginApi getIFsPluginApi() { return services; }
    public static IAddCrmObject getICrm() { return services; }
    public static HostServices getIPay() { return services; }
    public static HostServices getICrmDataSource() { return services; }
}
