/*
 * Declares an empty class with no fields or methods.
 */
package com.sybefen.plugin.crm.metadata.scanmp;

public class ScanMPConstants {
}
