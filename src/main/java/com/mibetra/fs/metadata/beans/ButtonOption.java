/*
 * Typed view of a button's map. The map constructor copies action, api_name and label into fields
 * once, so later changes to the map are not seen through these fields.
 */
package com.mibetra.fs.metadata.beans;

import java.util.Map;

/**
 * A button of a layout: the action it runs, its api name and label.
 */
public class ButtonOption extends MetaData {

    public ButtonOption() {
    }

    public ButtonOption(Map<String, Object> map) {
        super(map);
        action = getString("action");
        api_name = getString("api_name");
        label = getString("label");
    }

    public String action;
    public String api_name;
    public String label;
}
