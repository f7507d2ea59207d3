/*
 * Generic one-method callback; each user picks the value type T.
 */
package com.mibetra.fs.js.views;

/** Receives a value that the page hands back asynchronously. */
public interface IAction<T> {
    void action(T value);
}
