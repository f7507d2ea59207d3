/*
 * Lets an object report whether its host has been destroyed.
 */
package com.mibetra.fs.modelviews;

public interface IActivityDestroyed {
    boolean isDestroyed();
}
