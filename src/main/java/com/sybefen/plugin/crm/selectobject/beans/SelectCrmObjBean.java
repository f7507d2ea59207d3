package com.sybefen.plugin.crm.selectobject.beans;

/**
 * Plain holder for one selectable entry. Nothing is validated. Fields stay null, 0 and false until
 * set.
 */
public class SelectCrmObjBean {
    private String label;
    private int type;
    private int count;
    private boolean checked;
    private String text;

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
