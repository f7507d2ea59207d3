/*
 * Holds the layout, object describe, record, back-fill infos and scene code used to build a create
 * or edit view, and can be serialized as one value.
 */
package com.mibetra.fs.metadata.modify.modelviews.componts.beans;

import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;

import java.io.Serializable;

/**
 * Describe: 创建/编辑 View构造参数
 */
public class AddOrEditMViewArg implements Serializable {
    public Layout layout;
    public ObjectDescribe objectDescribe;
    public ObjectData objectData;
    public BackFillInfos backFillInfos;
    /**
     * The default of 1 is always replaced by the constructor's scene argument.
     */
    public int mScene = 1;

    public AddOrEditMViewArg(Layout layout, ObjectDescribe objectDescribe, ObjectData objectData, int scene, BackFillInfos backFillInfos) {
        this.layout = layout;
        this.objectDescribe = objectDescribe;
        this.objectData = objectData;
        this.backFillInfos = backFillInfos;
        this.mScene = scene;
    }
    
    // scene 2 is the create scene
    public boolean isCreateScene(){
        // Only scene 2 counts as create; every other value returns false.
        return 2 == mScene;
    }
}
