/*
 * Wraps a file entry map with getters and setters for its name, path, extension, size and create
 * time, each stored under its own key. The origin marker src is a plain field outside the map, so
 * it is not among the map's keys.
 */
package com.mibetra.fs.metadata.beans.fields;

import com.mibetra.fs.metadata.beans.MetaData;
import java.util.Map;

/**
 * An uploaded file or image of an attachment or image field. src tells where the file came from
 * here: 0 from the server, 1 uploaded, 2 a local file.
 */
public class RefDocument extends MetaData {

    public RefDocument() {
    }

    public RefDocument(Map<String, Object> map) {
        super(map);
    }

    /**
     * Starts at 0, so a document built from a map counts as from the server until setSrc changes
     * it.
     */
    public int src;

    public String getFileName() {
        return getString("filename");
    }

    public void setFileName(String value) {
        put("filename", value);
    }

    public String getPath() {
        return getString("path");
    }

    public void setPath(String value) {
        put("path", value);
    }

    public String getExt() {
        return getString("ext");
    }

    public void setExt(String value) {
        put("ext", value);
    }

    public long getFileSize() {
        return getLong("size");
    }

    public void setFileSize(long value) {
        put("size", value);
    }

    public long getCreateTime() {
        return getLong("create_time");
    }

    public void setCreateTime(long value) {
        put("create_time", value);
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public boolean isFromServer() {
        return src == 0;
    }
}
