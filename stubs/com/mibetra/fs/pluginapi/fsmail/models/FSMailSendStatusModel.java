// Stand-in for the host app's FSMailSendStatusModel.
package com.mibetra.fs.pluginapi.fsmail.models;

public class FSMailSendStatusModel {
}
