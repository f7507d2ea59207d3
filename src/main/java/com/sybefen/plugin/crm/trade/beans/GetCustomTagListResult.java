/*
 * Response bean for getCustomTagList: Jackson reads the M1 array into a list of CustomTagInfo
 * through the creator. Unlike the other result and info beans above, it does not implement
 * Serializable.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.mibetra.fs.pluginapi.crm.beans.CustomTagInfo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetCustomTagListResult {

    /**
     * 自定义标签列表
     */
    @JsonProperty("M1")
    public List<CustomTagInfo> customTagList;

    public GetCustomTagListResult() {
    }

    @JsonCreator
    public GetCustomTagListResult(@JsonProperty("M1") List<CustomTagInfo> customTagList) {
        this.customTagList = customTagList;
    }
}
