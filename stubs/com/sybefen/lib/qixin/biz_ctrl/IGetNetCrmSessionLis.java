// Stand-in for the host app's answer callback of getting a customer's chat session from the network.
package com.sybefen.lib.qixin.biz_ctrl;

import com.sybefen.fxdblib.beans.SessionListRec;

public interface IGetNetCrmSessionLis {
    void onSuccess(SessionListRec session);

    void onFailed(String msg);
}
