/*
 * Enum of data life states, each constant tied to a lowercase wire string held in key.
 */
package com.mibetra.fs.metadata.beans;

public enum ObjectDataLifeStatus{

    //数据的生命状态
    /*******************
     * INEFFECTIVE-已失效
     * UNDER_REVIEW-审核中
     * NORMAL-正常
     * IN_CHANGE-变更中
     * INVALID-已作废
     ********************/

    INEFFECTIVE("ineffective"),UNDER_REVIEW("under_review"),NORMAL("normal"),IN_CHANGE("in_change"),INVALID("invalid");

    public String key;

    /**
     * Stores the string given in each constant's declaration, for example UNDER_REVIEW keeps
     * under_review.
     */
    ObjectDataLifeStatus(String value){
        key=value;
    }
}
