// Stand-in for the host app's ServerFileData.
package com.mibetra.fs.pluginapi.sokcet;

public class ServerFileData {
    private Object blockCount;
    private Object blockSize;
    private Object fileSize;
    public void setBlockCount(Object a0) {
        blockCount = a0;
    }
    public void setBlockSize(Object a0) {
        blockSize = a0;
    }
    public void setFileSize(Object a0) {
        fileSize = a0;
    }
}
