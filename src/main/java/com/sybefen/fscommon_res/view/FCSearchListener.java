/*
 * Callback set for a search bar; the more and voice taps have empty defaults, so implementers need
 * only the four text and cancel methods.
 */
package com.sybefen.fscommon_res.view;

/**
 * What the search bar's user did: searched a text, edited or cleared it, cancelled, or tapped the
 * more or voice button (shown only where a screen turns them on).
 */
public interface FCSearchListener {
    void onSearch(String text);

    void onTextChanged(CharSequence text);

    void onClear();

    void onCancel();

    default void onMoreClick() {
    }

    default void onVoiceClick() {
    }
}
