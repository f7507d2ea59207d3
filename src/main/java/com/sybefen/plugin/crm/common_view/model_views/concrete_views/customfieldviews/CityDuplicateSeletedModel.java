/*
 * Provides a multi-level region field, picked in DuplicateSelectedAct and stored as an ordered
 * list of ids, one per level, plus a display name. When the context is an Activity and countryInfo
 * is set, a tap marks the model pending and starts the picker with request 1002, passing the
 * deepest id chosen so far. onActivityResult then replaces the id list and the name. setSelected
 * fills the same state from existing data, and changes to the content text are reported through
 * notifyChanged.
 */
package com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateSelectedAct;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;

import java.util.ArrayList;
import java.util.List;

public class CityDuplicateSeletedModel extends CustomFieldModelView {
    private TextView contentView;
    private TextView titleView;
    /**
     * Ordered from the top level down; getSelectedId reads the last entry and getPathText the
     * first four.
     */
    private List<String> idList = new ArrayList<>();
    private ImageView arrowView;

    private CascadeCountryInfo countryInfo;
    /**
     * Kept so that updateEditable can reattach the same listener after removing it.
     */
    private View.OnClickListener clickListener;

    public CityDuplicateSeletedModel(Context context) {
        super(context);
    }

    public View onCreateView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_crm_model_duplicate, null);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content_text);
        arrowView = (ImageView) view.findViewById(R.id.arrow_img);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyChanged();
            }
        });

        view.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a country info the tap does nothing, since the picker intent is built
                // from it.
                if (mContext instanceof Activity && countryInfo != null) {
                    setPending(true);
                    if (startActForResult != null) {
                        // The startActForResult hook takes the launch when it is set; otherwise
                        // the Activity context starts it itself.
                        startActForResult.startActivityForResult(DuplicateSelectedAct.getCityIntent(mContext, countryInfo, getSelectedId()), 1002);

                    } else {
                        ((Activity) mContext).startActivityForResult(DuplicateSelectedAct.getCityIntent(mContext, countryInfo, getSelectedId()), 1002);

                    }
                }
            }
        });
        setStyle(false, titleView, contentView);
        return view;
    }

    @Override
    public void updateEditable(boolean isEditable) {
        super.updateEditable(isEditable);
        setArrowVisible(isEditable);
        setEditAbleStyle(isEditable, titleView, contentView);
        if (!isEditable) {
            getView().setOnClickListener(null);
        } else {
            getView().setOnClickListener(clickListener);
        }
    }

    public void setArrowVisible(boolean isGone) {
        if (isGone) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the deepest chosen id: ["1","12","123"] gives "123", and an empty list gives "".
     */
    public String getSelectedId() {
        return idList.size() > 0 ? idList.get(idList.size() - 1) : "";
    }

    /**
     * 用"/"拼接前四级id
     */
    public String getPathText() {
        String p = "";
        String s = "";
        String c = "";
        String d = "";
        // A missing level throws on get and stops the fill, leaving that part and all later parts
        // as ""; for example, ids ["1","12"] give "1/12//".
        try {
            p = idList.get(0);
            s = idList.get(1);
            c = idList.get(2);
            d = idList.get(3);
        } catch (Exception ignore) {
        }
        return p + "/" + s + "/" + c + "/" + d;
    }

    /**
     * Emptiness follows only the id list, not the shown name.
     */
    @Override
    public boolean isEmpty() {
        return idList.size() <= 0;
    }

    @Override
    public void setTitle(String titleStr) {
        this.titleView.setText(titleStr);
        checkIsNullable(titleView);
    }

    @Override
    public void setHint(String hint) {
        this.contentView.setHint(hint);
    }

    @Override
    public void reset() {
        // Clears both the ids and the text, so isEmpty becomes true.
        idList = new ArrayList<>();
        setContentText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result for request 1002 is read, and the id list from the intent replaces the
        // current one.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            idList = (List<String>) data.getSerializableExtra("id_list");
            String name = data.getStringExtra("name");
            setContentText(name);
        }
    }

    //设值
    public void setSelected(List<String> ids, final String content) {
        this.idList = ids;
        // A null list becomes an empty one so getSelectedId and isEmpty keep working.
        if (this.idList == null) {
            this.idList = new ArrayList<>();
        }
        setContentText(content);
    }

    public void setCountryInfo(CascadeCountryInfo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public CascadeCountryInfo getCountryInfo() {
        return countryInfo;
    }

    /**
     * Posting defers the text update to the view's message queue, so the text, and the
     * notifyChanged it triggers, apply only after the current call returns.
     */
    private void setContentText(final String content) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.setText(content);
            }
        });
    }
}
