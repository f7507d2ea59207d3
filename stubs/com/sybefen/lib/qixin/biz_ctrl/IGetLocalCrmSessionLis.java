// Stand-in for the host app's IGetLocalCrmSessionLis.
package com.sybefen.lib.qixin.biz_ctrl;

public interface IGetLocalCrmSessionLis {
    Object onSuccess(com.sybefen.fxdblib.beans.SessionListRec a0);
    Object onFailed(String a0);
    Object onGetNetSessionConfirm(String a0, String a1);
}
