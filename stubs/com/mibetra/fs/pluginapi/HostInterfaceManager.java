// Stand-in for the host app's HostInterfaceManager.
package com.mibetra.fs.pluginapi;

public class HostInterfaceManager {
    public static Object getHostInterface() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.ISessionMsg getISessionMsg() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.ICrmRemote getICrmRemote() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.fs.IFsPluginApi getIFsPluginApi() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.IFeed getIFeed() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.cloudctrl.ICloudCtrl getCloudCtrlManager() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.crm.biz_api.IAddCrmObject getICrm() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.IFileAttach getIFileAttach() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.IPicService getIPicService() {
        return null;
    }
    public static Object getIPay() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.IPickTime getIPickTime() {
        return null;
    }
    public static String getUserContext() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.IMap getIMap() {
        return null;
    }
    public static long getICrmDataSource() {
        return 0;
    }
    public static com.mibetra.fs.pluginapi.bi.IBIGoPage getBIGoPage() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.IFileViewer getIFileViewer() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.ISelectNetDiskFile getISelectNetDiskFile() {
        return null;
    }
    public static com.mibetra.fs.pluginapi.app_upgrade.IAppUpgradeReminder getAppUpgradeReminder() {
        return null;
    }
    public static Object getIFsMultieLocManager() {
        return null;
    }
    public static Object getSingleObjectHolder() {
        return null;
    }
    public static com.mibetra.fs.sizectrlviews.SizeController getSizeControl() {
        return null;
    }
}
