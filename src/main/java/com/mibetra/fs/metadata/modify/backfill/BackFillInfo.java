/*
 * Plain data holder for one back-fill entry: the key it is filed under, a value to send back,
 * content to show, and editable and hide flags.
 */
package com.mibetra.fs.metadata.modify.backfill;

import java.io.Serializable;

/**
 * 编辑的时候，会对一些字段进行回填，但是有些对象填充的东西会非常复杂，所以，每个字段只关心自己该保留的，丢弃其余的不关心内容。
 */

public class BackFillInfo implements Serializable {
    //字段名称
    public String fieldName;
    public boolean editable;
    //自定义拿回去的字段，比如ID。。。
    public Object value;
    //要编辑在回填的显示内容
    public Object content;
    //添加字段是否隐藏
    public boolean hide;

    public BackFillInfo() {
    }

    /**
     * Leaves hide at its default of false.
     */
    public BackFillInfo(String fieldName, Object value, Object content, boolean editable) {
        this.fieldName = fieldName;
        this.value = value;
        this.content = content;
        this.editable = editable;
    }
}
