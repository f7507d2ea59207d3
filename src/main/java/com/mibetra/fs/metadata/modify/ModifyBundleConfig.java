/*
 * Declares an empty public class with no fields or methods.
 */
package com.mibetra.fs.metadata.modify;

public class ModifyBundleConfig {
}
