/*
 * Bottom bar fragment with a confirm button and a text summary of the contacts chosen in
 * LocalContactPicker. It registers a DataSetObserver on the picker when its view is built, so
 * every selection change refreshes the summary, and unregisters it in onDestroy. Confirm taps are
 * forwarded to whatever listener the host activity set.
 */
package com.sybefen.plugin.crm.local_contact;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactPicker;

public class SelectLCBarFrag extends FsFragment {
    /**
     * Only one display mode exists; updateView dispatches on it.
     */
    public enum ShowType{
        Text
    }

    private ShowType showType = ShowType.Text;

    /**
     * When true, the bar hides itself while nothing is selected.
     */
    private boolean autoHide = false;

    public TextView rangeText;
    public View confirmButton;
    private View selectedTextLayout;

    private DataSetObserver dataObserver;
    private View.OnClickListener confirmListener;

    private Activity hostActivity;




    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Options travel in the arguments bundle and are read back in onCreate, so they survive
     * fragment recreation.
     */
    public static SelectLCBarFrag newInstance(boolean autoHide,ShowType showType){
        SelectLCBarFrag f = new SelectLCBarFrag();
        Bundle b = new Bundle();
        b.putBoolean("auto_hide",autoHide);
        b.putSerializable("show_type",showType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            autoHide = getArguments().getBoolean("auto_hide");
            showType = (ShowType) getArguments().getSerializable("show_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_contact_select_bar,null);
        selectedTextLayout = view.findViewById(R.id.selected_text_layout);
        confirmButton = selectedTextLayout.findViewById(R.id.btn_confirm);
        // Looks up the listener at click time, so setConfirmListener works before or after the
        // view exists; with no listener set the tap is ignored.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(confirmListener != null){
                    confirmListener.onClick(v);
                }
            }
        });
        rangeText = (TextView) selectedTextLayout.findViewById(R.id.textView_selectrange_show);
        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                updateView();
            }
        };
        // Registration and the first refresh come after rangeText and selectedTextLayout are
        // found, because refreshContent uses both.
        LocalContactPicker.registerObserver(dataObserver);
        updateView();
        return view;
    }

    public void updateView() {
        switch (showType) {
            case Text:
                refreshContent();
                break;
            default:
                break;
        }
    }

    private void refreshContent(){
        // With autoHide false the layout is always visible and shows the picker's summary text,
        // even with no selection.
        if(autoHide && !LocalContactPicker.hasSelection()){
            selectedTextLayout.setVisibility(View.GONE);
        }else{
            selectedTextLayout.setVisibility(View.VISIBLE);
            rangeText.setText(LocalContactPicker.getSelectionSummary());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalContactPicker.unregisterObserver(dataObserver);
    }

}
