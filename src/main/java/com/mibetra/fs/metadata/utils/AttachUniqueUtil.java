/*
 * Tags attachment names with a numeric suffix so that equal names stay distinct, and strips the
 * suffix again.
 */
package com.mibetra.fs.metadata.utils;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AttachUniqueUtil {

    // 自增计数，用于区分相同名称的附件
    private volatile static AtomicInteger counter = new AtomicInteger(0);

    public synchronized static Integer nextId() {
        return counter.incrementAndGet();
    }

    /**
     * Example: withIndex("a.pdf", 3) gives "a.pdf#3"; empty input gives null.
     */
    public static String withIndex(String originText, int index) {
        return TextUtils.isEmpty(originText) ? null : originText + "#" + index;
    }

    public static String stripIndex(String textWithIndex) {
        // Keeps the text before the first "#", so "a.pdf#3" gives "a.pdf"; text without a "#"
        // gives null, not itself.
        return TextUtils.isEmpty(textWithIndex) || !textWithIndex.contains("#") ? null : textWithIndex.split("#")[0];
    }

    public static boolean sameText(String oldText, String newText) {
        return TextUtils.equals(oldText, newText);
    }
}
