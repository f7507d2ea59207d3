/*
 * Serializable result for one saved form: its object data plus the images still waiting for
 * upload, grouped under string keys.
 */
package com.mibetra.fs.metadata.modify.master_detail;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MultiEditResultData implements Serializable {
    public ObjectData objectData;
    public Map<String, List<GeneralStatePathImageBean>> toUploadImages;

    public MultiEditResultData(ObjectData objectData, Map<String, List<GeneralStatePathImageBean>> toUploadImages) {
        this.objectData = objectData;
        this.toUploadImages = toUploadImages;
    }
}
