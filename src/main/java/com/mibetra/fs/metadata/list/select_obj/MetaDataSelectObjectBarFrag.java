/*
 * Shows a bottom bar with a summary of the picked records and a confirm button, driven by the
 * MultiObjectPicker found through the MOPCounter in its arguments. A pick observer re-renders the
 * summary on each pick change. It is registered with the picker directly or, when the host
 * activity implements IRegisterCallback, through that callback, and it is removed the same way in
 * onDestroy. Confirm taps go to the host if it implements IBarConfirm.
 */
package com.mibetra.fs.metadata.list.select_obj;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.sybefen.cmviews.custom_fragment.FsFragment;

/**
 * <pre>
 *     desc   : 业务对象选择模块的底部浮动工具条fragment
 * </pre>
 */

public class MetaDataSelectObjectBarFrag extends FsFragment {

    private MOPCounter counter;
    private MultiObjectPicker picker;
    private DataSetObserver pickObserver;
    /**
     * Passed to getPickedStr to build the summary text.
     */
    private String objectName;
    protected View barView;
    protected View confirmButton;
    protected TextView rangeText;
    protected IBarConfirm confirmListener;
    protected IRegisterCallback registerCallback;

    public static MetaDataSelectObjectBarFrag newInstance(String objectName, MOPCounter mopCounter) {
        MetaDataSelectObjectBarFrag selectBar = new MetaDataSelectObjectBarFrag();
        Bundle bundle = new Bundle();
        bundle.putString("objectName", objectName);
        bundle.putSerializable("key_counter", mopCounter);
        selectBar.setArguments(bundle);
        return selectBar;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // onAttach runs before onCreateView, so registerCallback is already set when initPicker
        // chooses how to register the observer.
        if (this.activity instanceof IBarConfirm) {
            confirmListener = (IBarConfirm) this.activity;
        }
        if (this.activity instanceof IRegisterCallback) {
            registerCallback = (IRegisterCallback) this.activity;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        initPicker(savedInstanceState);
        // The view is inflated without a parent. The returned root is what the fragment shows,
        // while the barView field points at the inner selected-text layout.
        View barView = inflater.inflate(R.layout.layout_select_object_bar, null);

        this.barView = barView.findViewById(R.id.selected_text_layout);
        confirmButton = this.barView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (confirmListener != null) {
                    confirmListener.onClickConfirm(v);
                }
            }
        });
        rangeText = (TextView) this.barView.findViewById(R.id.textView_selectrange_show);
        // Fills the summary text once at creation, before any pick change.
        refresh();
        return barView;
    }


    private void initPicker(Bundle save){
        if (getArguments() != null){
            objectName = getArguments().getString("objectName");
            counter = (MOPCounter) getArguments().getSerializable("key_counter");
        }
        // Without arguments the counter stays null and is still passed to MOPController.
        picker = MOPController.obtainPickerByCounter(counter, MultiObjectPicker.class);

        pickObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refresh();
            }
        };
        registerObserver(pickObserver);
    }

    public void refresh() {
        setBarVisible(true);
    }

    public void setBarVisible(boolean boo) {
        // Nothing changes while the fragment is inactive.
        if (isActive()) {
            updateBar(boo);
        }
    }

    public void updateBar(final boolean isVisible) {
        if (isVisible) {
            // Only the inner layout is shown or hidden; the root view stays as it is.
            this.barView.setVisibility(View.VISIBLE);
            rangeText.setText(picker.getPickedStr(objectName));
        } else {
            this.barView.setVisibility(View.GONE);
        }
    }

    private void registerObserver(DataSetObserver pickObserver){
        if (pickObserver != null){
            // unregisterObserver takes the same branch, which holds as long as registerCallback
            // stays the same from onAttach to onDestroy.
            if(registerCallback == null) {
                picker.registerPickObserver(pickObserver);
            }else{
                registerCallback.register(pickObserver);
            }
        }
    }

    private void unregisterObserver(DataSetObserver pickObserver){
        if (pickObserver != null){
            if(registerCallback == null) {
                picker.unregisterPickObserver(pickObserver);
            }else{
                registerCallback.unregister(pickObserver);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver(pickObserver);
    }

    /**
     * Lets the host activity take over observer registration in place of the picker.
     */
    public interface IRegisterCallback{
        void register(DataSetObserver pickObserver);

        void unregister(DataSetObserver pickObserver);
    }
}
