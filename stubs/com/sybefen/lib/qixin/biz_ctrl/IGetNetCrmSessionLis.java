// Stand-in for the host app's IGetNetCrmSessionLis.
package com.sybefen.lib.qixin.biz_ctrl;

public interface IGetNetCrmSessionLis {
    Object onSuccess(com.sybefen.fxdblib.beans.SessionListRec a0);
    Object onFailed(String a0);
}
