/*
 * Declares the public DialogUtils class, which has no fields or methods.
 */
package com.mibetra.fs.utils_fs;

public class DialogUtils {
}
