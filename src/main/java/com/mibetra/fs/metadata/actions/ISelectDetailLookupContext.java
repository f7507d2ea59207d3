/*
 * Input for choosing detail lookups: an api name, the reference form fields involved and a list of
 * object data.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.formfields.ObjectReferenceFormField;

import java.util.List;

public interface ISelectDetailLookupContext {
    String getApiName();

    List<ObjectReferenceFormField> getReferenceFormFields();

    List<ObjectData> getObjectDataList();
}
