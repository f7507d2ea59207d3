package com.mibetra.fs.bpm.modelviews.beans;

/**
 * Carries no fields; both task presenters return null for it.
 */
public class BpmMViewResult {
}
