// Stand-in for the host app's IFcpReqCtrler.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpReqCtrler {
    Object querySync(com.mibetra.fs.pluginapi.sokcet.FcpReqParam a0);
}
