package com.sybefen.plugin.crm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 这个注解的意思为不参与混淆
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NoProguard {

}
