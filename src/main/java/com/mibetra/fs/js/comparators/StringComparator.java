/*
 * Natural String order through compareTo, comparing by UTF-16 code unit; a null argument throws.
 */
package com.mibetra.fs.js.comparators;

public class StringComparator implements java.util.Comparator<String> { public int compare(String a, String b){return a.compareTo(b);} }
