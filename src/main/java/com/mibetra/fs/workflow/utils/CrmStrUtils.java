/*
 * Declares a public class in the workflow utils package with no fields or methods.
 */
package com.mibetra.fs.workflow.utils;

public class CrmStrUtils {
}
