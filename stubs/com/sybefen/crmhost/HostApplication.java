// Stand-in for the host app (not part of this project): the Android Application named in the
// manifest. Like the host, it registers its services with HostInterfaceManager and creates the
// plug-in's application delegate com.sybefen.plugin.crm.App, whose onCreate it then calls.
package com.sybefen.crmhost;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybefen.fscommon.base.FSApp;

public class HostApplication extends FSApp {
    public HostApplication() {
        super("com.sybefen.plugin.crm.App");
    }

    @Override
    public void onCreate() {
        // The host sets up the image loader that the plug-in's lists share.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        super.onCreate();
    }
}
