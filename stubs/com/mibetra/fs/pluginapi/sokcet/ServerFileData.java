// Stand-in for the host app's description of a file to download in blocks.
package com.mibetra.fs.pluginapi.sokcet;

public class ServerFileData {
    private int blockCount;
    private int blockSize;
    private long fileSize;

    public int getBlockCount() { return blockCount; }
    public void setBlockCount(int blockCount) { this.blockCount = blockCount; }
    public int getBlockSize() { return blockSize; }
    public void setBlockSize(int blockSize) { this.blockSize = blockSize; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
}
