package com.mibetra.fs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks members whose names must survive obfuscation, e.g. fields that fastjson fills by name.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NoProguard {
}
