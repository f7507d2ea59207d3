// Stand-in for the host app's net-disk protocol messages (sharing a file to the feed).
package com.fs.fsprobuf;

public final class FSNetDiskProtobuf {
    public static class ShareFileForFeedArg {
        private String fileID;
        public String getFileID() { return fileID; }
        public static Builder newBuilder() { return new Builder(); }

        public static class Builder {
            private final ShareFileForFeedArg m = new ShareFileForFeedArg();
            public Builder setFileID(String v) { m.fileID = v; return this; }
            public ShareFileForFeedArg build() { return m; }
        }
    }

    public static class ShareFileForFeedResult {
        private String tNPath;
        public String getTNPath() { return tNPath; }
        public void setTNPath(String v) { tNPath = v; }
    }
}
