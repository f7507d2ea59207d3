/*
 * Styles the empty-state view of plain NoContentView widgets and of XListFragment lists: it picks
 * an image by DrawableType, sets a fixed gray text colour, and optionally sets the text. The list
 * variants take the fragment's empty view and invalidate its list view afterwards so the change is
 * redrawn.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;
import android.graphics.Color;

import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.plugin.crm.R;

public class NoContentViewUtils {
    public enum DrawableType {page, people, search}


    /**
     * page and people both use the same image and search uses a different one. A null type leaves
     * the image unchanged, but the text colour is still set.
     */
    public static void setEmptyDrawable(Context context, NoContentView contentView, DrawableType type) {
        if (type == DrawableType.page) {
            contentView.setImageResource(R.drawable.empty_icon_new);
        } else if (type == DrawableType.people) {
            contentView.setImageResource(R.drawable.empty_icon_new);
        } else if (type == DrawableType.search) {
            contentView.setImageResource(R.drawable.search_empty);
        }
        contentView.getTextView().setTextColor(Color.parseColor("#bdbdbd"));
    }

    public static void setEmptyDrawableWithText(Context context, NoContentView contentView, DrawableType type, String text) {
        setEmptyDrawable(context, contentView, type);
        // Text is set after the styling, so the gray colour applies to it.
        contentView.setText(text);
    }

    public static void setEmptyDrawableForList(Context context, XListFragment listFragment, DrawableType type) {
        setEmptyDrawable(context, listFragment.getEmptyView(), type);
        listFragment.getListView().invalidate();
    }

    public static void setEmptyDrawableForListWithText(Context context, XListFragment listFragment, DrawableType type, String text) {
        setEmptyDrawableWithText(context, listFragment.getEmptyView(), type, text);
        listFragment.getListView().invalidate();
    }

}
