/*
 * A vertical LinearLayout holding two full-width horizontal rows, topRow and bottomRow, which are
 * public so callers can fill them; the bottom row has 6dp of top padding. It also keeps head image
 * display options built with a default people icon, a holder list whose size getHolderCount
 * reports, and a builder for weighted line spacer views.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class CrmHeadProgressLayout extends LinearLayout {
    public LinearLayout topRow;
    public LinearLayout bottomRow;

    public CrmHeadProgressLayout(Context context) {
        super(context);
        init();
    }

    public CrmHeadProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Field initializers run right after the super constructor and before init, so these are
     * already set when init uses them.
     */
    private DisplayImageOptions imageOptions;
    private final int defaultIconRes = R.drawable.fcrm_icon_people;
    private List<Holder> holders = new ArrayList<>();

    private void init() {
        imageOptions = Shell.getHeadOptions(defaultIconRes);
        setOrientation(VERTICAL);
        topRow = new LinearLayout(getContext());
        topRow.setOrientation(HORIZONTAL);
        topRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(HORIZONTAL);
        bottomRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomRow.setPadding(0, FSScreen.dip2px(getContext(), 6f), 0, 0);
        addView(topRow);
        addView(bottomRow);
    }

    public int getHolderCount() {
        return holders == null ? 0 : holders.size();
    }


    /**
     * Each call makes a new spacer with zero width and weight 1, so spacers share the leftover row
     * width equally and fill the row height.
     */
    private View getPlaceView() {
        View placeView = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        // setLayerType is available from API 11; any failure is ignored and the spacer keeps its
        // default layer.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                placeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
            }
        }
        placeView.setBackgroundResource(R.drawable.leads_line);
        placeView.setLayoutParams(layoutParams);
        return placeView;
    }


    @Override
    public void removeAllViews() {
        // This also removes topRow and bottomRow, since they are children of this layout.
        super.removeAllViews();
    }

    public class Holder {

    }
}
