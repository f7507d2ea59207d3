/*
 * Title bar widget with a dropdown arrow that opens a list popup of filter options below it.
 * Tapping the icon wrapper builds the popup and its adapter on first use, marks the last chosen
 * option and shows the list, with a gap bar made visible. Choosing a row dismisses the popup,
 * remembers the option, and passes its value and label to the listener. The dismiss callback
 * restores the down arrow and hides the gap bar again.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sybefen.cmviews.FSListPopWindow;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.List;

public class TitleSlideView extends RelativeLayout {
    private Context context;
    private ViewGroup anchorView;
    private ImageView arrowIcon;
    private View titleView;
    private View gapBar;

    /**
     * The same list object is handed to the adapter. While it is empty, tapping the icon does not
     * open the popup.
     */
    private List<TitleSlideFilterInfo> filterInfos = new ArrayList<TitleSlideFilterInfo>();
    private TitleSlideFilterAdapter filterAdapter;
    private onFilterSelectListener filterListener;
    /**
     * Null until a row is picked. Passing null to the adapter's setSelected leaves the adapter's
     * first-item default in place.
     */
    private TitleSlideFilterInfo selectedInfo;
    private FSListPopWindow popWindow;

    public void setTitleView(View pTitleView) {
        this.titleView = pTitleView;
    }

    public void setOnFilterSelectListener(onFilterSelectListener pListener) {
        this.filterListener = pListener;
    }

    public interface onFilterSelectListener {
        void onFilterSelect(String filterValue, String filterLabel);
    }

    public TitleSlideView(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    public TitleSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public TitleSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    private void initViews() {
        anchorView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.common_title_slide_view, this);
        arrowIcon = (ImageView) anchorView.findViewById(R.id.imageView_slide);
        gapBar = anchorView.findViewById(R.id.gap_bar);
        RelativeLayout icWrapper = (RelativeLayout) anchorView.findViewById(R.id.slide_icon_wrapper);
        icWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((filterInfos != null) && (!filterInfos.isEmpty()))
                    showFilterPopup();
            }
        });
    }

    private void showFilterPopup() {
        // The arrow flips up before showing; the dismiss listener flips it back down.
        arrowIcon.setImageResource(R.drawable.slide_up);
        // Built only once, so later openings reuse the same popup, adapter and listeners.
        if (popWindow == null) {
            filterAdapter = new TitleSlideFilterAdapter(this.context, filterInfos);
            popWindow = new FSListPopWindow(context, filterAdapter);
            // A transparent background, color 0, lets the rows' own drawing show through.
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            popWindow.getListView().setDivider(null);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    gapBar.setVisibility(View.INVISIBLE);
                    arrowIcon.setImageResource(R.drawable.slide_down);
                }
            });
            popWindow.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Object obj = popWindow.getListView().getItemAtPosition(
                            position);
                    // The popup is closed before the selection is stored and the listener is
                    // called.
                    dismissPopup();
                    if (obj != null) {
                        selectedInfo = (TitleSlideFilterInfo) obj;
                        if (filterListener != null) {
                            filterListener.onFilterSelect(selectedInfo.value,
                                    selectedInfo.label);
                        }
                    }
                }
            });
        }
        // The selection is applied before setItems, because setItems only picks a default when no
        // selection exists.
        filterAdapter.setSelected(selectedInfo);
        filterAdapter.setItems(filterInfos);
        // The gap bar is shown only when the popup actually opens.
        if (filterAdapter.getCount() > 0 && anchorView != null) {
            gapBar.setVisibility(View.VISIBLE);
            popWindow.showAsDropDown(anchorView);
        }
    }

    private void dismissPopup() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }
}
