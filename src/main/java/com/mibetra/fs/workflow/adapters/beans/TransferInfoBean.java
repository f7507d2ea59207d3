/*
 * Opinion entry for a task transfer: who made it, when, and to whom, with names looked up through
 * Shell.getUser.
 */
package com.mibetra.fs.workflow.adapters.beans;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.enums.OpinionNodeType;
import com.mibetra.fs.workflow.http.instance.beans.GetDetailByInstanceIdResult;
import com.mibetra.fs.workflow.utils.Shell;
import com.mibetra.fs.workflow.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferInfoBean extends BaseAOpinion {
    public String timeText;
    public NodeUserInfo operator;
    public boolean hasTransfer;
    public List<NodeUserInfo> targetPersons;

    public int getOperatorNameLength() {
        return operator != null ? operator.name.length() : 0;
    }

    public boolean hasTargetPersons() {
        return targetPersons != null && !targetPersons.isEmpty();
    }

    public TransferInfoBean(long time) {
        super(OpinionNodeType.Transfer, time);
    }

    /**
     * Returns null when transferInfo is null, the operator has no User, or the target list is null
     * or empty; otherwise returns a bean with hasTransfer set.
     */
    public static TransferInfoBean create(GetDetailByInstanceIdResult.MApprovalTask.TransferInfo transferInfo) {
        TransferInfoBean bean = null;
        if (transferInfo != null) {
            // Ids become strings with String.valueOf, and that same text is stored as
            // NodeUserInfo.userId.
            String operator = String.valueOf(transferInfo.operator);
            User cbd = Shell.getUser(operator);

            if (cbd != null && transferInfo.targetPersons != null && !transferInfo.targetPersons.isEmpty()) {
                bean = new TransferInfoBean(transferInfo.createTime);
                bean.timeText = TimeUtils.formatTime(transferInfo.createTime);
                bean.operator = new NodeUserInfo(operator, cbd.getName());
                bean.hasTransfer = true;
                bean.targetPersons = new ArrayList<>();

                int count = transferInfo.targetPersons.size();
                // Targets that Shell.getUser cannot resolve are dropped, so two targets with one
                // unknown give one entry, and the result may be empty.
                for (int i = 0; i < count; i++) {
                    String tmpUserId = String.valueOf(transferInfo.targetPersons.get(i));
                    cbd = Shell.getUser(tmpUserId);
                    if (cbd != null) {
                        bean.targetPersons.add(new NodeUserInfo(tmpUserId, cbd.getName()));
                    }
                }
            }
        }

        return bean;
    }
}
