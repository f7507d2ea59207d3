// Stand-in for the host app's file download over its messaging socket.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpDownloadParam {
    public String queryName;
    public String serverFile;
    public byte[] startBody;
    public byte[] completeBody;
    public IPullStartParser pullStartParser;
    public IFcpDownloadListener callback;

    public interface IPullStartParser {
        ServerFileData parse(byte[] bytes);
    }
}
