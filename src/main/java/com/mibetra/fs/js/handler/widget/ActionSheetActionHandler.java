/*
 * Holds only the data of an action sheet: one title, one cancel label and the ordered action
 * labels.
 */
package com.mibetra.fs.js.handler.widget;

import java.util.ArrayList;

/** The action sheet a page asks for: a title, the action buttons and the cancel button. */
public class ActionSheetActionHandler {
    public static class ActionSheetModel {
        public String title;
        public String cancelBtnLabel;
        public ArrayList<String> actionBtnLabels;
    }
}
