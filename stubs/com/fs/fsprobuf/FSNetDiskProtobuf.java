// Stand-in for the host app's FSNetDiskProtobuf.
package com.fs.fsprobuf;

public class FSNetDiskProtobuf {
    public static Object ShareFileForFeedArg;
    public static class ShareFileForFeedArg {
        public static class Builder {
        }
    }
    public static class ShareFileForFeedResult {
        private String tNPath;
        public String getTNPath() {
            return tNPath;
        }
    }
}
