/*
 * Contract for screens that manage a title, the soft keyboard and a loading indicator.
 */
package com.mibetra.fs.metadata;

public interface ILoadingView {
    public void updateTitle(String title);

    void hideInput();

    void showInput();

    void showLoading();

    void updateLoadingContent(String content);

    void dismissLoading();

}
