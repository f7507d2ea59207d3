// Stand-in for the host app's back-fill annotation: which field of which object type a bean field fills.
package com.mibetra.fs.pluginapi.crm.customfieldannotations;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Only usable inside ObjsField.objFields. CONTENT fills the shown content; ID fills the value. */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjField {
    /** The object type whose field is filled; UnKnow fills it for every type. */
    CoreObjType target() default CoreObjType.UnKnow;

    ObjFieldType fieldType() default ObjFieldType.CONTENT;

    /** Empty: the name of the previous matching annotation. */
    String targetFieldName() default "";

    boolean editable() default true;
}
