// Stand-in for the host app's ObjsField: the plug-in's older copy (com.mibetra.fs.metadata.modify.backfill.annotations.ObjsField) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.customfieldannotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only public fields are read by Builder.add, so the tag must go on one.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjsField {
    ObjField[] objFields();
}
