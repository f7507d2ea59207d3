/*
 * Plain, Serializable result holder with a single path field.
 */
package com.mibetra.fs.js.beans;

import java.io.Serializable;

/** The permanent path a temporary upload was moved to. */
public class TempFile2ForeverResult implements Serializable {
    public String nPath;
}
