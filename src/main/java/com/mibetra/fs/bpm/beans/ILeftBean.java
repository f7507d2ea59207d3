/*
 * Read-only view of a named item with an enabled flag, implemented by DefaultLeftBean.
 */
package com.mibetra.fs.bpm.beans;

public interface ILeftBean {
    String getName();

    boolean isEnabled();
}
