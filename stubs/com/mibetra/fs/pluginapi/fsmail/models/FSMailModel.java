// Stand-in for the host app's FSMailModel.
package com.mibetra.fs.pluginapi.fsmail.models;

public class FSMailModel {
}
