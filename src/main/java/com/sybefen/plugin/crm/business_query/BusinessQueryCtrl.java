/*
 * Adds a search icon to an edit field that, when enabled, opens BusinessSearchAct in fill-back
 * mode with the field's trimmed text. A static helper turns a chosen query number into customer
 * object data. The icon starts enabled only if the field already has text, and callers change it
 * later through setSearchEnabled. queryFillBack asks BasicSettingHelper for customer-type field
 * mappings and passes the first customer mapping, converted to ObjectData, to the callback.
 */
package com.sybefen.plugin.crm.business_query;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.GetObjectFieldMappingResult;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.ObjectFieldMappingInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BusinessQueryCtrl {

    private ImageView searchIcon;
    /**
     * Checked by the click listener; the icon image follows it through setSearchEnabled.
     */
    private boolean searchEnabled = true;
    private Fragment fragment;
    private EditTextMView editView;

    private static final String TAG = BusinessQueryCtrl.class.getSimpleName().toString();

    public BusinessQueryCtrl(Fragment fragment, EditTextMView editTextMView) {
        this.fragment = fragment;
        this.editView = editTextMView;
        // Runs inside the constructor, so the icon is created with fragment.getActivity() as its
        // context.
        setupSearchIcon();
    }


    public void setupSearchIcon() {
        searchIcon = new ImageView(fragment.getActivity());
        searchIcon.setImageResource(R.drawable.gongshang_search_btn);
        // The listener field is already set here: field initializers run before the constructor
        // body.
        editView.addActionView(searchIcon, searchClickListener);
        searchEnabled = !TextUtils.isEmpty(editView.getText());
        setSearchEnabled(searchEnabled);
    }


    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchEnabled && fragment != null && editView != null) {
                // Fill-back is always true here. Because the fragment starts the activity, the
                // result goes to that fragment's onActivityResult under request code 4096.
                fragment.startActivityForResult(BusinessSearchAct.getIntent(fragment.getActivity(), editView.getEditText().getText().toString().trim(), true), 4096);
            }

        }
    };

    public void setSearchEnabled(boolean enable) {
        searchEnabled = enable;
        if (searchIcon != null) {
            // A disabled state only swaps the image; clicks are blocked by the searchEnabled check
            // in the listener.
            searchIcon.setImageResource(searchEnabled ? R.drawable.gongshang_search_btn : R.drawable.gongshang_search_btn_disable);
        }
    }


    public static void queryFillBack(String queryNo, final BusinessQueryFillBackCallBack callBack) {
        // A null or empty number returns without calling either callback method.
        if(TextUtils.isEmpty(queryNo)){
            return;
        }
        List<Integer> list = new ArrayList<>();
        // Only the customer object type is requested.
        list.add(CoreObjType.Customer.value);
        BasicSettingHelper.fetchObjectFieldMapping(1, queryNo, list, new BasicSettingHelper.GetObjectFiledMappingCallBack() {
            @Override
            public void onSuccess(GetObjectFieldMappingResult result) {
                // A null result, an empty mapping list or a list with no customer entry calls
                // neither onSuccess nor onFail.
                if (result != null && result.getObjectFieldMappingInfos() != null && !result.getObjectFieldMappingInfos().isEmpty()) {
                    Iterator iterator = result.getObjectFieldMappingInfos().iterator();
                    while (iterator.hasNext()) {
                        ObjectFieldMappingInfo info = (ObjectFieldMappingInfo) iterator.next();
                        // The first non-null customer mapping wins, and the return skips any later
                        // entries.
                        if (info != null && info.getObjectType() == CoreObjType.Customer.value) {
                           ObjectData data= BasicSettingHelper.toObjectData(info);
                           if(callBack!=null){
                               callBack.onSuccess(data);
                           }
                            return;
                        }
                    }

                }
            }

            @Override
            public void onFail(String error) {
                if(callBack!=null){
                    callBack.onFail(error);
                }
            }
        });

    }

    public interface BusinessQueryFillBackCallBack {
        void onFail(String errorMsg);

        void onSuccess(ObjectData data);
    }
}
