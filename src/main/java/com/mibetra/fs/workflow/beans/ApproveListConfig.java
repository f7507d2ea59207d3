/*
 * Immutable, serializable settings for the approval list screen, created through the nested
 * Builder. The builder's constructor takes objectId and objectType, the optional values come from
 * chained setters, and build copies every field into final fields. Unset fields keep Java defaults
 * (null, 0, false), except showInfoTab, which defaults to true.
 */
package com.mibetra.fs.workflow.beans;

import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;

import java.io.Serializable;

/**
 * 审批列表的配置文件
 */

public class ApproveListConfig implements Serializable {
    /**
     *
     * 审批多评页面当前的tab
     */
    public final int selectPosition;
    //流程名称
    public final String instanceName;
    //相关实体
    public final String entityName;
    //审核对象
    public final String objectName;
    //提交人
    public final User submiter;
    //提交审核时间
    public final long submitTime;
    //结束时间
    public final long endTime;
    //是否显示信息tab
    public final boolean showInfoTab;
    //流程实例状态
    public final ApproveInstanceStateEnum instanceStateEnum;
    //最后更新时间
    public final long lastUpdateTime;
    //触发方式
    public final TriggerType triggerType;
    //流程名称
    public final String flowName;

    /**
     * Filled only through setInstanceId, and null if the caller never sets it.
     */
    public final String instanceId;

    public final String objectId;
    public final String objectType;//对象

    /**
     * Private, so instances come only from Builder.build, which copies each builder field here
     * once.
     */
    private ApproveListConfig(Builder builder) {
        this.objectId = builder.objectId;
        this.objectType = builder.objectType;
        selectPosition = builder.selectPosition;
        instanceName = builder.instanceName;
        entityName = builder.entityName;
        objectName = builder.objectName;
        submiter = builder.submiter;
        submitTime = builder.submitTime;
        endTime = builder.endTime;
        showInfoTab = builder.showInfoTab;
        instanceStateEnum = builder.instanceStateEnum;
        lastUpdateTime = builder.lastUpdateTime;
        triggerType = builder.triggerType;
        flowName = builder.flowName;
        instanceId = builder.instanceId;
    }

    /**
     * Mutable staging object. Each build call takes a separate snapshot of the current values, so
     * a builder can be changed and built again without altering configs it already produced.
     */
    public static class Builder {

        private int selectPosition;
        //流程名称
        private String instanceName;
        //相关实体
        private String entityName;

        private String instanceId;
        //审核对象
        private String objectName;
        //提交人
        private User submiter;
        //提交审核时间
        private long submitTime;
        //结束时间
        private long endTime;
        //是否显示信息tab
        private boolean showInfoTab = true;
        //流程实例状态
        private ApproveInstanceStateEnum instanceStateEnum;
        //最后更新时间
        private long lastUpdateTime;
        //触发方式
        private TriggerType triggerType;
        //流程名称
        private String flowName;

        private String objectId;
        private String objectType;//对象

        /**
         * objectId and objectType are the only values required up front, and every other field is
         * optional.
         */
        public Builder(String objectId, String objectType) {
            this.objectId = objectId;
            this.objectType = objectType;
        }

        /**
         * Each setter returns this so calls chain, for example new Builder(id,
         * type).setSelectPosition(1).setFlowName(name).build().
         */
        public Builder setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
            return this;
        }

        public Builder setInstanceName(String instanceName) {
            this.instanceName = instanceName;
            return this;
        }

        public Builder setEntityName(String entityName) {
            this.entityName = entityName;
            return this;
        }

        public Builder setInstanceId(String instanceId){
            this.instanceId = instanceId;
            return this;
        }

        public Builder setObjectName(String objectName) {
            this.objectName = objectName;
            return this;
        }

        public Builder setSubmiter(User submiter) {
            this.submiter = submiter;
            return this;
        }

        public Builder setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
            return this;
        }

        /**
         * Stored as given, with no unit conversion and no check against submitTime.
         */
        public Builder setEndTime(long endTime) {

            this.endTime = endTime;
            return this;
        }

        /**
         * Pass false to hide the info tab. Without this call the tab is shown.
         */
        public Builder setShowInfoTab(boolean showInfoTab) {
            this.showInfoTab = showInfoTab;
            return this;
        }

        public Builder setInstanceStateEnum(ApproveInstanceStateEnum instanceStateEnum) {
            this.instanceStateEnum = instanceStateEnum;
            return this;
        }

        public Builder setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
            return this;
        }

        public Builder setTriggerType(TriggerType triggerType) {
            this.triggerType = triggerType;
            return this;
        }

        public Builder setFlowName(String flowName) {
            this.flowName = flowName;
            return this;
        }

        /**
         * Builder values are copied at this moment, so later setter calls on the same builder do
         * not change the returned config.
         */
        public ApproveListConfig build() {
            return new ApproveListConfig(this);
        }

    }
}
