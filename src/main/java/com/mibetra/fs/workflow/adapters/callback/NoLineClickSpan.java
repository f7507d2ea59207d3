/*
 * Clickable text span for a user name: it draws in a fixed link color with no underline and passes
 * its NodeUserInfo to an OnUserClickCallback on tap.
 */
package com.mibetra.fs.workflow.adapters.callback;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mibetra.fs.workflow.adapters.beans.NodeUserInfo;

public class NoLineClickSpan extends ClickableSpan{

    private NodeUserInfo userInfo;
    private OnUserClickCallback callback;

    public NoLineClickSpan(NodeUserInfo user, OnUserClickCallback callback) {
        this.userInfo = user;
        this.callback = callback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#3487e2"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // With a null callback the span still looks like a link but does nothing on tap.
        if (callback != null) {
            callback.onUserClick(this.userInfo);
        }
    }
}
