package com.sybefen.plugin.crm.data_board.adapter;

/**
 * 列表item的ViewHolder基类
 */
public abstract class CrmAbstractViewHolder<T> {
}
