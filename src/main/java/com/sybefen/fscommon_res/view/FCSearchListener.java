package com.sybefen.fscommon_res.view;

/** What the search bar's user did: searched a text, cleared or cancelled it, or tapped more or voice. */
public interface FCSearchListener {
    void onSearch(String text);

    void onClear();

    void onCancel();

    void onMoreClick();

    void onVoiceClick();
}
