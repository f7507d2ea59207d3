// Stand-in for the host app's ImgData.
package com.mibetra.fs.pluginapi.pic.bean;

public class ImgData {
}
