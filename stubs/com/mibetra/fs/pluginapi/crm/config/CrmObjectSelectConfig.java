// Stand-in for the host app's settings of the CRM object picker (what to pick, how many, what is
// already picked, what may not or only may be picked, and who handles the confirmation).
package com.mibetra.fs.pluginapi.crm.config;

import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.ObjectRelationSelectRequired;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectExtendBean;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.crm.type.ServiceSelectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrmObjectSelectConfig implements Serializable {
    /** Where the picker was opened from: showing a record, or adding one. */
    public enum BizSource { show, add }

    /** Which special rules the picker applies: none (others), visits outdoors, user-defined objects. */
    public enum SpecialLogic { others, outdoor, userdefine }

    public interface ISelectHandleCallBack {
        void notifyGoOn();

        void notifyKeep();

        FragmentActivity getActivity();
    }

    public interface ISelectHandler extends Serializable {
        void onClickConfirm(ArrayList<SelectObjectBean> selected, ISelectHandleCallBack callBack);
    }

    public final CoreObjType mSelectObjectType;
    public final CoreObjType mSourceObjectType;
    public final String mTitle;
    public final boolean mOnlyChooseOne;
    public final int mMaxCount;
    public final int mMinCount;
    public final String mAbovePrompt;
    public final String mBelowPrompt;
    public final int mPageSize;
    public final ArrayList<SelectObjectBean> mRecoverList;
    public final ArrayList<SelectObjectBean> mFilterList;
    public final ArrayList<SelectObjectBean> mDesignatedList;
    public final Map<CoreObjType, List<SelectObjectBean>> mAllSelectedMap;
    public final List<ServiceSelectType> mSceneList;
    public final List<String> mFilterKeyList;
    public final List<String> mMatchKeyList;
    public final ObjectRelationSelectRequired mAssociated;
    public final CommonQueryInfo mCommonQueryInfo;
    public final SelectObjectExtendBean mExtendBean;
    public final Object mForAddObject;
    public final Object mSourceData;
    /** The picker offers no button to add a new object. */
    public final boolean mDisableCheckAddObject;
    public final BizSource mBizSource;
    public final SpecialLogic mSpecialLogic;
    public final ISelectHandler mISelectHandler;

    private CrmObjectSelectConfig(Builder b) {
        mSelectObjectType = b.selectType;
        mSourceObjectType = b.sourceObjectType;
        mTitle = b.title;
        mOnlyChooseOne = b.onlyChooseOne;
        mMaxCount = b.onlyChooseOne ? 1 : b.maxCount;
        mMinCount = b.minCount;
        mAbovePrompt = b.abovePrompt;
        mBelowPrompt = b.belowPrompt;
        mPageSize = b.pageSize;
        mRecoverList = b.recoverList;
        mFilterList = b.filterList;
        mDesignatedList = b.designatedList;
        mAllSelectedMap = b.allSelectedMap != null ? b.allSelectedMap : new HashMap<CoreObjType, List<SelectObjectBean>>();
        mSceneList = b.sceneList;
        mFilterKeyList = b.filterKeyList;
        mMatchKeyList = b.matchKeyList;
        mAssociated = b.associated;
        mCommonQueryInfo = b.commonQueryInfo;
        mExtendBean = b.extendBean;
        mForAddObject = b.forAddObject;
        mSourceData = b.sourceData;
        mDisableCheckAddObject = b.disableCheckAddObject;
        mBizSource = b.bizSource;
        mSpecialLogic = b.specialLogic;
        mISelectHandler = b.selectHandler;
    }

    public static class Builder implements Serializable {
        private CoreObjType selectType;
        private CoreObjType sourceObjectType;
        private String title;
        private boolean onlyChooseOne;
        private int maxCount = Integer.MAX_VALUE;
        private int minCount;
        private String abovePrompt;
        private String belowPrompt;
        private int pageSize = 20;
        private ArrayList<SelectObjectBean> recoverList;
        private ArrayList<SelectObjectBean> filterList;
        private ArrayList<SelectObjectBean> designatedList;
        private Map<CoreObjType, List<SelectObjectBean>> allSelectedMap;
        private List<ServiceSelectType> sceneList;
        private List<String> filterKeyList;
        private List<String> matchKeyList;
        private ObjectRelationSelectRequired associated;
        private CommonQueryInfo commonQueryInfo;
        private SelectObjectExtendBean extendBean;
        private Object forAddObject;
        private Object sourceData;
        private boolean disableCheckAddObject;
        private BizSource bizSource = BizSource.show;
        private SpecialLogic specialLogic = SpecialLogic.others;
        private ISelectHandler selectHandler;

        public Builder selectType(CoreObjType v) { selectType = v; return this; }
        public Builder sourceObjectType(CoreObjType v) { sourceObjectType = v; return this; }
        public Builder title(String v) { title = v; return this; }
        public Builder singleChoice(boolean v) { onlyChooseOne = v; return this; }
        public Builder choiceMaxCount(int v) { maxCount = v; return this; }
        public Builder choiceMinCount(int v) { minCount = v; return this; }
        public Builder choiceMaxPrompt(String v) { abovePrompt = v; return this; }
        public Builder choiceMinPrompt(String v) { belowPrompt = v; return this; }
        public Builder pageSize(int v) { pageSize = v; return this; }
        public Builder recoverList(List<SelectObjectBean> v) { recoverList = v == null ? null : new ArrayList<>(v); return this; }
        public Builder filterList(List<SelectObjectBean> v) { filterList = v == null ? null : new ArrayList<>(v); return this; }
        public Builder designatedList(List<SelectObjectBean> v) { designatedList = v == null ? null : new ArrayList<>(v); return this; }
        public Builder allSelectedMap(Map<CoreObjType, List<SelectObjectBean>> v) { allSelectedMap = v; return this; }
        public Builder scene(ServiceSelectType v) {
            if (sceneList == null) sceneList = new ArrayList<>();
            sceneList.add(v);
            return this;
        }
        public Builder sceneList(List<ServiceSelectType> v) { sceneList = v; return this; }
        public Builder filterKeyList(List<String> v) { filterKeyList = v; return this; }
        public Builder matchKeyList(List<String> v) { matchKeyList = v; return this; }
        public Builder associated(ObjectRelationSelectRequired v) { associated = v; return this; }
        public Builder commonQueryInfo(CommonQueryInfo v) { commonQueryInfo = v; return this; }
        public Builder extendBean(SelectObjectExtendBean v) { extendBean = v; return this; }
        public Builder forAddObject(Object v) { forAddObject = v; return this; }
        public Builder setSourceData(Object v) { sourceData = v; return this; }
        public Builder disableCheckAddObject(boolean v) { disableCheckAddObject = v; return this; }
        public Builder canAddObject(boolean v) { disableCheckAddObject = !v; return this; }
        public Builder bizSource(BizSource v) { bizSource = v; return this; }
        public Builder specialLogic(SpecialLogic v) { specialLogic = v; return this; }
        public Builder setSelectHandler(ISelectHandler v) { selectHandler = v; return this; }

        public CrmObjectSelectConfig build() {
            return new CrmObjectSelectConfig(this);
        }
    }
}
