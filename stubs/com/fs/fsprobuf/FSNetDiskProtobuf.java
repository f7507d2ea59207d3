// Stand-in for the host app's FSNetDiskProtobuf.
package com.fs.fsprobuf;

public class FSNetDiskProtobuf {
    public static Object ShareFileForFeedArg;
    public static class ShareFileForFeedArg {
        public static class Builder {
            private String fileID;
            public void setFileID(String a0) {
                fileID = a0;
            }
            public com.fs.fsprobuf.FSNetDiskProtobuf.ShareFileForFeedArg build() {
                return null;
            }
        }
    }
    public static class ShareFileForFeedResult {
        private String tNPath;
        public String getTNPath() {
            return tNPath;
        }
    }
}
