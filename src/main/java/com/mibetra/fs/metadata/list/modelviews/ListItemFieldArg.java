/*
 * Carries one field of a list row: the merged field definition, its value from the record, and the
 * record's describe and data.
 */
package com.mibetra.fs.metadata.list.modelviews;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.formfields.FormField;

public class ListItemFieldArg {
    public FormField formField;
    public Object value;
    public ObjectDescribe describe;
    public ObjectData data;
}
