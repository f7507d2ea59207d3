/*
 * Reply bean for getDataOwner that holds the owner strings under key M1.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetDataOwnerResult {
    private List<String> owner;

    @JSONField(name = "M1")
    public List<String> getOwner() {
        return owner;
    }

    /**
     * Returns this, so calls to it can be chained.
     */
    @JSONField(name = "M1")
    public GetDataOwnerResult setOwner(List<String> owner) {
        this.owner = owner;
        return this;
    }
}
