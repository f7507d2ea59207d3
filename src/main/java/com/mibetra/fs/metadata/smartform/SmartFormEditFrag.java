/*
 * Renders the smart-form fields inside a scroll view and collects their values when the hosting
 * activity asks for them. The SmartFormVO arrives through the fragment arguments and is carried
 * across recreation in saved state. onCreateView creates an AddOrEditProvider for the form's
 * object API name, plus an AddOrEditMViewGroup bound to the describe, data and layout from that
 * form. prepareData passes the view group to the provider's save and relays the outcome to the
 * caller's callback, so it needs onCreateView to have run first.
 */
package com.mibetra.fs.metadata.smartform;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.SmartFormVO;
import com.mibetra.fs.metadata.modify.AbsMetaAddOrEditFrag;
import com.mibetra.fs.metadata.modify.AddOrEditProvider;
import com.mibetra.fs.metadata.modify.master_detail.IModifyMasterFrag;
import com.mibetra.fs.metadata.modify.modelviews.AddOrEditMViewGroup;
import com.mibetra.fs.pluginapi.pic.bean.GeneralStatePathImageBean;

import java.util.List;

public class SmartFormEditFrag extends AbsMetaAddOrEditFrag implements IModifyMasterFrag {
    private SmartFormVO smartFormVO;

    public static SmartFormEditFrag newInstance(SmartFormVO smartFormVO) {
        SmartFormEditFrag fragment = new SmartFormEditFrag();
        Bundle bundle = new Bundle();
        // This key string must match the one used in onCreate and onSaveInstanceState; changing
        // one without the others loses the form.
        bundle.putSerializable("KEY_SMART_FORM_DATA", smartFormVO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments supply the form on first creation. After recreation it is read from the
        // copy written in onSaveInstanceState.
        if (savedInstanceState == null) {
            smartFormVO = (SmartFormVO) getArguments().getSerializable("KEY_SMART_FORM_DATA");
        } else {
            smartFormVO = (SmartFormVO) savedInstanceState.getSerializable("KEY_SMART_FORM_DATA");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_SMART_FORM_DATA", smartFormVO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView rootView = (ScrollView) inflater.inflate(R.layout.layout_scroll_frag, container, false);
        // A new provider is created and started each time the view is built, then given the object
        // describe carried in the form.
        addOrEditProvider = new AddOrEditProvider(multiContext, smartFormVO.getObjectDescribe().getApiName(), null, null, true);
        addOrEditProvider.start();
        addOrEditProvider.setObjectDescribe(smartFormVO.getObjectDescribe

                        ());
        modifyViewGroup = new AddOrEditMViewGroup(getContext());
        modifyViewGroup.init();
        // Non-required fields are shown as well. The bind mode argument is 1 when the form was
        // already submitted and 2 otherwise.
        modifyViewGroup.setShowNotRequired(true);
        modifyViewGroup.bind(smartFormVO.getObjectDescribe(), smartFormVO.getObjectData(), smartFormVO.getLayout(), smartFormVO.isFormSubmitted() ? 1 : 2);
        View view = modifyViewGroup.getView();
        modifyViewGroup.setMultiContext(multiContext);
        // Adds 12dp of bottom padding, converted to pixels for the screen density, below the last
        // field inside the scroll view.
        view.setPadding(0, 0, 0, FSScreen.dip2px(12.0F));
        rootView.addView(view);
        return rootView;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public String getTitle() {
        return "";
    }


    public void prepareData(final AddOrEditProvider.DataPrepareCallback callback) {
        // The wrapper forwards the provider's success or error unchanged to the caller's callback.
        addOrEditProvider.save(smartFormVO.getObjectDescribe(), modifyViewGroup, this, new AddOrEditProvider.DataPrepareCallback() {
            @Override
            public void onDataReady(ObjectData objectData) {
                callback.onDataReady(objectData);
            }

            @Override
            public void onError(String err) {
                callback.onError(err);
            }
        });
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public ObjectData getObjectData() {
        return null;
    }

    @Override
    public List<GeneralStatePathImageBean> getImageBeans() {
        return null;
    }
}
