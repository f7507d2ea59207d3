/*
 * Computes count values over lists of sub-object records, keeping one manager per Context in a
 * WeakHashMap. Callers first set the form fields. Each putObjectData call then stores a data list
 * and its describe, and recalculates every field tied to that sub-object. It picks a function by
 * count type, formats the result, and stores the text by field name. Listeners whose fields
 * mention that sub-object then receive results for all their fields. removeInstance clears the
 * manager and drops it.
 */
package com.mibetra.fs.metadata.modify.count;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.CountFormField;
import com.mibetra.fs.metadata.modify.count.funtions.DefaultCountFunctionFac;
import com.mibetra.fs.metadata.modify.count.funtions.ICountFunction;
import com.mibetra.fs.metadata.modify.count.funtions.ICountFunctionFac;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CountManager {
    private ICountFunctionFac functionFactory;
    /**
     * Maps field name to formatted text. Entries persist across recalculations of other
     * sub-objects, so buildResults can combine values from several of them.
     */
    private Hashtable<String, String> fieldValues;
    private Hashtable<String, List<ObjectData>> dataBySubObj;
    private Hashtable<String, ObjectDescribe> describesBySubObj;
    private List<CountFormField> formFields;
    private final List<CountListener> listeners;

    /**
     * Keys are held weakly, so an entry can disappear once its Context is otherwise unreachable.
     * The map is created lazily and set back to null when it becomes empty.
     */
    private static Map<Context, CountManager> instances;

    private CountManager() {
        functionFactory = new DefaultCountFunctionFac();
        fieldValues = new Hashtable<>();
        dataBySubObj = new Hashtable<>();
        describesBySubObj = new Hashtable<>();
        formFields = Collections.synchronizedList(new ArrayList<CountFormField>());
        listeners = Collections.synchronizedList(new ArrayList<CountListener>());
    }

    /**
     * The unsynchronized check skips the lock on the common path, and the checks are repeated
     * under the class lock before creating anything. Repeated calls with the same Context return
     * the same manager.
     */
    public static CountManager getInstance(Context context) {
        if (instances == null || instances.get(context) == null) {
            synchronized (CountManager.class) {
                if (instances == null) {
                    instances = new WeakHashMap<>();
                }
                if (instances.get(context) == null) {
                    instances.put(context, new CountManager());
                }
            }
        }
        return instances.get(context);
    }

    /**
     * The cleared manager has null maps, factory and fields, so callers must stop using any
     * reference they still hold once it has been removed.
     */
    public static void removeInstance(Context context) {
        if (instances != null) {
            CountManager instance = instances.get(context);
            if (instance != null) {
                instance.clearState();
            }
            instances.remove(context);
            if (instances.isEmpty()) {
                instances = null;
            }
        }
    }

    private void clearState() {
        // listeners is final, so it is emptied rather than set to null.
        listeners.clear();
        functionFactory = null;
        fieldValues = null;
        dataBySubObj = null;
        describesBySubObj = null;
        formFields = null;
    }

    /**
     * Locks the synchronized list itself so the contains check and the add happen together.
     * CountListener does not override equals, so duplicates are detected by identity only.
     */
    public synchronized void addListener(CountListener listener) {
        if (listeners != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Does not recalculate. Values for the new fields appear only after the next putObjectData
     * call for their sub-object.
     */
    public void setFormFields(List<CountFormField> countFormFields) {
        formFields.clear();
        if (countFormFields != null && !countFormFields.isEmpty()) {
            formFields.addAll(countFormFields);
        }
    }

    /**
     * An empty name is ignored. A null list is stored as an empty list, and a null describe
     * removes any describe stored earlier for that name.
     */
    public void putObjectData(String subObjApiName, List<ObjectData> dataList, ObjectDescribe objectDescribe) {
        if (!TextUtils.isEmpty(subObjApiName)) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            dataBySubObj.put(subObjApiName, dataList);
            if (objectDescribe != null) {
                describesBySubObj.put(subObjApiName, objectDescribe);
            } else {
                describesBySubObj.remove(subObjApiName);
            }
            recalculate(subObjApiName);
        }
    }

    private void recalculate(String relatedObjApiName) {
        // With no fields, nothing is computed and no listener is notified.
        if (formFields.isEmpty()) {
            return;
        }
        for (CountFormField formField : formFields) {
            if (TextUtils.equals(formField.getSubObjApiName(), relatedObjApiName)) {
                // get function
                ICountFunction function = functionFactory.getFunction(formField.getCountType());
                // A count type with no function skips that field and keeps its previous text.
                if (function != null) {
                    Object result = function.calculate(dataBySubObj.get(relatedObjApiName), describesBySubObj.get(relatedObjApiName), formField);
                    String resultText;
                    if (result != null) {
                        if (result instanceof BigDecimal) {
                            // toPlainString avoids exponent notation, so a BigDecimal of 1E+3
                            // becomes "1000".
                            resultText = ((BigDecimal) result).toPlainString();
                        } else {
                            resultText = result.toString();
                        }
                        // For example, a percentile result of 12.5 becomes "12.5%".
                        if (formField.getCountFieldType() == FieldType.PERCENTILE) {
                            resultText += "%";
                        }
                    } else {
                        resultText = "--";
                    }
                    fieldValues.put(formField.getFieldName(), resultText);
                }
            }
        }

        // notify
        for (CountListener listener : listeners) {
            // Each notified listener gets results for all its fields, including fields of other
            // sub-objects, using their last stored values.
            if (listener.containsSubObj(relatedObjApiName)) {
                listener.onResultsChanged(buildResults(listener));
            }
        }
    }

    /**
     * A field with no computed value yet gets a null value. Each result holds a copy of the
     * field's map, so it shares no map with the listener's fields.
     */
    private List<CountResult> buildResults(CountListener listener) {
        List<CountResult> results = new ArrayList<>();
        if (listener != null && listener.getFormFields() != null) {
            for (CountFormField field : listener.getFormFields()) {
                // each result gets its own copy of the field
                CountFormField currentField = new CountFormField(new HashMap<String, Object>());
                currentField.getMap().putAll(field.getMap());
                results.add(new CountResult(currentField, fieldValues.get(field.getFieldName())));
            }
        }
        return results;
    }
}
