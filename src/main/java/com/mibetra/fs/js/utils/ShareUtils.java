/*
 * A process-wide singleton holds a context between init and detach, and the share method builds an
 * ACTION_SEND text Intent from it. The text is the description on its own line, if there is one,
 * followed by the link. The title goes in as the subject and also as the chooser heading.
 */
package com.mibetra.fs.js.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a link card to an outside app through Android's share Intent. init must be called with a
 * context before sharing and detach when the screen goes away; sharing in between does nothing.
 */
public class ShareUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final ShareUtils INSTANCE = new ShareUtils();

    private Context mContext;

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // a screen after the screen is gone.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void detach() {
        mContext = null;
    }

    /**
     * Sends title, description and link as text to WeChat, or to the user's choice of app where
     * WeChat is not installed. The card image is a web address, which a text share cannot carry.
     */
    public void sendWeiChatInvitationNetImage(String url, String imageUrl, String title, String description) {
        if (mContext == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(description)) {
            text.append(description).append('\n');
        }
        text.append(url);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(WECHAT_PACKAGE);
        // The Intent targets WECHAT_PACKAGE first. When that package has no activity for the
        // Intent, the target is cleared and the system chooser lets the user pick an app.
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            intent.setPackage(null);
            intent = Intent.createChooser(intent, title);
        }
        // Needed because the context may be the application context, which can only start an
        // activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
