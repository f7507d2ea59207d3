// Stand-in for the host app's GeneralStatePathImageBean.
package com.mibetra.fs.pluginapi.pic.bean;

public class GeneralStatePathImageBean {
}
