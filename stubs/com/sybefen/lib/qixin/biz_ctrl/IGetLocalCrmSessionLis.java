// Stand-in for the host app's answer callback of the local look-up of a customer's chat session.
package com.sybefen.lib.qixin.biz_ctrl;

import com.sybefen.fxdblib.beans.SessionListRec;

public interface IGetLocalCrmSessionLis {
    void onSuccess(SessionListRec session);

    void onFailed(String msg);

    /** No local session: asks whether to get one from the network. */
    void onGetNetSessionConfirm(String title, String content);
}
