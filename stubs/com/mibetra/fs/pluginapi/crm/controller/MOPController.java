// Stand-in for the host app's registry of the multi-object pickers alive in this process, by counter,
// in the order they were made.
package com.mibetra.fs.pluginapi.crm.controller;

import com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker;
import com.mibetra.fs.pluginapi.crm.controller.objfield.CrmObjFieldPicker;
import com.mibetra.fs.pluginapi.crm.controller.visitaction.CrmVisitActionPicker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MOPController {
    private static final LinkedHashMap<MOPCounter, MultiPickerTemplate<?, ?>> pickers = new LinkedHashMap<>();
    private static int next = 1;

    static synchronized MOPCounter register(MultiPickerTemplate<?, ?> picker) {
        MOPCounter c = new MOPCounter(next++);
        pickers.put(c, picker);
        return c;
    }

    /** The picker of the counter if it is of the given class, else null. */
    public static synchronized <T> T obtainPickerByCounter(MOPCounter counter, Class<T> clazz) {
        if (counter == null) return null;
        Object p = pickers.get(counter);
        return clazz.isInstance(p) ? clazz.cast(p) : null;
    }

    public static CrmMultiObjectPicker obtainCrmPicker(MOPCounter counter) {
        return obtainPickerByCounter(counter, CrmMultiObjectPicker.class);
    }

    public static CrmMultiObjectPicker obtainCrmNewPicker() {
        return new CrmMultiObjectPicker();
    }

    public static CrmObjFieldPicker newCrmObjFieldPicker() {
        return new CrmObjFieldPicker();
    }

    public static CrmVisitActionPicker newCrmVisitActionPicker() {
        return new CrmVisitActionPicker();
    }

    public static CrmCustomerPicker newCrmCustomerPicker() {
        return new CrmCustomerPicker();
    }

    /** The newest live picker of a class, or null. */
    public static synchronized <T> T topPicker(Class<T> clazz) {
        T found = null;
        for (MultiPickerTemplate<?, ?> p : pickers.values()) {
            if (clazz.isInstance(p)) found = clazz.cast(p);
        }
        return found;
    }

    /** Drops the pickers made after this one (the screens above it are gone). */
    public static synchronized void clearTop(MultiPickerTemplate<?, ?> picker) {
        List<MOPCounter> drop = new ArrayList<>();
        boolean after = false;
        for (java.util.Map.Entry<MOPCounter, MultiPickerTemplate<?, ?>> e : pickers.entrySet()) {
            if (after) drop.add(e.getKey());
            if (e.getValue() == picker) after = true;
        }
        for (MOPCounter c : drop) pickers.remove(c);
    }

    /** Drops every picker (the account's pick state is cleared). */
    public static synchronized void clearAllRes() {
        pickers.clear();
    }
}
