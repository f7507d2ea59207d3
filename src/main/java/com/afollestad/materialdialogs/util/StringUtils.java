/*
 * Declares an empty public utility class with no members.
 */
package com.afollestad.materialdialogs.util;

public class StringUtils {
}
