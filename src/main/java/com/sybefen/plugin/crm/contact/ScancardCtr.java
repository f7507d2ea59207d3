/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.sybefen.plugin.crm.contact;

public class ScancardCtr {
}
