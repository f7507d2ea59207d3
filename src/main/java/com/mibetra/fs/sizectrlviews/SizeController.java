/*
 * Holds the process-wide font setting that both size-controlled views consult on every text size
 * call. The instance starts at rate 1 with no exclusions, and setControl replaces it whole; views
 * already built keep their current sizes, and only their later calls see the new setting.
 */
package com.mibetra.fs.sizectrlviews;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's font size setting: the rate that size-controlled views multiply their text size by,
 * and the activity classes or packages whose views keep their own size.
 */
public class SizeController {
    private static SizeController instance = new SizeController(1f, null);

    private final float fontSizeRate;
    private final Set<String> notControlPkgs = new HashSet<String>();

    /**
     * The names are copied into a set, so later changes to the caller's collection do not affect
     * this setting.
     */
    public SizeController(float fontSizeRate, Collection<String> notControlPkgs) {
        this.fontSizeRate = fontSizeRate;
        if (notControlPkgs != null) {
            this.notControlPkgs.addAll(notControlPkgs);
        }
    }

    public static SizeController getInstance() {
        return instance;
    }

    /** Installs the host's setting; null restores the default size. */
    public static void setControl(SizeController control) {
        instance = control != null ? control : new SizeController(1f, null);
    }

    public boolean isDefaultFontSize() {
        // This is an exact float comparison: a rate of 1.0001 counts as non-default and scales.
        return fontSizeRate == 1f;
    }

    public float getFontSizeRate() {
        return fontSizeRate;
    }

    public boolean hasNotControlPkgs() {
        return !notControlPkgs.isEmpty();
    }

    public boolean isPkgNotAllowed(String name) {
        return notControlPkgs.contains(name);
    }
}
