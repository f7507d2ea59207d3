// Stand-in for the host app's ReqType.
package com.mibetra.fs.pluginapi.common_beans;

public enum ReqType {
    TransmitNewMsg;
}
