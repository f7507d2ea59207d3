/*
 * Holds one page of a mailbox listing, the type that MailService.loadEmailInfo delivers to its
 * callback: the mail entries, the page number, and the total and unread counts. Two enums turn the
 * integer codes stored in each entry into named values. Each EmailDetail keeps its folder and send
 * status as plain ints, set through int setters, and converts them on every read through
 * FolderType.getFolderType and SendStatus.getSendStatus. The classes are Serializable with fixed
 * serialVersionUID values.
 */
package com.sybefen.plugin.crm.mail.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 邮件列表信息
 */
public class EmailListInfo implements Serializable {
    /**
     * Keeping this id fixed lets serialized instances be read back after compatible field changes;
     * changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = -5175324423341085500L;

    /**
     * Nothing initializes this list, so it stays null until set; null-check it before iterating.
     */
    private List<EmailDetail> emailDetailCrmResults;
    private int pageNo;
    private int totalCount;
    private int totalUnRead;

    public List<EmailDetail> getEmailDetailCrmResults() {
        return emailDetailCrmResults;
    }

    public void setEmailDetailCrmResults(List<EmailDetail> emailDetailCrmResults) {
        this.emailDetailCrmResults = emailDetailCrmResults;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalUnRead() {
        return totalUnRead;
    }

    public void setTotalUnRead(int totalUnRead) {
        this.totalUnRead = totalUnRead;
    }

    /**
     * Maps the folder codes sent as folderType in the mail request and stored in EmailDetail. The
     * codes are not contiguous: 1 to 6 are standard folders, 98 and 100 stand apart, and -1 marks
     * an unmatched code.
     */
    public enum FolderType {
        Unknown(-1),
        InBox(1),                   //收件箱
        OutBox(2),                  //发件箱
        Send(3),                    //已发送
        Drafts(4),                  //草稿箱
        Deleted(5),                 //已删除
        Junk(6),                    //垃圾邮件箱
        Other(100),                 //其他
        Crm(98);                    //CRM模擬的邮箱，包括收件对象

        /**
         * Lookups match on this code, not on ordinal(), so the declaration order, where Other(100)
         * comes before Crm(98), does not matter.
         */
        public int key;

        FolderType(int key) {
            this.key = key;
        }

        /**
         * Scans all constants and returns the first whose key equals the argument, falling back to
         * Unknown when none matches. For example, 98 gives Crm, while 7 or 0 gives Unknown. It
         * never returns null.
         */
        public static FolderType getFolderType(int key) {
            FolderType folderType = Unknown;
            for (FolderType type : FolderType.values()) {
                if (type.key == key) {
                    folderType = type;
                    break;
                }
            }
            return folderType;
        }

    }

    public enum SendStatus {
        Succeed(1),     //发送成功
        Failed(2),      //发送失败
        Sending(3);     //发送中

        public int key;

        SendStatus(int key) {
            this.key = key;
        }

        /**
         * Works like getFolderType, but there is no Unknown constant, so an unmatched code falls
         * back to Succeed. Thus 2 gives Failed, while 0, the default of an unset int field, gives
         * Succeed just as 1 does.
         */
        public static SendStatus getSendStatus(int key) {
            SendStatus sendStatus = Succeed;
            for (SendStatus status : values()) {
                if (status.key == key) {
                    sendStatus = status;
                    break;
                }
            }
            return sendStatus;
        }
    }

    /**
     * One mail entry in the listing. folderType and sendStatus stay raw ints and are exposed only
     * through converting getters.
     */
    public static class EmailDetail implements Serializable {
        private static final long serialVersionUID = -4923235273052561486L;

        private boolean answered;           //是否回复过这个邮件
        private int attachmentCount;        //附件个数
        private List<String> ccList;        //抄送人列表
        private long createTime;
        private String crmApiName;          //业务对象关联
        private String crmObjectId;         //业务记录关联
        private long flagType;              //写信会用到这个变量
        private boolean flagged;            //是否被别人标记过这个邮件
        private String folderName;          //文件目录名称
        /**
         * No int getter exists; getFolderType maps this code and yields Unknown for codes outside
         * the enum.
         */
        private int folderType;
        private String from;
        private long id;
        private long orderId;               //邮件自带的id
        private boolean read;               //是否被阅读
        private long readCount;             //阅读邮件的人数
        private long sendDate;              //发送日期
        private String sendFailInfo;        //发送失败详情
        private int sendFailType;            //发送失败类型
        /**
         * Readable only through getSendStatus, so a default 0 reads back as Succeed.
         */
        private int sendStatus;
        private String subject;             //主题
        private String summary;             //摘要
        private List<String> toList;        //发送人列表
        /**
         * readed is separate from read: setting one never changes the other, and each has its own
         * accessor pair.
         */
        private boolean readed;

        public boolean isAnswered() {
            return answered;
        }

        public void setAnswered(boolean answered) {
            this.answered = answered;
        }

        public int getAttachmentCount() {
            return attachmentCount;
        }

        public void setAttachmentCount(int attachmentCount) {
            this.attachmentCount = attachmentCount;
        }

        public List<String> getCcList() {
            return ccList;
        }

        public void setCcList(List<String> ccList) {
            this.ccList = ccList;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getCrmApiName() {
            return crmApiName;
        }

        public void setCrmApiName(String crmApiName) {
            this.crmApiName = crmApiName;
        }

        public String getCrmObjectId() {
            return crmObjectId;
        }

        public void setCrmObjectId(String crmObjectId) {
            this.crmObjectId = crmObjectId;
        }

        public long getFlagType() {
            return flagType;
        }

        public void setFlagType(long flagType) {
            this.flagType = flagType;
        }

        public boolean isFlagged() {
            return flagged;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public long getReadCount() {
            return readCount;
        }

        public void setReadCount(long readCount) {
            this.readCount = readCount;
        }

        public long getSendDate() {
            return sendDate;
        }

        public void setSendDate(long sendDate) {
            this.sendDate = sendDate;
        }

        public String getSendFailInfo() {
            return sendFailInfo;
        }

        public void setSendFailInfo(String sendFailInfo) {
            this.sendFailInfo = sendFailInfo;
        }

        public int getSendFailType() {
            return sendFailType;
        }

        public void setSendFailType(int sendFailType) {
            this.sendFailType = sendFailType;
        }

        public void setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<String> getToList() {
            return toList;
        }

        public void setToList(List<String> toList) {
            this.toList = toList;
        }

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        /**
         * Converts on each call rather than caching, so a later setFolderType shows up at once.
         */
        public FolderType getFolderType() {
            return FolderType.getFolderType(folderType);
        }

        public SendStatus getSendStatus() {
            return SendStatus.getSendStatus(sendStatus);
        }

        public void setFolderType(int folderType) {
            this.folderType = folderType;
        }
    }
}
