// Stand-in for the host app's messenger protocol messages; a message is its fields, carried as JSON bytes.
package com.fs.fsprobuf;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mibetra.fs.pluginapi.crm.CrmDiscussType;

import java.util.ArrayList;
import java.util.List;

public final class ServerProtobuf {
    public enum EnterpriseEnv { INNER, CROSS }

    public abstract static class Message {
        public byte[] toByteArray() {
            return JSON.toJSONBytes(this);
        }

        static <T> T parse(byte[] bytes, Class<T> type) throws InvalidProtocolBufferException {
            try {
                return JSON.parseObject(bytes, type);
            } catch (RuntimeException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class EmptyArg extends Message {
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            public EmptyArg build() { return new EmptyArg(); }
        }
    }

    public static class SessionParticipant extends Message {
        private int participantId;
        public int getParticipantId() { return participantId; }
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private final SessionParticipant m = new SessionParticipant();
            public Builder setParticipantId(int v) { m.participantId = v; return this; }
            public SessionParticipant build() { return m; }
        }
    }

    public static class CreateDiscussionSessionArg extends Message {
        private List<Integer> employeeIds = new ArrayList<>();
        private List<SessionParticipant> participants = new ArrayList<>();
        private String targetEnterpriseAccount;
        private EnterpriseEnv env = EnterpriseEnv.INNER;
        private int category;
        private String announcement;
        private String discussType;

        public List<Integer> getEmployeeIds() { return employeeIds; }
        public List<SessionParticipant> getParticipants() { return participants; }
        public String getTargetEnterpriseAccount() { return targetEnterpriseAccount; }
        public EnterpriseEnv getEnv() { return env; }
        public int getCategory() { return category; }
        public String getAnnouncement() { return announcement; }
        public String getDiscussType() { return discussType; }
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private final CreateDiscussionSessionArg m = new CreateDiscussionSessionArg();
            public Builder addAllEmployeeIds(List<Integer> v) { if (v != null) m.employeeIds.addAll(v); return this; }
            public Builder addAllParticipants(List<SessionParticipant> v) { if (v != null) m.participants.addAll(v); return this; }
            public Builder setTargetEnterpriseAccount(String v) { m.targetEnterpriseAccount = v; return this; }
            public Builder setEnv(EnterpriseEnv v) { m.env = v; return this; }
            public Builder setCategory(int v) { m.category = v; return this; }
            public Builder setAnnouncement(String v) { m.announcement = v; return this; }
            public Builder setDiscussType(CrmDiscussType v) { m.discussType = v == null ? null : v.name(); return this; }
            public CreateDiscussionSessionArg build() { return m; }
        }
    }

    public static class FindOrCreateSingleSessionArg extends Message {
        private int participantId;
        public int getParticipantId() { return participantId; }
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private final FindOrCreateSingleSessionArg m = new FindOrCreateSingleSessionArg();
            public Builder setParticipantId(int v) { m.participantId = v; return this; }
            public FindOrCreateSingleSessionArg build() { return m; }
        }
    }

    public static class FindOrCreateSingleSessionResult extends Message {
        private String sessionId;
        public String getSessionId() { return sessionId; }
        public void setSessionId(String v) { sessionId = v; }
    }

    public static class DownloadStartArg extends Message {
        private String file;
        public String getFile() { return file; }
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private final DownloadStartArg m = new DownloadStartArg();
            public Builder setFile(String v) { m.file = v; return this; }
            public DownloadStartArg build() { return m; }
        }
    }

    public static class DownloadStartResult extends Message {
        private int blockCount;
        private int blockSize;
        private long fileSize;
        public int getBlockCount() { return blockCount; }
        public void setBlockCount(int v) { blockCount = v; }
        public int getBlockSize() { return blockSize; }
        public void setBlockSize(int v) { blockSize = v; }
        public long getFileSize() { return fileSize; }
        public void setFileSize(long v) { fileSize = v; }

        public static DownloadStartResult parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return parse(bytes, DownloadStartResult.class);
        }
    }

    public static class UploadTempFileCompleteArg extends Message {
        private String extension;
        public String getExtension() { return extension; }
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private final UploadTempFileCompleteArg m = new UploadTempFileCompleteArg();
            public Builder setExtension(String v) { m.extension = v; return this; }
            public UploadTempFileCompleteArg build() { return m; }
        }
    }

    public static class UploadTempFileCompleteResult extends Message {
        private String tempFileName;
        public String getTempFileName() { return tempFileName; }
        public void setTempFileName(String v) { tempFileName = v; }
    }
}
