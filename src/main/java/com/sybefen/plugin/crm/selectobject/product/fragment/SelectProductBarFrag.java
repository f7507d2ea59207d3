/*
 * Builds a bar that shows a summary of the current picks from MultiProductPicker, with a confirm
 * button. The button's text comes from the config in the arguments, and taps are forwarded to the
 * host activity when it implements IBarConfirm. An observer on the picker refreshes the summary on
 * every pick change, from view creation until onDestroy.
 */
package com.sybefen.plugin.crm.selectobject.product.fragment;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.controller.product.MultiProductPicker;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;

public class SelectProductBarFrag extends FsFragment {
    private Activity hostActivity;
    private SelectProductConfig config;

    public TextView selectRangeText;
    public TextView titleText;
    public Button confirmButton;
    private View rootLayout;
    private DataSetObserver pickObserver;
    private IBarConfirm confirmListener;
    public boolean highlighted;

    public static SelectProductBarFrag newInstance(SelectProductConfig config) {
        SelectProductBarFrag fragment = new SelectProductBarFrag();
        Bundle args = new Bundle();
        args.putSerializable("key_crm_pd_config", config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A host that doesn't implement IBarConfirm leaves confirmListener null, so taps on the
     * confirm button do nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        if (this.hostActivity instanceof IBarConfirm) {
            confirmListener = (IBarConfirm) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the button text is set, since that reads config.mBarDescription.
        loadConfig(savedInstanceState);
        View convertView = inflater.inflate(R.layout.layout_select_object_bar, null);
        rootLayout = convertView.findViewById(R.id.selected_text_layout);
        confirmButton = (Button) rootLayout.findViewById(R.id.btn_confirm);
        confirmButton.setText(config.mBarDescription);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClickConfirm(v);
                }
            }
        });
        selectRangeText = (TextView) rootLayout.findViewById(R.id.textView_selectrange_show);

        titleText = (TextView) rootLayout.findViewById(R.id.text_select_title);
        // Reads the highlighted field, so a value set before the view is created takes effect
        // here; later changes need a direct call to setHighlightColors.
        setHighlightColors(highlighted);

        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshBar();
            }
        };
        MultiProductPicker.registerPickObserverLP(pickObserver);
        // Fills the summary once right away instead of waiting for the first pick change.
        refreshBar();
        return convertView;
    }

    private void loadConfig(Bundle savedInstanceState) {
        if (getArguments() != null) {
            config = (SelectProductConfig) getArguments().getSerializable("key_crm_pd_config");
        }
    }


    /**
     * Updates only while isActive() returns true; notifications that arrive otherwise are dropped
     * rather than queued.
     */
    public void refreshBar() {
        if (isActive()) {
            showBar();
        }
    }

    private void showBar() {
        setBarVisible(true);
    }

    /**
     * Only the visible branch rewrites the summary text, with a fixed label passed to the picker;
     * hiding leaves the last text in place.
     */
    public void setBarVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
            selectRangeText.setText(MultiProductPicker.getSelectedStrLP("产品"));
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MultiProductPicker.unregisterPickObserverLP(pickObserver);
    }

    /**
     * Does nothing until both text views exist. Passing false leaves the current colours as they
     * are rather than resetting them.
     */
    public void setHighlightColors(boolean high) {
        if (selectRangeText == null || titleText == null)
            return;
        if (high) {
            titleText.setTextColor(Color.parseColor("#999999"));
            selectRangeText.setTextColor(Color.parseColor("#666666"));
        }
    }
}
