/*
 * Declares an empty public class with no fields or methods.
 */
package com.mibetra.fs.js;

public class JSCallbackHolder {

}
