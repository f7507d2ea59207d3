/*
 * Contract between a presenter that loads a page into a bound JavaScript-API web view fragment and
 * the view hosting it. The view can refresh, finish safely, switch to an SVG fragment, expose its
 * activity and show loading.
 */
package com.mibetra.fs.bpm.contracts;

import android.support.annotation.NonNull;

import com.mibetra.fs.js.views.JsApiWebViewFragmentEx;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;

public interface BpmWebContract {

    interface Presenter extends BasePresenter {
        void loadPage();

        void bindWebView(@NonNull JsApiWebViewFragmentEx webViewFragmentEx);

        View getBoundView();
    }

    interface View extends BaseView<Presenter> {

        void safeFinish();

        BaseActivity getActivityContext();

        void refresh();

        void switch2SVGFrag();

        void showLoading();

        void dismissLoading();

    }

}
