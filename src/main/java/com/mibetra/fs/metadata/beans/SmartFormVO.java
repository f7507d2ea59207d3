/*
 * Bean mapped to JSON with fastjson that bundles what a smart form screen needs: the object
 * description, the layout, the card and three display flags. getObjectData reaches through the
 * card to its parameter map, so it depends on the card having been set.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SmartFormVO implements Serializable {

    private ObjectDescribe objectDescribe;
    private Layout layout;
    private SmartFormCard smartFormCard;
    /**
     * These two flags stay false when their keys are absent.
     */
    private boolean hidePresetButton;
    private boolean showFormDirectly;

    /**
     * Starts true, so a missing isFormSubmitted key reads as submitted.
     */
    private boolean isFormSubmitted = true;

    @JSONField(name = "describe")
    public ObjectDescribe getObjectDescribe() {
        return objectDescribe;
    }

    @JSONField(name = "describe")
    public void setObjectDescribe(ObjectDescribe objectDescribe) {
        this.objectDescribe = objectDescribe;
    }

    @JSONField(name = "layout")
    public Layout getLayout() {
        return layout;
    }

    @JSONField(name = "layout")
    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @JSONField(name = "card")
    public SmartFormCard getSmartFormCard() {
        return smartFormCard;
    }

    @JSONField(name = "card")
    public void setSmartFormCard(SmartFormCard smartFormCard) {
        this.smartFormCard = smartFormCard;
    }

    /**
     * Returns null when no card has been set; otherwise a fresh ObjectData built from the card on
     * each call.
     */
    public ObjectData getObjectData() {
        return smartFormCard == null ? null : smartFormCard.getObjectData();
    }

    @JSONField(name = "hidePresetButton")
    public boolean isHidePresetButton() {
        return hidePresetButton;
    }

    @JSONField(name = "hidePresetButton")
    public void setHidePresetButton(boolean hidePresetButton) {
        this.hidePresetButton = hidePresetButton;
    }

    @JSONField(name = "showFormDirectly")
    public boolean isShowFormDirectly() {
        return showFormDirectly;
    }

    @JSONField(name = "showFormDirectly")
    public void setShowFormDirectly(boolean showFormDirectly) {
        this.showFormDirectly = showFormDirectly;
    }


    /**
     * The explicit name keeps the key isFormSubmitted instead of the formSubmitted that bean
     * naming would derive from these accessors.
     */
    @JSONField(name = "isFormSubmitted")
    public boolean isFormSubmitted() {
        return isFormSubmitted;
    }

    @JSONField(name = "isFormSubmitted")
    public void setFormSubmitted(boolean formSubmitted) {
        isFormSubmitted = formSubmitted;
    }
}
