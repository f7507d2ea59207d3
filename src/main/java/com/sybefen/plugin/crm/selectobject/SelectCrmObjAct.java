/*
 * Lets the user pick CRM records across several object types under one shared maximum count, then
 * returns the picks to the caller. On create it restores earlier selections from saved state or
 * from the launching intent, computes the running total, and fetches the available object types
 * from the server. Tapping an enabled type opens a picker: the built-in object picker directly, or
 * the presenter for user-defined objects. Results come back through onActivityResult, where the
 * proposed new total is checked against the limit before that type's selection is replaced and the
 * list counts are refreshed. The confirm action packs built-in picks (keyed by type value) and
 * user-defined picks and descriptions (keyed by API name) into the result intent, in list order.
 */
package com.sybefen.plugin.crm.selectobject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.list.select_obj.picker.MultiObjectPicker;
import com.mibetra.fs.metadata.utils.SharedPreferencesUtils;
import com.mibetra.fs.pluginapi.AccountManager;
import com.mibetra.fs.pluginapi.crm.beans.CrmObjWrapper;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig;
import com.mibetra.fs.pluginapi.crm.translate.ObjectTranslateUtil;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.cmviews.view.TopNoticeView;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetMyObjectListResult;
import com.sybefen.plugin.crm.basic_setting.beans.ObjectInfo;
import com.sybefen.plugin.crm.selectobject.adapter.SelectCrmObjAdapter;
import com.sybefen.plugin.crm.selectobject.beans.SelectCrmObjBean;
import com.sybefen.plugin.crm.selectobject.mvp.presenter.SelectCrmObjPresenter;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SelectCrmObjAct extends BaseActivity {

    /**
     * Request codes that tell onActivityResult which picker produced a result: the built-in object
     * picker or the user-defined object picker.
     */
    public static final int REQUEST_CODE_SELECT_OBJECT = 5758;
    public static final int REQUEST_CODE_SELECT_USER_DEFINED_OBJECT = 5757;
    /**
     * Suffix appended to the per-user id to form the preference key that remembers whether the top
     * tip was dismissed.
     */
    public static final String KEY_SHOW_TOP_TIPS = "_key_show_top_tips";
    /**
     * Format string for the over-limit prompt; %d receives the configured maximum count.
     */
    public static final String OVER_COUNT_PROMPT = "最多只能选%d个对象";
    private static final String CONFIG = "config";
    private static final String DATA = "data";
    private static final String SELECTING_TYPE = "selecting_type";
    private static final String USER_DEFINED_DATA = "user_defined_data";
    private static final String SELECTING_API_NAME = "selecting_api_name";
    private static final String USER_DEFINED_DESCRIBE = "user_defined_describe";
    private SelectCrmObjAdapter mAdapter;
    /**
     * Built-in selections keyed by the CoreObjType int value; it becomes a LinkedHashMap when
     * created here, so insertion order is kept.
     */
    private HashMap<Integer, ArrayList<SelectObjectBean>> mData;
    private HashMap<String, ArrayList<ObjectData>> mUserDefinedData;// 自定义对象数据，key是apiName
    private HashMap<String, ObjectDescribe> mUserDefinedObjDescribe;// 自定义对象描述信息，key是apiName
    private ListView mListView;
    private TopNoticeView mTopNoticeView;
    //选择的最多数目的配置
    private SelectMultiObjConfig mConfig;
    private List<SelectCrmObjBean> mObjList;
    //超出数量时的提示:
    // 优先使用配置中的提示；
    // 否则有最大数目限制时返回"最多只能选%d个对象"；
    // 没有限制则为空
    private String mOverCountPrompt;
    /**
     * Remember which built-in type or user-defined API name the open picker belongs to, so its
     * result replaces the right entry in mData or mUserDefinedData; both are saved across
     * recreation.
     */
    private int mSelectingType = ServiceObjectType.UnKnow.value;// 正在选中的对象
    private String mSelectingApiName = "";
    /**
     * Running total over both maps, checked against mConfig.mMaxCount; it is not saved in the
     * bundle and is recomputed from the maps in initData.
     */
    private int mObjCount; //选中的所有对象总个数

    private SelectCrmObjContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_crm_obj);
        initData(savedInstanceState);
        initView();
    }

    /**
     * 是否已经超出限制的最大条数
     */
    private boolean isOverLimit(int objCount) {
        // Without a config there is no limit; the comparison is strict, so reaching exactly
        // mMaxCount is allowed.
        if (null == mConfig) {
            return false;
        }
        return objCount > mConfig.mMaxCount;
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        initTitleCommon();
        mCommonTitleView.setTitle("CRM业务模块");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Confirm returns both the ordered built-in map and a wrapper that also carries
        // user-defined data and descriptions, so callers can read either extra.
        mCommonTitleView.addRightAction("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("selected_multi_obj_map", getSortData());
                data.putExtra("selected_multi_crm_obj", getAssembledWrapper());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no intent, so the presenter is not called and
        // nothing changes.
        if (data == null) {
            CrmLog.i(TAG, "onActivityResult data == null =resultCode " + resultCode);
            return;
        }
        // The presenter sees every non-null result before the branches below handle the two
        // request codes this screen owns.
        mPresenter.onActivityResult(requestCode,resultCode,data);
        if (requestCode == REQUEST_CODE_SELECT_OBJECT && resultCode == RESULT_OK) {
            ArrayList<SelectObjectBean> list = (ArrayList<SelectObjectBean>) data.getSerializableExtra
                    ("selected_obj_list");
            if (null != list && list.size() >= 0) {
                // The proposed total swaps this type's old picks for the new ones, e.g. max 5,
                // total 4 with 2 contacts, now 3 contacts picked: 4 + 3 - 2 = 5, accepted; 4
                // picked gives 6, shown the prompt and discarded.
                int selectingCount = mObjCount; //总数
                int selectedCount = list.size(); //本次选择的数目
                selectingCount += selectedCount; //当前拟使用的总数
                if (null != mData.get(mSelectingType) && mData.get(mSelectingType).size() > 0) {
                    selectingCount -= mData.get(mSelectingType).size(); //再此基础上先去掉之前已经选择的数目
                }
                if (isOverLimit(selectingCount)) {
                    ToastUtils.show(mOverCountPrompt);
                } else {
                    mObjCount = selectingCount;
                    mData.put(mSelectingType, list);
                    refreshList();
                }
            }
        }else if(requestCode == REQUEST_CODE_SELECT_USER_DEFINED_OBJECT){
            MultiObjectPicker objPicker = MultiObjectPicker.getPickerByIntent(data);
            if (objPicker != null) {
                ArrayList<ObjectData> list = objPicker.getSelectedList();
                ObjectDescribe describe = (ObjectDescribe) data.getSerializableExtra("objectDescribe");

                if (null != list && list.size() >= 0) {
                    int selectingCount = mObjCount;//总数
                    int selectedCount = list.size();//本次选择的数目
                    selectingCount += selectedCount;//当前拟使用的总数
                    if (null != mUserDefinedData.get(mSelectingApiName) && mUserDefinedData.get(mSelectingApiName).size() > 0) {
                        selectingCount -= mUserDefinedData.get(mSelectingApiName).size();//再此基础上先去掉之前已经选择的数目
                    }
                    if (isOverLimit(selectingCount)) {
                        ToastUtils.show(mOverCountPrompt);
                    } else {
                        mObjCount = selectingCount;
                        mUserDefinedData.put(mSelectingApiName, list);
                        // The description is stored only when one came back, so an earlier
                        // description for the same API name stays in place otherwise.
                        if(describe!=null){
                            mUserDefinedObjDescribe.put(mSelectingApiName, describe);
                        }
                    }
                    // Unlike the built-in branch, the list is refreshed here even when the new
                    // selection was rejected.
                    refreshList();
                }
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CONFIG, mConfig);
        outState.putSerializable(DATA, mData);
        outState.putSerializable(SELECTING_TYPE, mSelectingType);
        outState.putSerializable(USER_DEFINED_DATA, mUserDefinedData);
        outState.putString(SELECTING_API_NAME, mSelectingApiName);
        outState.putSerializable(USER_DEFINED_DESCRIBE, mUserDefinedObjDescribe);
    }

    /**
     * 初始化控件并显示选择的对象数量
     */
    private void initView() {
        initTitleEx();
        NoContentView emptyView = (NoContentView) findViewById(R.id.empty_view);
        mTopNoticeView = (TopNoticeView) findViewById(R.id.top_notice);
        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new SelectCrmObjAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(emptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = parent.getItemAtPosition(position);
                if (o instanceof SelectCrmObjBean) {
                    SelectCrmObjBean obj = (SelectCrmObjBean) o;
                    if (obj.isEnabled()) {
                        go2SelectObject(obj);
                    }
                }
            }
        });
        // The tip shows only when there is a prompt and this user has not dismissed it; dismissing
        // writes false under the per-user key, so it stays hidden for that account on later
        // visits.
        if (TextUtils.isEmpty(mOverCountPrompt)
                || !SharedPreferencesUtils.
                getInstance(this).getBoolean(getUniformId() + KEY_SHOW_TOP_TIPS, true)) {
            mTopNoticeView.setVisibility(View.GONE);
        } else {
            mTopNoticeView.setVisibility(View.VISIBLE);
            mTopNoticeView.setTip(mOverCountPrompt);
            if (mTopNoticeView.getDismissIcon() != null) {
                mTopNoticeView.getDismissIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTopNoticeView.collapse();
                        SharedPreferencesUtils.getInstance(SelectCrmObjAct.this)
                                .saveBoolean(getUniformId() + KEY_SHOW_TOP_TIPS, false);
                    }
                });
            }
        }
    }

    private void go2SelectObject(SelectCrmObjBean obj){
        CoreObjType objType = CoreObjType.valueOf(obj.getObjectType());
        // User-defined objects are handed to the presenter together with their current picks;
        // other types are picked directly and the type value is recorded for the result.
        if(objType==CoreObjType.UserDefinedObject){
            mSelectingApiName = obj.getApiName();
            List<ObjectData> data = mUserDefinedData.get(mSelectingApiName);
            mPresenter.selectUserDefinedObject(objType,obj.getApiName(),data);
        }else{
            mSelectingType = objType.value;
            go2SelectObject(objType);
        }
    }

    private void go2SelectObject(CoreObjType objType) {
        ArrayList<SelectObjectBean> recoverList;
        if (mData != null) {
            recoverList = mData.get(objType.value);
        }else{
            recoverList = null;
        }
        // Every type's picks go to the picker with CoreObjType keys, so it can see what was chosen
        // elsewhere.
        HashMap<CoreObjType, List<SelectObjectBean>> allSelected = new HashMap<>();
        if (mData!=null && !mData.isEmpty()) {
            for (Map.Entry<Integer, ArrayList<SelectObjectBean>> entry : mData.entrySet()) {
                allSelected.put(CoreObjType.valueOf(entry.getKey()), entry.getValue());
            }
        }
        CrmObjectSelectConfig.Builder builder = new CrmObjectSelectConfig.Builder();
        // For the outdoor entrance with preset customers, those customers are added to the
        // customer entry of allSelected, and the first one is passed to forAddObject.
        if(null != mConfig && (mConfig.mEntrance != null && mConfig.mEntrance==SelectMultiObjConfig.Entrance.OUTDOOR)) {
            if (mConfig.mSelectedCustomer != null && mConfig.mSelectedCustomer.size() > 0) {
                assembleSelectedCustomer(allSelected);
                builder.specialLogic(CrmObjectSelectConfig.SpecialLogic.outdoor);
                builder.forAddObject(mConfig.mSelectedCustomer.get(0));
            }
        }
        if(null != mConfig) {
            // The picker's own limit is what remains plus what this type already holds, e.g. max
            // 10, total 7 of which 3 are this type: 10 - 7 + 3 = 6.
            int maxCount = mConfig.mMaxCount - mObjCount + (null == recoverList ? 0 : recoverList.size());
            builder.choiceMaxCount(maxCount);
            builder.choiceMaxPrompt(mOverCountPrompt);
        }

        // recoverList preselects this type's earlier picks inside the picker.
        builder.selectType(objType)
                .recoverList(recoverList)
                .allSelectedMap(allSelected)
                .bizSource(CrmObjectSelectConfig.BizSource.show)
                .title(objType.description);
        startActivityForResult(SelectObjectAct.getIntent(mContext, builder.build()),
                REQUEST_CODE_SELECT_OBJECT);
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated screen keeps the user's unconfirmed
        // picks instead of the caller's originals.
        if (savedInstanceState != null) { //优先恢复状态
            mData = (HashMap<Integer, ArrayList<SelectObjectBean>>) savedInstanceState.getSerializable(DATA);
            mConfig = (SelectMultiObjConfig) savedInstanceState.getSerializable(CONFIG);
            mSelectingType = savedInstanceState.getInt(SELECTING_TYPE);
            mSelectingApiName = savedInstanceState.getString(SELECTING_API_NAME, "");
            mUserDefinedObjDescribe = (HashMap<String, ObjectDescribe>) savedInstanceState.getSerializable
                    (USER_DEFINED_DESCRIBE);
            mUserDefinedData = (HashMap<String, ArrayList<ObjectData>>) savedInstanceState.getSerializable
                    (USER_DEFINED_DATA);
        } else if (null != getIntent()) {
            Intent data = getIntent();
            mConfig = (SelectMultiObjConfig) data.getSerializableExtra("selected_multi_obj_config");
            CrmObjWrapper wrapper = (CrmObjWrapper) data.getSerializableExtra("selected_multi_crm_obj");
            if (wrapper != null) {
                // When a wrapper is present its config and data replace the config read from the
                // separate extra above, and its user-defined data and descriptions are rebuilt
                // from serialized form.
                mConfig = wrapper.getConfig();
                mData = wrapper.getData();
                assembleObjectData(wrapper.getUserDefinedData());
                assembleObjectDescribe(wrapper.getUserDefinedObjDescribe());
            } else {
                mData = (HashMap<Integer, ArrayList<SelectObjectBean>>) data.getSerializableExtra("selected_multi_obj_map");
            }
        }
        // The maps are never null after this point, so later code reads them without null checks.
        if(mData==null){
            mData = new LinkedHashMap<>();
        }
        if(mUserDefinedData==null){
            mUserDefinedData = new HashMap<>();
        }

        if(mUserDefinedObjDescribe==null){
            mUserDefinedObjDescribe = new LinkedHashMap<>();
        }

        // Prompt choice: the config's own text first, else the formatted maximum when one is set
        // (max 5 gives the %d text with 5), else empty, which also hides the top tip.
        if (null != mConfig && !TextUtils.isEmpty(mConfig.mMaxCountPrompt)) {
            mOverCountPrompt = mConfig.mMaxCountPrompt;
        } else if (null != mConfig && mConfig.mMaxCount != Integer.MAX_VALUE) {
            mOverCountPrompt = String.format(Locale.getDefault(), OVER_COUNT_PROMPT, mConfig.mMaxCount);
        } else {
            mOverCountPrompt = "";
        }

        // The presenter is created before the fetch so results arriving later can be forwarded to
        // it.
        mPresenter = new SelectCrmObjPresenter(this);

        updateObjectList();
        // mObjCount starts at 0 and this adds to it, so it must run once per creation.
        updateSelectingObjCount();
    }

    private void assembleObjectData(LinkedHashMap<String, ArrayList<Map>> serializdUserDefinedData) {
        if(serializdUserDefinedData!=null){
            for(Map.Entry<String,ArrayList<Map>> entry:serializdUserDefinedData.entrySet()){
                ArrayList<Map> entryData = entry.getValue();
                ArrayList<ObjectData> datas = new ArrayList<>();
                // Each raw map becomes an ObjectData; the reverse of getSortUserDefinedData.
                for(Map item:entryData){
                    datas.add(new ObjectData(item));
                }
                if(mUserDefinedData==null){
                    mUserDefinedData = new HashMap<>();
                }
                mUserDefinedData.put(entry.getKey(),datas);
            }
        }
    }

    private void assembleObjectDescribe(LinkedHashMap<String, String> serializableObjectDescribe) {
        if(serializableObjectDescribe!=null){
            if(mUserDefinedObjDescribe==null){
                mUserDefinedObjDescribe = new LinkedHashMap<>();
            }
            for(Map.Entry<String,String> entry:serializableObjectDescribe.entrySet()){
                String entryStr = entry.getValue();
                // An entry whose JSON fails to parse is logged and left out; the other entries are
                // still restored.
                try {
                    ObjectDescribe describe = JsonHelper.fromJsonString(entryStr, ObjectDescribe.class);
                    mUserDefinedObjDescribe.put(entry.getKey(),describe);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取可以选择的对象列表
     */
    private void updateObjectList() {
        showLoading();
        // Async fetch of the object types; on a message it dismisses loading and toasts, and on a
        // result it builds mObjList and fills in the counts.
        CrmCommonService.getMyObjectList(new WebApiExecutionCallbackWrapper<GetMyObjectListResult>(GetMyObjectListResult.class) {
            @Override
            public void showToast(String s) {
                dismissLoading();
                ToastUtils.show(s);
            }

            @Override
            public void handleResult(GetMyObjectListResult result) {
                dismissLoading();
                // A null result dismisses loading but leaves mObjList as it was, so the list stays
                // empty on first load.
                if (null != result) {
                    mObjList = transferData(result.getObjectInfoList());
                    refreshList();
                }
            }
        });
    }

    private void refreshList() {
        if (null != mObjList) {
            for (int i = 0; i < mObjList.size(); i++) {
                SelectCrmObjBean obj = mObjList.get(i);
                int objType = obj.getObjectType();
                // User-defined rows read their count by API name and built-in rows by type value;
                // rows with no entry keep their current count, 0 from assembleObjBean.
                if(objType==CoreObjType.UserDefinedObject.value){
                    List<ObjectData> list = mUserDefinedData.get(obj.getApiName());
                    if(list!=null){
                        obj.setSelectedCount(list.size());
                    }
                }else {
                    ArrayList<SelectObjectBean> list = mData.get(objType);
                    if (null != list) {
                        obj.setSelectedCount(list.size());
                    }
                }
            }
            mAdapter.updateItems(mObjList);
        }
    }

    private List<SelectCrmObjBean> transferData(List<ObjectInfo> infos) {
        List<SelectCrmObjBean> list = null;

        if (null != infos) {
            List<CoreObjType> designatedTypes = null;
            if (mConfig != null) {
                designatedTypes = mConfig.mDesignatedTypes;
            }

            List<CoreObjType> filteredTypes = null;
            if (mConfig != null) {
                filteredTypes = mConfig.mFilteredTypes;
            }
            list = new ArrayList<>();
            for (ObjectInfo info : infos) {
                CoreObjType type = CoreObjType.valueOf(info.getObjectType());
                // Filtered types are removed first, then designated types, when non-empty, act as
                // a whitelist, e.g. filtered [A] and designated [A, B] leave only B.
                if (filteredTypes != null && filteredTypes.contains(type)) {
                    continue;
                }
                if (null == designatedTypes || designatedTypes.size() == 0) {
                    list.add(assembleObjBean(info));
                } else if (designatedTypes.contains(type)) {
                    list.add(assembleObjBean(info));
                }
            }
        }

        return list;
    }

    private SelectCrmObjBean assembleObjBean(ObjectInfo info) {
        SelectCrmObjBean o = new SelectCrmObjBean();
        o.setCaption(info.getObjectCaption());
        o.setObjectType(info.getObjectType());
        o.setSelectedCount(0);
        CoreObjType type = CoreObjType.valueOf(info.getObjectType());
        String objectApiName = info.getObjectApiName();
        // An empty server API name falls back to the type's built-in apiName, which is the key
        // user-defined data is stored under.
        o.setApiName(TextUtils.isEmpty(objectApiName) ? type.apiName : objectApiName);

        // Disabled types are still listed, but onItemClick ignores them.
        if (null != mConfig && mConfig.mDisabledTypes != null && mConfig.mDisabledTypes.contains(type)) {
            o.setEnabled(false);
        } else {
            o.setEnabled(true);
        }

        return o;
    }

    private static String getUniformId() {
        // Enterprise account plus employee id, so the tip preference is kept separately for each
        // signed-in user.
        return AccountManager.getAccount().getEnterpriseAccount() + "_" + AccountManager.getAccount().getEmployeeId();
    }

    /**
     * 按展示列表的顺序来生产要传递出去的数据
     */
    private LinkedHashMap<Integer, ArrayList<SelectObjectBean>> getSortData() {
        LinkedHashMap<Integer, ArrayList<SelectObjectBean>> data = new LinkedHashMap<>();
        // Output follows mObjList order; types missing from the list, or any picks while the list
        // has not loaded, are left out of the result.
        if(mObjList!=null) {
            for (SelectCrmObjBean obj : mObjList) {
                int type = obj.getObjectType();
                // Types with no entry or an empty list are omitted, so the caller receives only
                // types with picks.
                if (!mData.containsKey(type)) {
                    continue;
                }
                if(mData.get(type)==null||mData.get(type).size()<=0){
                    continue;
                }
                data.put(type, mData.get(type));
            }
        }
        return data;
    }

    /**
     * 自定义对象数据
     */
    private LinkedHashMap<String,ArrayList<Map>> getSortUserDefinedData() {
        LinkedHashMap<String,ArrayList<Map>> data = new LinkedHashMap<>();
        if(mObjList!=null) {
            for (SelectCrmObjBean obj : mObjList) {
                String ua = obj.getApiName();
                if (!mUserDefinedData.containsKey(ua)) {
                    continue;
                }
                if(mUserDefinedData.get(ua)==null||mUserDefinedData.get(ua).size()<=0){
                    continue;
                }
                // ObjectData is stored as its raw map so it can travel in the wrapper;
                // assembleObjectData rebuilds it on the next launch.
                ArrayList<Map> item = new ArrayList<>();
                ArrayList<ObjectData> datas = mUserDefinedData.get(ua);
                for(int i=0;i<datas.size();i++){
                    item.add(datas.get(i).getMap());
                }
                data.put(ua,item);
            }
        }
        return data;
    }

    /**
     * 序列化自定义对象描述
     */
    private LinkedHashMap<String,String> serializeDecribe() {
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        if(mUserDefinedObjDescribe!=null&&mUserDefinedObjDescribe.size()>0) {
            // Each description becomes JSON under its API name; one that fails to serialize is
            // logged and skipped.
            for (String key:mUserDefinedObjDescribe.keySet()) {
                try {
                    map.put(key,JsonHelper.toJsonString(mUserDefinedObjDescribe.get(key)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * 组装要传递出去的CrmObjWrapper
     */
    private CrmObjWrapper getAssembledWrapper() {
        // The wrapper carries the data, user-defined data and descriptions; no config is set on it
        // here.
        CrmObjWrapper wrapper = new CrmObjWrapper();
        wrapper.setData(getSortData());
        wrapper.setUserDefinedData(getSortUserDefinedData());
        wrapper.setUserDefinedObjDescribe(serializeDecribe());
        return wrapper;
    }

    private void assembleSelectedCustomer(HashMap<CoreObjType, List<SelectObjectBean>> allSelected) {
        if (null == mConfig || null == mConfig.mSelectedCustomer || mConfig.mSelectedCustomer.size() == 0) {
            return;
        }
        List<SelectObjectBean> customerList = allSelected.get(CoreObjType.Customer);
        if (null == customerList) {
            customerList = new ArrayList<>();
        } else {
            // The customer list is copied so adding preset customers does not change the list held
            // in mData.
            customerList = new ArrayList<>(customerList);
        }
        for (CustomerInfo custom : mConfig.mSelectedCustomer) {
            customerList.add(ObjectTranslateUtil.fromCustomer(custom));
        }
        allSelected.put(CoreObjType.Customer, customerList);
    }


    private void updateSelectingObjCount() {
        // Sums both maps, skipping null lists, to rebuild the running total after restore.
        for (Map.Entry<Integer,ArrayList<SelectObjectBean>> entry:mData.entrySet()){
            if(entry.getValue()!=null){
                mObjCount += entry.getValue().size();
            }
        }
        for (Map.Entry<String,ArrayList<ObjectData>> entry:mUserDefinedData.entrySet()){
            if(entry.getValue()!=null){
                mObjCount += entry.getValue().size();
            }
        }
    }

}
