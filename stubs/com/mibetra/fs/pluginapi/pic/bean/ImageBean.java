// Stand-in for the host app's ImageBean.
package com.mibetra.fs.pluginapi.pic.bean;

public class ImageBean {
}
