/*
 * An empty generic base type with no members; subclasses supply all state and behavior.
 */
package com.sybefen.plugin.crm.data_board.adapter;

public abstract class AbstractViewHolder<T> {
}
