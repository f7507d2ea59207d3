/*
 * Carries the objects chosen in a multi-select, plus flags for whether the picker closes on
 * selection and whether the user cancelled. Instances come only from the static factories, because
 * the constructor is private.
 */
package com.sybefen.plugin.crm.selectobject.event;

import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectObjEvent {
    public List<SelectObjectBean> selectedObjects = new ArrayList<>();
    public boolean dismissOnSelect = true;
    public boolean cancelled = false;

    private MultiSelectObjEvent() {

    }

    public boolean hasSelection() {
        return selectedObjects != null && !selectedObjects.isEmpty();
    }

    public static MultiSelectObjEvent create() {
        return new MultiSelectObjEvent();
    }


    /**
     * A null bean is still added to the list, so hasSelection then reports true.
     */
    public static MultiSelectObjEvent ofBean(SelectObjectBean objectBean) {
        MultiSelectObjEvent selectObjectBeans = new MultiSelectObjEvent();
        try {
            selectObjectBeans.selectedObjects.add(objectBean);
        } catch (Exception e) {
        }
        return selectObjectBeans;
    }


    /**
     * A null list makes addAll throw; the exception is caught and the selection stays empty.
     */
    public static MultiSelectObjEvent ofList(List<SelectObjectBean> objectBean) {
        MultiSelectObjEvent selectObjectBeans = new MultiSelectObjEvent();
        try {
            selectObjectBeans.selectedObjects.addAll(objectBean);
        } catch (Exception e) {
        }
        return selectObjectBeans;
    }


}
