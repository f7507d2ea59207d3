// Stand-in for the host app's picture of a multi-picture field: whether it is added, kept or deleted,
// and whether its path is still the local file, the temp file on the server, or the stored one.
package com.mibetra.fs.pluginapi.pic.bean;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class GeneralStatePathImageBean implements Serializable {
    public enum ImageState { add, remain, delete }

    public enum ImagePathState { local, temporary, server }

    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /** Ids rise in the order the pictures are made; callers key upload tasks by them. */
    private final int id = NEXT_ID.incrementAndGet();
    private ImageState imageState;
    private ImagePathState imagePathState;
    private String imagePath;
    private String localImagePath;
    private boolean compress;
    private boolean fromCamera;

    private static GeneralStatePathImageBean local(String path, boolean compress) {
        GeneralStatePathImageBean b = new GeneralStatePathImageBean();
        b.imageState = ImageState.add;
        b.imagePathState = ImagePathState.local;
        b.imagePath = path;
        b.localImagePath = path;
        b.compress = compress;
        return b;
    }

    /** A picture the user picked from the gallery, to be uploaded. */
    public static GeneralStatePathImageBean getAddBean(String path, boolean compress) {
        return local(path, compress);
    }

    /** A picture the user took with the camera, to be uploaded; its file is the program's own. */
    public static GeneralStatePathImageBean getAddBeanByCamera(String path, boolean compress) {
        GeneralStatePathImageBean b = local(path, compress);
        b.fromCamera = true;
        return b;
    }

    /** A picture already stored on the server that stays. */
    public static GeneralStatePathImageBean getRemainBean(String serverPath) {
        GeneralStatePathImageBean b = new GeneralStatePathImageBean();
        b.imageState = ImageState.remain;
        b.imagePathState = ImagePathState.server;
        b.imagePath = serverPath;
        return b;
    }

    public int getId() { return id; }
    public ImageState getImageState() { return imageState; }
    public ImagePathState getImagePathState() { return imagePathState; }
    public String getImagePath() { return imagePath; }
    public String getLocalImagePath() { return localImagePath; }

    /** What to show: the local file while there is one, else the server path. */
    public String getShowImagePath() {
        return localImagePath != null ? localImagePath : imagePath;
    }

    public boolean sendByCompress() { return compress; }

    /** Only camera files are the program's own to delete. */
    public boolean localCanDelete() { return fromCamera && localImagePath != null; }

    public void delete() { imageState = ImageState.delete; }

    /** The local file was uploaded as a temp file: its server path replaces the local one. */
    public void updatePath(String tempPath) {
        imagePath = tempPath;
        imagePathState = ImagePathState.temporary;
    }
}
