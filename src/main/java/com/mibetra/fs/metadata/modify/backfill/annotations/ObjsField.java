/*
 * Marks a public field for back-filling, listing one ObjField per target object plus optional
 * default entries; BackFillInfos.Builder reads it at runtime.
 */
package com.mibetra.fs.metadata.modify.backfill.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjsField {
    ObjField[] objFields();
}
