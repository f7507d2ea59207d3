// Stand-in for the host app's EmpSimpleInfo: the plug-in's older copy (com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Employee summary keyed M1 to M6. A missing M1 yields mEmployeeID 0 under default Jackson
 * settings.
 */
public class EmpSimpleInfo implements Serializable {
    @JsonProperty(value = "M1")
    public int mEmployeeID;
    @JsonProperty(value = "M2")
    public String mName;
    @JsonProperty(value = "M3")
    public String mProfileImage;
    @JsonProperty(value = "M4")
    public String mDepartment;
    @JsonProperty(value = "M5")
    public String mPost;
    @JsonProperty(value = "M6")
    public String mMobile;

    @JsonCreator
    public EmpSimpleInfo(@JsonProperty(value = "M1") int mEmployeeID,
                         @JsonProperty(value = "M2") String mName,
                         @JsonProperty(value = "M3") String mProfileImage,
                         @JsonProperty(value = "M4") String mDepartment,
                         @JsonProperty(value = "M5") String mPost,
                         @JsonProperty(value = "M6") String mMobile) {
        this.mEmployeeID = mEmployeeID;
        this.mName = mName;
        this.mProfileImage = mProfileImage;
        this.mDepartment = mDepartment;
        this.mPost = mPost;
        this.mMobile = mMobile;
    }

    /**
     * This no-arg constructor leaves mEmployeeID at 0 and every string null.
     */
    public EmpSimpleInfo() {
    }

    public String mNickName;

    public int getUid() {
        return mEmployeeID;
    }

    public String getName() {
        return mName;
    }
}
