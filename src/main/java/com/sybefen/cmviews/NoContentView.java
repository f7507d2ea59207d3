package com.sybefen.cmviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows an empty-state panel built from an inflated layout with an image, a line of text and a
 * button. The text and image come from the noContentText and noContentImg XML attributes, and the
 * button stays hidden until setButtonVisible shows it. Public setters then change the text, the
 * image, the button label and click action, and the dp-based sizes and margins of the button and
 * image.
 */
public class NoContentView extends LinearLayout {

    public LinearLayout container;

    public ImageView imageView;

    public TextView textView;

    public Button button;

    private Context context;

    public NoContentView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with no parent, so its root layout params are replaced just below with
        // fill-parent in both directions before it is added as this view's child.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.no_content_layout, null);
        container.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        addView(container);

        imageView = (ImageView) container.findViewById(R.id.no_content_img);
        textView = (TextView) container.findViewById(R.id.no_content_text);
        button = (Button) container.findViewById(R.id.no_content_btn);

        // With the one-argument constructor attrs is null, and both attributes fall back to their
        // defaults.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.NoContentView);
        String noContentStr = a.getString(R.styleable.NoContentView_noContentText);
        int noContentImgId = a.getResourceId(R.styleable.NoContentView_noContentImg, R.drawable.session_search_colleague_img);
        // A missing or empty text attribute shows an empty string.
        if (TextUtils.isEmpty(noContentStr)) {
            textView.setText("");
        } else {
            textView.setText(noContentStr);
        }
        imageView.setImageResource(noContentImgId);
        button.setVisibility(GONE);
        // The TypedArray is released only after both values have been read from it.
        a.recycle();
    }

    public void setImageResource(int dateEmptyImgId) {
        imageView.setImageResource(dateEmptyImgId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Sets the label and click action without changing visibility, so setButtonVisible(true) is
     * still needed to show the button.
     */
    public void setButton(String text, View.OnClickListener listener) {
        if (button != null) {
            button.setText(text);
            button.setOnClickListener(listener);
        }
    }

    public void setButtonVisible(boolean visibe) {
        if (button != null)
            button.setVisibility(visibe ? VISIBLE : GONE);
    }

    public void setButtonLayoutParams() {
        if (button != null) {
            // Uses a fixed width of 151 dp and a top margin of 50 dp, converted to pixels for the
            // current density.
            LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(FSScreen.dpToPx(context, 151), LinearLayout.LayoutParams.WRAP_CONTENT);
            text_params.setMargins(0, FSScreen.dpToPx(context, 50), 0, 0);
            button.setLayoutParams(text_params);
        }
    }

    /**
     * v is the top margin in dp, and -1 selects 70 dp. The bottom margin is always 28 dp, and both
     * sizes wrap the content.
     */
    public void setImgParams(int v) {
        if (imageView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Example at density 2: v = -1 gives a 140 px top margin and a 56 px bottom margin,
            // while v = 30 gives 60 px on top.
            if (v != -1) {
                params.setMargins(0, FSScreen.dpToPx(context, v), 0, FSScreen.dpToPx(context, 28));
            } else {
                params.setMargins(0, FSScreen.dpToPx(context, 70), 0, FSScreen.dpToPx(context, 28));
            }
            imageView.setLayoutParams(params);
        }
    }
}
