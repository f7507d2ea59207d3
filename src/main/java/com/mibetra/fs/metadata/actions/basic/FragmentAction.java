package com.mibetra.fs.metadata.actions.basic;

/**
 * 行为的抽象类
 */
public abstract class FragmentAction<T> extends BaseAction<T> {

}
