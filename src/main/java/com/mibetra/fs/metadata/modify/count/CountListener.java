/*
 * Acts as a callback registered with CountManager. It holds the count form fields it cares about.
 * The manager calls containsSubObj to decide whether to deliver results, and then builds those
 * results from this listener's own fields.
 */
package com.mibetra.fs.metadata.modify.count;

import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.formfields.CountFormField;

import java.util.Iterator;
import java.util.List;

public abstract class CountListener {
    private List<CountFormField> formFields;

    public List<CountFormField> getFormFields() {
        return formFields;
    }

    public void setFormFields(List<CountFormField> formFields) {
        this.formFields = formFields;
    }

    /**
     * Returns false when no fields are set. TextUtils.equals lets a null name match a field whose
     * sub-object name is also null.
     */
    public boolean containsSubObj(String subObjApiName){
        if(formFields != null){
            Iterator<CountFormField> iterator = formFields.iterator();
            while (iterator.hasNext()) {
                if(TextUtils.equals(subObjApiName, iterator.next().getSubObjApiName())){
                    return true;
                }
            }
        }
        return false;
    }

    public abstract void onResultsChanged(List<CountResult> result);
}
