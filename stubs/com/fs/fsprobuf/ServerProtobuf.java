// Stand-in for the host app's ServerProtobuf.
package com.fs.fsprobuf;

public class ServerProtobuf {
    public static Object SessionParticipant;
    public static Object EnterpriseEnv;
    public static Object DownloadStartArg;
    public static Object EmptyArg;
    public static Object FindOrCreateSingleSessionArg;
    public static Object UploadTempFileCompleteArg;
    public static Object DownloadStartResult;
    public static class CreateDiscussionSessionArg {
    }
    public static class DownloadStartArg {
        public static class Builder {
            private String file;
            public void setFile(String a0) {
                file = a0;
            }
            public com.fs.fsprobuf.ServerProtobuf.DownloadStartArg build() {
                return null;
            }
        }
    }
    public static class DownloadStartResult {
        private Object blockCount;
        private Object blockSize;
        private Object fileSize;
        public Object getBlockCount() {
            return blockCount;
        }
        public Object getBlockSize() {
            return blockSize;
        }
        public Object getFileSize() {
            return fileSize;
        }
    }
    public static class EnterpriseEnv {
    }
    public static class FindOrCreateSingleSessionArg {
        public static class Builder {
            private int participantId;
            public void setParticipantId(int a0) {
                participantId = a0;
            }
            public com.fs.fsprobuf.ServerProtobuf.FindOrCreateSingleSessionArg build() {
                return null;
            }
        }
    }
    public static class FindOrCreateSingleSessionResult {
    }
    public static class SessionParticipant {
        public static class Builder {
            private Integer participantId;
            public void setParticipantId(Integer a0) {
                participantId = a0;
            }
            public com.fs.fsprobuf.ServerProtobuf.SessionParticipant build() {
                return null;
            }
        }
    }
    public static class UploadTempFileCompleteArg {
        public static class Builder {
            private String extension;
            public void setExtension(String a0) {
                extension = a0;
            }
            public com.fs.fsprobuf.ServerProtobuf.UploadTempFileCompleteArg build() {
                return null;
            }
        }
    }
    public static class UploadTempFileCompleteResult {
    }
}
