// Stand-in for the host app's FcpDownloadParam.
package com.mibetra.fs.pluginapi.sokcet;

public class FcpDownloadParam {
    public Object queryName;
    public Object pullStartParser;
    public Object serverFile;
    public Object startBody;
    public Object completeBody;
    public Object callback;
    public interface IPullStartParser {
    }
}
