/*
 * Callback consulted when a confirm click happens, letting the implementer stop the rest of the
 * action.
 */
package com.mibetra.fs.bpm;

public interface IClickConfirm {
    /**
     * @return 返回true则继续执行，返回false则忽略
     */
    boolean onClickConfirm(Object value);
}
