// Stand-in for the host app's sender of socket requests.
package com.mibetra.fs.pluginapi.sokcet;

public interface IFcpReqCtrler {
    void querySync(FcpReqParam param) throws StatusErrorException;
}
