/*
 * Test screen that opens SelectCrmObjAct with a config disabling three core types, receives the
 * chosen objects as JSON extras and lists them in a text view. A button click builds the intent
 * with a CrmObjWrapper carrying the config. onActivityResult parses selected_multi_obj_map into
 * mData and selected_multi_crm_obj into crmObjWrapper, then updateView renders counts and names
 * per type and counts per user-defined key. crmObjWrapper is kept between launches, so an earlier
 * selection goes back to the picker with the next request.
 */
package com.sybefen.plugin.crm.selectobject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.pluginapi.crm.beans.CrmObjWrapper;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestSelectCrmAct extends BaseActivity {
    private TextView mInfo;
    /**
     * Keys are ServiceObjectType values; the parse target is a LinkedHashMap, so display follows
     * the order in the JSON.
     */
    private HashMap<Integer, ArrayList<SelectObjectBean>> mData;
    /**
     * Taken from the wrapper's user-defined data; updateView shows only each key and its list
     * size.
     */
    private LinkedHashMap<String, ArrayList<Map>> mUserDefinedData;
    /**
     * Matched in onActivityResult to tell this screen's result from others.
     */
    public static final int RQ_SELECT_CRM = 4573;

    /**
     * Reused and reconfigured on every click, so data from the last result travels with the next
     * request.
     */
    private CrmObjWrapper crmObjWrapper;

    public static Intent getIntent(Context context) {
        return new Intent(context, TestSelectCrmAct.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_select_crm);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for this request code is parsed; other results leave mData and
        // crmObjWrapper as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == RQ_SELECT_CRM) {
            final String multiObjMap = data.getStringExtra("selected_multi_obj_map");
            final String crmObjWrapperStr = data.getStringExtra("selected_multi_crm_obj");

            // Separate try blocks so a failed parse of one extra does not stop the other; on
            // failure the field keeps its earlier value.
            try {
                mData = JSON.parseObject(multiObjMap, new TypeReference<LinkedHashMap<Integer, ArrayList<SelectObjectBean>>>() {
                });
            } catch (Exception e) {
                FCLog.d(TAG, "mData解析失败啦");
            }

            try {
                crmObjWrapper = CrmObjWrapper.fromJson(crmObjWrapperStr);
            } catch (Exception e) {
                FCLog.d(TAG, "crmObjWrapper解析失败啦");
            }
        }

        // Runs for any result, including a cancelled one, so an existing wrapper still refreshes
        // mUserDefinedData.
        if (crmObjWrapper != null) {
            mUserDefinedData = crmObjWrapper.getUserDefinedData();
            FCLog.d(TAG, "data: " + crmObjWrapper.getData());
            crmObjWrapper.getConfig();
            FCLog.d(TAG, "config: " + crmObjWrapper.getConfig());
        }
        updateView();

    }

    /**
     * Builds one string. Example: mData holding one key with two beans gives "description: 2",
     * each bean name on its own line, then a blank line. A separating newline follows, then one
     * "key: size" line per user-defined entry.
     */
    private void updateView() {
        String text = "";
        if (mData != null && mData.size() > 0) {
            text = "";
            Iterator<Map.Entry<Integer, ArrayList<SelectObjectBean>>> iterator = mData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ArrayList<SelectObjectBean>> next = iterator.next();
                text += (ServiceObjectType.valueOf(next.getKey()).description + ": " + next.getValue().size() + "\n");
                for (int i = 0; i < next.getValue().size(); i++) {
                    text += (next.getValue().get(i).gainName() + "\n");
                }
                text += ("\n");
            }
        }

        // Added even when both maps are empty, so the text is never shorter than one newline.
        text += ("\n");
        if (mUserDefinedData != null && mUserDefinedData.size() > 0) {
            Iterator<Map.Entry<String, ArrayList<Map>>> iterator = mUserDefinedData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ArrayList<Map>> next = iterator.next();
                text += (next.getKey() + ": " + next.getValue().size());
                text += ("\n");
            }
        }
        mInfo.setText(text);
    }

    private void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("选CRM业务模块测试");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mInfo = (TextView) findViewById(R.id.info);
        final Button selectCrm = (Button) findViewById(R.id.select_crm);
        final CheckBox takeData = (CheckBox) findViewById(R.id.take_data);

        selectCrm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestSelectCrmAct.this, SelectCrmObjAct.class);

                // These three types are passed as disabled types in the selection config.
                final ArrayList<CoreObjType> typieWish = new ArrayList<>();
                typieWish.add(CoreObjType.Bill);
                typieWish.add(CoreObjType.Contact);
                typieWish.add(CoreObjType.Opportunity);
                final SelectMultiObjConfig config = new SelectMultiObjConfig.Builder()
                        .disabledTypes(typieWish)
                        .build();

                // A new wrapper is made only on the first launch or after a failed parse left
                // none, so earlier selection data is kept.
                if (crmObjWrapper == null) {
                    crmObjWrapper = new CrmObjWrapper();
                }
                crmObjWrapper.setConfig(config);

                // Same extra key that onActivityResult reads back from the result intent.
                intent.putExtra("selected_multi_crm_obj", crmObjWrapper);
                startActivityForResult(intent, RQ_SELECT_CRM);
            }
        });
    }
}
