package com.sybefen.plugin.crm.custom_field.beans;

/**
 * The value of a picture field: a local file path (absolute, or a file:// uri) before upload, the
 * server path or url after it.
 */
public class ImagePathOrUrl {
    private static final String FILE_SCHEME = "file://";

    private final String value;

    public ImagePathOrUrl(String value) {
        this.value = value;
    }

    public static ImagePathOrUrl fromLocalPath(String localPath) {
        return new ImagePathOrUrl(localPath);
    }

    public String getValue() {
        return value;
    }

    public boolean isLocalPath() {
        return value != null && (value.startsWith("/") || value.startsWith(FILE_SCHEME));
    }

    public String getLocalPath() {
        return value != null && value.startsWith(FILE_SCHEME) ? value.substring(FILE_SCHEME.length()) : value;
    }

    public String getUrl() {
        return value;
    }
}
