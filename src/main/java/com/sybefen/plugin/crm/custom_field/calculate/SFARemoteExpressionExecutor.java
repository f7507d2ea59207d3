/*
 * Runs field formulas on the server and writes the results back into the views, with one executor
 * per Context. calculateBatch marks each target field as being edited and registers a callback for
 * it, both in a per-request map and in the executor-wide pendingCallbacks. It then sends the
 * parent values in one request. On reply, RemoteCalculateCallBackWrapper passes each field its
 * result through SingleModelCBWrapper to applyResult. pendingCallbacks holds only the newest
 * callback per field, so a reply to an older request for that field is dropped.
 */
package com.sybefen.plugin.crm.custom_field.calculate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import com.mibetra.fs.metadata.modify.remote_calculate.IRemoteCalculable;
import com.mibetra.fs.modelviews.ModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.SFAFieldMVRemoteCalImpl;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.custom_field.calculate.api.RemoteCalculateService;
import com.sybefen.plugin.crm.custom_field.calculate.beans.BatchCalculateExpressionData;
import com.sybefen.plugin.crm.custom_field.calculate.beans.GetBatchCalculateExpressionResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 线上表达式计算过程：<br/>
 * 第一步 将需要计算的字段的View实现IRemoteCalculable。<br/>
 * 第二步 通过ModelViewUtils.bindParent()方法来绑定字段依赖关系链，也就是你需要在哪个字段变化的时候，触发计算哪些字段的功能。<br/>
 * 第三步 通过SFARemoteExpressionExecutor.calculate()或者calculateBatch()来启动计算过程。<br/>
 * 第四步 你需要实现ModelView的ICrmModelView.OnChangeListener接口，当ModelView的值发生变化时，
 * 通过getInstance(...).calculate(...)或者getInstance(...).calculateBatch(...)方法来启动计算过程。<br/>
 * 第五步 在IRemoteCalculable中重写getValue()方法来传值，重写setCalculateResult()方法来保存计算好的值。<br/>
 * 第六步 在你对话框退出的时候，执行destroyInstance(...)<br/>
 * <br/>
 * <p/>
 * 注：<br/>
 * 对于所有的计算字段，你需要判断IRemoteCalculable.isCalculateField()的值来确定是否是计算字段。<br/>
 */
public class SFARemoteExpressionExecutor {

    /**
     * Executors are keyed weakly by Context, so an entry can vanish once its Context is no longer
     * referenced elsewhere. A null Context also gets its own executor, since WeakHashMap accepts a
     * null key.
     */
    private static Map<Context, SFARemoteExpressionExecutor> instances = null;

    private boolean disabled = false;

    /**
     * 所有加入待回调队列中的对象添加到该索引中，以便于在必要的时候让相关内容无效化，比如退出的时候
     */
    private Map<IRemoteCalculable, SingleModelCallBack> pendingCallbacks = null;

    /**
     * Keys are held weakly, so an entry disappears once its calculable is otherwise unreachable;
     * every access goes through a synchronized wrapper.
     */
    private SFARemoteExpressionExecutor() {
        pendingCallbacks = Collections.synchronizedMap(new WeakHashMap<IRemoteCalculable, SingleModelCallBack>());
    }

    /**
     * Creates the map and the executor on first use. The checks are repeated inside the class
     * lock, so two callers that both pass the first check still share one executor.
     */
    public static SFARemoteExpressionExecutor getInstance(final Context context) {
        if (instances == null || instances.get(context) == null) {
            synchronized (SFARemoteExpressionExecutor.class) {
                if (instances == null)
                    instances = new WeakHashMap<>();
                if (instances.get(context) == null)
                    instances.put(context, new SFARemoteExpressionExecutor());
            }
        }
        return instances.get(context);
    }

    /**
     * Drops every pending callback and nulls the map; replies that arrive later see the null map
     * and skip all fields.
     */
    private void release() {
        pendingCallbacks.clear();
        pendingCallbacks = null;
    }

    /**
     * Releases the Context's executor and forgets it. When the last one goes, the map itself is
     * dropped and the next getInstance rebuilds it.
     */
    public static void destroyInstance(final Context context) {
        if (instances == null)
            return;
        SFARemoteExpressionExecutor instance = instances.get(context);
        if (instance != null) {
            instance.release();
        }
        instances.remove(context);
        if (instances.isEmpty())
            instances = null;
    }

    /**
     * 暂时关闭计算功能，没有返回回来的请求还会接收。
     * 注意要及时将其开启，因为所有的对象都依赖于该标记位。
     */
    public static void setDisabled(Context context, boolean disabled) {
        // Goes through getInstance, so disabling a Context that has no executor yet creates one.
        getInstance(context).disabled = disabled;
    }

    public boolean hasPendingCalculations() {
        return !pendingCallbacks.isEmpty();
    }

    /**
     * Sends the dependents of the given field, found through its model relation, not the field
     * itself. A field with no relation or no children produces an empty list, which calculateBatch
     * ignores.
     */
    public void calculate(final String formTemplateID, final IRemoteCalculable calculable) {
        if (disabled)
            return;
        if (calculable != null) {
            calculateBatch(formTemplateID, collectEnabledChildren(calculable));
        }
    }

    /**
     * Builds a single request for all fields. Example: C1 with parents A and B, and C2 with parent
     * B, give target names [C1, C2] and one data group "0" holding A, B and, when formTemplateID
     * is non-empty, an entry named "formTemplateID". B is sent once because parent values are
     * keyed by field name, with later entries replacing earlier ones. The owner type comes from
     * the first field, which must be an SFAFieldMVRemoteCalImpl.
     */
    public void calculateBatch(final String formTemplateID, final List<IRemoteCalculable> calculables) {
        if (disabled)
            return;
        if (calculables != null && !calculables.isEmpty()) {
            List<String> fieldNames = new ArrayList<>();
            Map<String, UserDefineFieldDataInfo> parentsValues = new HashMap<>();
            Map<IRemoteCalculable, SingleModelCallBack> callbackMap = new Hashtable<>();
            for (IRemoteCalculable calculable : calculables) {
                calculable.updateEditState(true);
                SingleModelCBWrapper singleModelCBWrapper = new SingleModelCBWrapper(calculable);
                callbackMap.put(calculable, singleModelCBWrapper);
                pendingCallbacks.put(calculable, singleModelCBWrapper);

                fieldNames.add(calculable.getFieldName());
                Map<String, UserDefineFieldDataInfo> infoMap = collectParentValues(calculable);
                if (infoMap != null && !infoMap.isEmpty())
                    parentsValues.putAll(infoMap);
            }
            UserDefineFieldDataInfo formFieldDataInfo = null;
            if(!TextUtils.isEmpty(formTemplateID)) {
                formFieldDataInfo = new UserDefineFieldDataInfo();
                formFieldDataInfo.mFieldname = "formTemplateID";
                UserDefineFieldValueInfo fieldValueInfo = new UserDefineFieldValueInfo();
                fieldValueInfo.mValue = formTemplateID;
                formFieldDataInfo.mFieldvalue = fieldValueInfo;
            }
            List<BatchCalculateExpressionData> dataList = new ArrayList<>();
            BatchCalculateExpressionData data = new BatchCalculateExpressionData();
            Collection<UserDefineFieldDataInfo> tempCollection = parentsValues.values();
            List<UserDefineFieldDataInfo> infos = new ArrayList<>();
            infos.addAll(new ArrayList<>(tempCollection));
            if (formFieldDataInfo != null)
                infos.add(formFieldDataInfo);
            data.setDataInfos(infos);
            data.setGroupID(String.valueOf(0));
            dataList.add(data);
            final RemoteCalculateCallBackWrapper callbackWrapper = new RemoteCalculateCallBackWrapper(callbackMap);
            RemoteCalculateService.batchCalculateExpression(((SFAFieldMVRemoteCalImpl) calculables.get(0)).getOwnerType(), fieldNames, dataList, new WebApiExecutionCallbackWrapper<GetBatchCalculateExpressionResult>(GetBatchCalculateExpressionResult.class) {

                @Override
                public void handleResult(GetBatchCalculateExpressionResult arg) {
                    callbackWrapper.onDataLoaded(arg);
                }

                // A message that arrives through showToast is treated as failure of the whole
                // batch, after the usual toast is shown.
                @Override
                public void showToast(String msg) {
                    super.showToast(msg);
                    callbackWrapper.onDataNotAvailable(msg);
                }
            });
        }
    }

    /**
     * Walks the dependency tree depth first: each remotely calculable child, then its own
     * dependents. Children that are not custom-field views, or not remotely calculable, are
     * skipped along with everything below them. The ordered set keeps a field reached by two paths
     * only once, at its first position. Example: if A has children B and C, both with child D, the
     * result is [B, D, C].
     */
    @NonNull
    private List<IRemoteCalculable> collectEnabledChildren(final IRemoteCalculable calculable) {
        List<IRemoteCalculable> calculables = new ArrayList<>();
        if (calculable.getModelRelation() == null || calculable.getModelRelation().getChildModelViews().isEmpty())
            return calculables;
        Set<IRemoteCalculable> tempCalculators = new LinkedHashSet<>();
        for (ModelView child : (List<ModelView>) (List) calculable.getModelRelation().getChildModelViews()) {
            if (!(child instanceof CustomFieldModelView))
                continue;
            CustomFieldModelView cfChild = (CustomFieldModelView) child;
            if (cfChild.getRemoteCalculator().isRemoteCalculable()) {
                tempCalculators.add(cfChild.getRemoteCalculator());
                tempCalculators.addAll(collectEnabledChildren(cfChild.getRemoteCalculator()));
            }
        }
        calculables.addAll(tempCalculators);
        return calculables;
    }

    /**
     * Turns each custom-field parent into a name and value pair. Only String and Long values are
     * copied as text; any other value leaves the value unset, while the name is still sent.
     */
    private static Map<String, UserDefineFieldDataInfo> collectParentValues(final IRemoteCalculable calculable) {
        Map<String, UserDefineFieldDataInfo> result = new HashMap<>();
        if (calculable == null || calculable.getModelRelation() == null || calculable.getModelRelation().getParentModelViews().isEmpty())
            return result;
        for (ModelView parent : (Collection<ModelView>) (Collection) calculable.getModelRelation().getParentModelViews()) {
            if (!CustomFieldModelView.class.isInstance(parent))
                continue;
            IRemoteCalculable parentCal = ((CustomFieldModelView) parent).getRemoteCalculator();
            UserDefineFieldDataInfo info = new UserDefineFieldDataInfo();
            UserDefineFieldValueInfo valueInfo = new UserDefineFieldValueInfo();
            if (parentCal.getCalculateValue() instanceof String || parentCal.getCalculateValue() instanceof Long) {
                valueInfo.mValue = String.valueOf(parentCal.getCalculateValue());
            }
            info.mFieldvalue = valueInfo;
            info.mFieldname = parentCal.getFieldName();
            result.put(info.mFieldname, info);
        }
        return result;
    }

    /**
     * Only the first data group of the reply is read, matching the single group sent. A missing
     * reply, list or group returns null, which the caller treats as failure. Null entries are
     * skipped, and a repeated field name keeps the last entry.
     */
    private Map<String, UserDefineFieldDataInfo> parseResult(GetBatchCalculateExpressionResult result) {
        if (result == null || result.getDataList() == null || result.getDataList().isEmpty())
            return null;
        BatchCalculateExpressionData tempData = result.getDataList().get(0);
        if (tempData == null || tempData.getDataInfos() == null)
            return null;

        Map<String, UserDefineFieldDataInfo> fieldDataInfoMap = new HashMap<>();
        for (UserDefineFieldDataInfo dataInfo : tempData.getDataInfos()) {
            if (dataInfo == null)
                continue;
            fieldDataInfoMap.put(dataInfo.mFieldname, dataInfo);
        }
        return fieldDataInfoMap;
    }

    /**
     * On success, saves and clears the view's input filters and disables calculation for the
     * Context. It posts setValue to the UI thread only when the Context is an Activity, then
     * re-enables calculation and restores the saved filters. On both success and failure, the edit
     * state is then set from the field's isDisabled().
     */
    private void applyResult(boolean isSuccess, final UserDefineFieldDataInfo fieldDataInfo, final IRemoteCalculable calculable) {
        if (isSuccess) {
            InputFilter[] beforeFilters = new InputFilter[0];
            TextView view = calculable.getValueView();
            if (view != null) {
                beforeFilters = view.getFilters();
                view.setFilters(new InputFilter[0]);
            }
            // 回填结果时暂时关闭计算，避免值变化再次触发计算
            setDisabled(calculable.getContext(), true);
            if (calculable.getContext() != null &&
                    calculable.getContext() instanceof Activity) {
                ((Activity) calculable.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        calculable.setValue(fieldDataInfo);
                    }
                });
            }
            setDisabled(calculable.getContext(), false);
            if (view != null) {
                view.setFilters(beforeFilters);
            }
        }
        calculable.updateEditState(calculable.isDisabled());
    }

    private interface SingleModelCallBack {
        public void calculateSuccess(UserDefineFieldDataInfo dataInfo);

        void calculateFailed();
    }

    /**
     * Holds the field weakly, so a reply for a field that has already been collected does nothing.
     * A missing result for the field takes the failure path, and a result whose name differs from
     * the field's is ignored.
     */
    private class SingleModelCBWrapper implements SingleModelCallBack {

        private WeakReference<IRemoteCalculable> calculableRef;

        SingleModelCBWrapper(final IRemoteCalculable calculable) {
            calculableRef = new WeakReference<>(calculable);
        }

        @Override
        public void calculateSuccess(UserDefineFieldDataInfo dataInfo) {
            IRemoteCalculable calculable = calculableRef.get();
            if (calculable == null)
                return;
            if (dataInfo == null) {
                applyResult(false, null, calculable);
                return;
            }
            if (TextUtils.equals(calculable.getFieldName(), dataInfo.mFieldname)) {
                applyResult(true, dataInfo, calculable);
            }
        }

        @Override
        public void calculateFailed() {
            IRemoteCalculable calculable = calculableRef.get();
            if (calculable == null)
                return;
            applyResult(false, null, calculable);
        }
    }

    interface CalculateExpressionCallBack {
        void onDataLoaded(GetBatchCalculateExpressionResult result);

        void onDataNotAvailable(String msg);
    }

    /**
     * Copies the request's callbacks into its own weak map. For each field it acts only if the
     * shared pendingCallbacks still maps that field to this request's very callback object, then
     * removes the entry. Example: requests R1 then R2 both target field F, and R2's put replaced
     * R1's wrapper. When R1's reply arrives, F is skipped, so only R2's reply updates F. After
     * destroyInstance the shared map is null and all fields are skipped.
     */
    private class RemoteCalculateCallBackWrapper implements CalculateExpressionCallBack {
        private Map<IRemoteCalculable, SingleModelCallBack> pending;

        RemoteCalculateCallBackWrapper(final Map<IRemoteCalculable, SingleModelCallBack> callBackMap) {
            pending = Collections.synchronizedMap(new WeakHashMap<>(callBackMap));
        }

        @Override
        public void onDataLoaded(GetBatchCalculateExpressionResult result) {
            Map<String, UserDefineFieldDataInfo> fieldDataInfoMap = parseResult(result);
            if (fieldDataInfoMap == null) {
                // A reply with nothing to read is handled like a failed request, so each field
                // still gets calculateFailed.
                onDataNotAvailable(null);
                return;
            }
            if (fieldDataInfoMap != null) {
                for (IRemoteCalculable calculable : pending.keySet()) {
                    if (pendingCallbacks == null || pending.get(calculable) != pendingCallbacks.get(calculable))
                        continue;
                    if (null != pendingCallbacks.get(calculable))
                        pendingCallbacks.get(calculable).calculateSuccess(fieldDataInfoMap.get(calculable.getFieldName()));
                    pendingCallbacks.remove(calculable);
                }
            }
            pending.clear();
            pending = null;
        }

        @Override
        public void onDataNotAvailable(String msg) {
            for (IRemoteCalculable calculable : pending.keySet()) {
                if (pendingCallbacks == null || pending.get(calculable) != pendingCallbacks.get(calculable))
                    continue;
                if (null != pendingCallbacks.get(calculable))
                    pendingCallbacks.get(calculable).calculateFailed();
                pendingCallbacks.remove(calculable);
            }

            pending.clear();
            pending = null;
        }
    }
}
