/*
 * Gives every action a protected data slot, which ActivityAction.restore fills.
 */
package com.mibetra.fs.metadata.actions.basic;

/**
 * 行为的抽象类
 */
public abstract class BaseAction<T> implements IAction<T> {

    protected T data;
}
