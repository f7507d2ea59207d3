/*
 * Forwards a session message. execute keeps the message, registers for a result and opens the
 * host's session picker with request code 16. When the picker returns RESULT_OK, the chosen
 * session record is read from the intent and the kept message is sent to it.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.common_beans.ReqType;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxdblib.beans.SessionMessageTemp;

/**
 * 发送消息到企信
 */
public class SendMsg2QiXinAction extends ActivityAction<SessionMessageTemp> {
    private final int sendRequestCode = 16;
    private SessionMessageTemp temp;

    public SendMsg2QiXinAction(Activity context) {
        super(context);
    }

    @Override
    public void execute(SessionMessageTemp data) {
        // A null message starts nothing, so no picker opens and no result is expected.
        if (data != null) {
            temp = data;
            pushToStack();
            HostInterfaceManager.getHostInterface().gotoSelectSessionActivityForResult(getActivity(), ReqType.TransmitNewMsg, sendRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == sendRequestCode) {
            // Without a result intent there is no session record to read, so sending is skipped.
            if (data != null) {
                SessionListRec recs = (SessionListRec) data.getSerializableExtra("sessioninfo");
                HostInterfaceManager.getISessionMsg().go2SendMsg(getActivity(), recs, 1, this.temp);
            }
        }
    }
}
