/*
 * Hosts one FsWebview as the fragment's whole view and passes pause and resume to it on API 11 and
 * above. It destroys the WebView in onDestroy, or when onCreateView builds a replacement.
 */
package com.sybefen.cmviews.custom_fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybefen.cmviews.FsWebview;

public class WebViewFragment extends Fragment {
	private WebView webView;
	private boolean viewAttached;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A WebView left from an earlier view of this fragment is destroyed before a new one
		// replaces it.
		if (webView != null) {
			webView.destroy();
		}
		webView = new FsWebview(getActivity());
		viewAttached = true;
		return webView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 11){
            webView.onPause();
        }
	}
	
	@Override
	public void onResume() {
		if (Build.VERSION.SDK_INT >= 11){
            webView.onResume();
        }
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		viewAttached = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	public WebView getWebView() {
		// Returns null between onDestroyView and the next onCreateView, even though webView is
		// still held.
		return viewAttached ? webView : null;
	}


}
