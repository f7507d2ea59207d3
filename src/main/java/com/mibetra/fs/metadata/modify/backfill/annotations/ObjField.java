/*
 * Says, for one target object, which back-fill key a field feeds, whether it fills value or
 * content, and whether it is editable. It cannot be placed on a field directly; it appears as an
 * element of ObjsField.
 */
package com.mibetra.fs.metadata.modify.backfill.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjField {

    ObjFieldType type() default ObjFieldType.CONTENT;

    //默认其他对象，不针对某类
    String objectApiName() default "%$#OtherObj";

    String fieldName();

    boolean editable() default true;
}
