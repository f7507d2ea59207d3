/*
 * Bottom bar that shows a hint of the current ContactPicker selection and a confirm button.
 * onCreateView inflates the bar and registers a DataSetObserver, so each selection change calls
 * refreshView. With autoHide the bar is shown only while something is selected; otherwise only its
 * text is updated. Confirm clicks are forwarded to a listener the host sets, and updates are
 * skipped unless the fragment is added to an activity that is not finishing.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;

public class SelectContactsBarFrag extends FsFragment {
    public TextView rangeText;
    public View confirmButton;
    private View selectedTextLayout;
    private Activity hostActivity;
    private DataSetObserver dataObserver;
    private View.OnClickListener confirmClickListener;
    /**
     * Text is the only value, so refreshView always goes to updateText.
     */
    private ShowType showType = ShowType.Text;
    /**
     * Read on each refreshView; when true, the bar stays hidden until at least one contact is
     * picked.
     */
    private boolean autoHide = false;

    public void setConfirmClickListener(View.OnClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /**
     * hostActivity is set in onAttach, so refreshView before attach, or while the activity
     * finishes, does nothing.
     */
    private boolean canUpdateView() {
        return hostActivity != null && isAdded() && !hostActivity.isFinishing();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_contact_select_from_cache_bar, null);
        selectedTextLayout = view.findViewById(R.id.selected_text_layout);
        confirmButton = selectedTextLayout.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
            }
        });
        rangeText = (TextView) selectedTextLayout.findViewById(R.id.textView_selectrange_show);
        // Drops an observer left by an earlier onCreateView before registering the new one, so
        // only one stays registered.
        ContactPicker.unregisterObserver(dataObserver);
        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshView();
            }
        };
        ContactPicker.registerObserver(dataObserver);
        refreshView();
        return view;
    }

    public void refreshView() {
        if (!canUpdateView()) {
            return;
        }
        switch (showType) {
            case Text:
                updateText();
                break;
        }
    }

    private void updateText() {
        if (autoHide) {
            // With autoHide, the hint text is set only through setBarVisible when the bar is
            // shown.
            boolean hasSelected = ContactPicker.hasSelected();
            setBarVisible(hasSelected);
        } else {
            rangeText.setText(ContactPicker.getSelectedHint());
        }
    }

    public void setBarVisible(boolean isShow) {
        if (isShow) {
            selectedTextLayout.setVisibility(View.VISIBLE);
            rangeText.setText(ContactPicker.getSelectedHint());
        } else {
            selectedTextLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        ContactPicker.unregisterObserver(dataObserver);
    }

    public enum ShowType {
        Text
    }
}
