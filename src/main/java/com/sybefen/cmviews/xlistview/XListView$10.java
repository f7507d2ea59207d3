/*
 * Runnable that ends load-more on its assigned listView, shows the no-more footer and turns
 * pull-loading off.
 */
package com.sybefen.cmviews.xlistview;

class XListView$10 implements Runnable{

	XListView listView;

	@Override
	public void run() {
		listView.stopLoadMore();
        listView.finishLoadMore();
        listView.hideFooter();
        listView.disablePullLoad2();
	}

}
