/*
 * Immutable event, posted on the event bus, carrying one flag set at construction that says
 * whether the edit form was saved.
 */
package com.mibetra.fs.bpm.events;

public class BpmEditFormEvent {
    private boolean saved;

    /**
     * 构造
     */
    public BpmEditFormEvent(boolean save) {
        this.saved = save;
    }

    /**
     * 获取编辑表单是否保存
     */
    public boolean getSaved() {
        return saved;
    }
}
