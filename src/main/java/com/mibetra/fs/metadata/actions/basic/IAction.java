/*
 * The single entry point every action implements, taking its typed input.
 */
package com.mibetra.fs.metadata.actions.basic;

/**
 * 所有行为的基础接口
 */
public interface IAction<T> {

    void execute(T data);
}
