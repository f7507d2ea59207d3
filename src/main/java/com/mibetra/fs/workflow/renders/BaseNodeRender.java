/*
 * Holds the Context that each node renderer uses to build its node views.
 */
package com.mibetra.fs.workflow.renders;

import android.content.Context;

/**
 * Description ：节点创建渲染器
 */
public abstract class BaseNodeRender<Data, Node> {
	protected Context context = null;

	public BaseNodeRender(Context context) {
		this.context = context;
	}
}
