/*
 * A form field for a date-time value. A tap launches the time picker with request 1005, and the
 * returned Date is formatted into the content text as "yyyy-MM-dd HH:mm". The same formatter
 * parses the text back into an epoch-milliseconds string for formula evaluation. updateEditable
 * detaches or restores the tap listener.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class SelectTimeModel extends CustomFieldModelView {
    private TextView      titleView;
    private TextView      contentView;
    private TextView      actionView;
    private View          arrowView;
    /**
     * Kept so updateEditable can reattach the tap handler after removing it.
     */
    private View.OnClickListener pickTimeListener;

    public Map<Integer, View.OnClickListener> clickListeners = new TreeMap<>();

    /**
     * One shared format for display and parsing, both in the device's default time zone, so text
     * written by onActivityResult always parses back.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SelectTimeModel(Context mContext) {
        super(mContext);
        clickListeners.clear();
    }

    public void applyStyle(boolean horizontal) {
        setStyle(horizontal, titleView, contentView);
    }

    public View onCreateView(Context parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_click, null);
        contentView = (TextView) view.findViewById(R.id.content_text);
        titleView = (TextView) view.findViewById(R.id.title);
        actionView = (TextView) view.findViewById(R.id.action_text);
        arrowView = view.findViewById(R.id.arrow_img);

        view.setOnClickListener(pickTimeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPending(true);
                Shell.pickTime(startActForResult, 1005);
            }
        });

        return view;
    }

    @Override
    public void updateEditable(boolean editable) {
        super.updateEditable(editable);
        setArrowVisible(editable);
        setEditAbleStyle(editable, titleView, contentView);
        // A read-only field has no click listener, so taps do nothing.
        getView().setOnClickListener(editable ? pickTimeListener : null);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    @Override
    public void reset() {
        contentView.setText(null);
    }

    /**
     * The arrow is hidden whenever the text is empty.
     */
    public void setContentText(String title) {
        if (TextUtils.isEmpty(title)) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        contentView.setText(title);
    }

    public void setArrowVisible(boolean visible) {
        if (visible)
            arrowView.setVisibility(View.VISIBLE);
        else
            arrowView.setVisibility(View.GONE);
    }

    public TextView getContentView() {
        return contentView;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(contentView.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null Date under SELECTED_TIME is applied; any other result is ignored.
        if (requestCode == 1005 && data != null) {
            Date date = (Date) data.getSerializableExtra("SELECTED_TIME");
            if (date != null) {
                setContentText(dateFormat.format(date));
            }
        }

    }

    @Override
    public Object getFormulaResultValue() {
        // Returns an empty string when no time is set, because no default date is requested.
        return getTimeMillisText(false);
    }

    @NonNull
    public String getTimeMillisText(boolean defaultDate) {
        String timeMillisText = "";
        try {
            if (!TextUtils.isEmpty(getContentView().getText().toString())) {
                timeMillisText = "" + dateFormat.parse(getContentView().getText().toString()).getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(timeMillisText) && defaultDate ? "946656000000" : timeMillisText;
    }
}
