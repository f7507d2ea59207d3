/*
 * Runs server-side recalculation of dependent fields. When a field changes, calculate walks its
 * model relation to collect every remote-calculable descendant, locks them, gathers record data
 * and parent values as parameters, and makes one calculateExpression request for all their field
 * names. There is one executor per Context, held in a static weak map. Each pending field is
 * registered in singleCallbacks with a fresh callback, and a response is applied only to fields
 * whose registered callback is still the one from that request.
 */
package com.mibetra.fs.metadata.modify.remote_calculate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.modelviews.ModelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class RemoteExpressionExecutor {

    /**
     * Keyed weakly by Context. It is set to null when the last executor is destroyed and recreated
     * by the next getInstance.
     */
    private static Map<Context, RemoteExpressionExecutor> instances = null;
    /**
     * While true, calculate returns at once; applyResult sets it around setValue so that a
     * calculate triggered while the result is written is ignored.
     */
    private boolean disabled = false;

    /**
     * Holds the latest callback for each field awaiting a result. A newer request for the same
     * field replaces its entry, which makes older responses skip that field.
     */
    private Map<IRemoteCalculable, SingleModelCallBack> singleCallbacks = null;

    private RemoteExpressionExecutor() {
        this.singleCallbacks = Collections.synchronizedMap(new WeakHashMap<IRemoteCalculable, SingleModelCallBack>());
    }


    /**
     * Checks once without the lock and again under the class lock, so only one executor is created
     * per Context. Later calls for the same Context return that instance.
     */
    public static RemoteExpressionExecutor getInstance(Context context) {
        if (instances == null || instances.get(context) == null) {
            synchronized (RemoteExpressionExecutor.class) {
                if (instances == null)
                    instances = new WeakHashMap<>();
                if (instances.get(context) == null)
                    instances.put(context, new RemoteExpressionExecutor());
            }

        }
        return instances.get(context);

    }

    /**
     * Releasing nulls the executor's singleCallbacks, so a response that arrives later finds it
     * null and applies nothing. After destroy, getInstance for the same Context builds a new
     * executor.
     */
    public static void destroy(Context context) {
        if (instances != null) {
            RemoteExpressionExecutor executor = instances.get(context);
            if (executor != null) {
                executor.release();
            }
            instances.remove(context);

            if (instances.isEmpty()) {
                instances = null;
            }

        }
    }

    private void release() {
        singleCallbacks.clear();
        singleCallbacks = null;
    }

    /**
     * 禁用编辑限制
     */
    public static void setDisabled(Context context, boolean disabled) {
        RemoteExpressionExecutor executor = getInstance(context);
        executor.disabled = disabled;
    }

    public boolean hasPending() {
        // True while any field still awaits a response from some request.
        return !singleCallbacks.isEmpty() ? true : false;
    }

    /**
     * Saves the text when focus is gained and recalculates on focus loss only if the text differs.
     * For example, "12" to "12" sends nothing, while "12" to "15" sends a request. Any earlier
     * focus listener on the EditText is replaced.
     */
    public static void bindFocusListener(final IRemoteCalculable calculable, final EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            private String lastText = "";

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastText = editText.getText().toString();
                } else {
                    if (!TextUtils.equals(lastText, editText.getText().toString())) {
                        RemoteExpressionExecutor.getInstance(calculable.getContext()).calculate(calculable);
                    }
                }
            }
        });
    }


    /**
     * Triggers calculate after every text change; the watcher is added alongside any existing
     * ones.
     */
    public static void bindTextWatcher(final IRemoteCalculable calculable, TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                RemoteExpressionExecutor.getInstance(calculable.getContext()).calculate(calculable);
            }
        });
    }

    public void calculate(IRemoteCalculable calculable) {
        if (disabled || calculable == null) {
            return;
        }

        // Only dependants are recalculated, never the changed field itself; with none, no request
        // is sent.
        List<IRemoteCalculable> childCalculables = collectChildCalculables(calculable);
        if (childCalculables.isEmpty()) {
            return;
        }

        List<String> targetFields = new ArrayList<>();
        Map<String, Object> paramsMap = new HashMap<>();

        //data的数据 放入参数中
        if (calculable instanceof IMetaRemoteCalculable) {
            ObjectData objectData = ((IMetaRemoteCalculable) calculable).getObjectData();
            // A null record or map adds nothing, so the parameters then hold only parent values.
            if (objectData != null && objectData.getMap() != null) {
                paramsMap.putAll(objectData.getMap());
                MetaModifyUtil.removeSystemFields(new ObjectData(paramsMap));
            }
        }

        // Holds this request's callbacks only, and is handed to the response wrapper.
        Map<IRemoteCalculable, SingleModelCallBack> waitingCallBacks = new Hashtable<>();

        //收集参数
        for (IRemoteCalculable item : childCalculables) {
            item.updateEditState(true);
            //每个callback.onSuccess里面根据field确定set到哪

            SingleModelCBWrapper callBack = new SingleModelCBWrapper(item);
            waitingCallBacks.put(item, callBack);

            // Replaces any earlier pending callback for this field, so the earlier request's
            // response skips it.
            singleCallbacks.put(item, callBack);

            targetFields.add(item.getFieldName());
            // Parent values overwrite record entries with the same key. For example, if the record
            // holds price=10 and a parent view reports 12, then 12 is sent.
            paramsMap.putAll(collectParentValues(item));
        }

        // A single request covers all collected fields, using the object API name of the field
        // that changed.
        MetaDataRepository.getInstance().calculateExpression(targetFields, calculable.getObjectApiName(),
                paramsMap,
                new RemoteCalculateCallBackWrapper(waitingCallBacks));
    }

    @NonNull
    private List<IRemoteCalculable> collectChildCalculables(IRemoteCalculable calculable) {
        List<IRemoteCalculable> calculables = new ArrayList<>();
        if (calculable.getModelRelation() == null || calculable.getModelRelation().getChildModelViews().isEmpty()) {
            return calculables;
        }

        Set<IRemoteCalculable> temp = new LinkedHashSet<>();

        Iterator<ModelView> iterator = calculable.getModelRelation().getChildModelViews().iterator();
        while (iterator.hasNext()) {
            ModelView modelView = iterator.next();
            if (IGetRemoteCalculate.class.isInstance(modelView)) {
                IRemoteCalculable childCalculable = ((IGetRemoteCalculate) modelView).getRemoteCalculable();
                if (childCalculable.isRemoteCalculable()) {
                    temp.add(childCalculable);
                    temp.addAll(collectChildCalculables(childCalculable));
                }
            }
        }

        calculables.addAll(temp);
        return calculables;
    }

    public static Map<String, Object> collectParentValues(IRemoteCalculable calculable) {
        Map<String, Object> valuesMap = new HashMap<>();
        // Returns an empty map for a null calculable, a missing relation or no parents.
        if (calculable == null || calculable.getModelRelation() == null || calculable.getModelRelation().getParentModelViews().isEmpty()) {
            return valuesMap;
        }
        Iterator<ModelView> iterator = calculable.getModelRelation().getParentModelViews().iterator();
        while (iterator.hasNext()) {
            ModelView modelView = iterator.next();
            if (IGetRemoteCalculate.class.isInstance(modelView)) {
                IRemoteCalculable parentCalculable = ((IGetRemoteCalculate) modelView).getRemoteCalculable();
                // Parents whose value is null are left out, and parents without
                // IGetRemoteCalculate are ignored; entries are keyed by field name.
                Object value = parentCalculable.getCalculateValue();
                if (value != null) {
                    valuesMap.put(parentCalculable.getFieldName(), value);
                }
            }
        }
        return valuesMap;
    }

    private void applyResult(boolean success, Object result, IRemoteCalculable calculable) {
        // On failure the current value is kept, but the edit state below is restored in both
        // cases.
        if (success) {

            InputFilter[] inputFilters = new InputFilter[0];
            //赋值时暂时移除输入过滤,赋值后恢复
            TextView filterView = calculable.getValueView();
            if (filterView != null) {
                inputFilters = filterView.getFilters();
                // Filters are cleared so a computed result is not rejected by input filters such
                // as length limits.
                filterView.setFilters(new InputFilter[0]);
            }

            // Setting disabled to true stops any calculate fired by setValue's listeners from
            // starting another request.
            RemoteExpressionExecutor.setDisabled(calculable.getContext(), true);
            calculable.setValue(result);
            RemoteExpressionExecutor.setDisabled(calculable.getContext(), false);

            if (filterView != null) {
                filterView.setFilters(inputFilters);
            }


        }

        // 解除不可编辑限制
        calculable.updateEditState(calculable.isDisabled());
    }

    private interface SingleModelCallBack {
        void onSuccess(Map<String, Object> map);

        void onFailure();
    }

    /**
     * Holds the field only weakly, so a pending request does not keep it alive; if the field has
     * been collected, nothing is applied.
     */
    private class SingleModelCBWrapper implements SingleModelCallBack {
        private WeakReference<IRemoteCalculable> calculableRef;

        SingleModelCBWrapper(IRemoteCalculable calculable) {
            calculableRef = new WeakReference<>(calculable);
        }

        @Override
        public void onSuccess(Map<String, Object> map) {

            IRemoteCalculable calculable = calculableRef.get();
            if (calculable != null) {
                // If the response map is null or lacks this field, null is still written as the
                // result.
                Object result = map == null ? null : map.get(calculable.getFieldName());
                applyResult(true, result, calculable);

            }

        }

        @Override
        public void onFailure() {
            IRemoteCalculable calculable = calculableRef.get();
            if (calculable != null) {
                applyResult(false, null, calculable);
            }
        }
    }


    /**
     * 只回调仍在等待本次请求结果的控件
     */
    private class RemoteCalculateCallBackWrapper implements MetaDataSource.CalculateExpressionCallBack {

        private Map<IRemoteCalculable, SingleModelCallBack> callbacks;

        RemoteCalculateCallBackWrapper(Map<IRemoteCalculable, SingleModelCallBack> callBackMap) {
            // Copied into a weak map, so fields collected before the response arrives drop out of
            // dispatch.
            callbacks = Collections.synchronizedMap(new WeakHashMap<>(callBackMap));

        }

        @Override
        public void onSuccess(Map<String, Object> map) {
            Iterator<Map.Entry<IRemoteCalculable, SingleModelCallBack>> iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<IRemoteCalculable, SingleModelCallBack> e = iterator.next();
                // Dispatches only if the field's current callback is this request's own. For
                // example, if field X gets cb1 in request 1 and then cb2 in request 2, the
                // response to request 1 sees cb2 and skips X, which stays locked until request 2
                // answers.
                if (singleCallbacks != null && e.getValue() == singleCallbacks.get(e.getKey())) {
                    if (singleCallbacks.get(e.getKey()) != null) {
                        singleCallbacks.get(e.getKey()).onSuccess(map);
                    }
                    // Removing the entry lets hasPending turn false once all fields are answered.
                    singleCallbacks.remove(e.getKey());

                }
            }

            // Drops this request's references once the response has been dispatched.
            callbacks.clear();
            callbacks = null;
        }

        @Override
        public void onFailure(String s) {
            // Uses the same selection as onSuccess; the error message is not shown, and matching
            // fields only get their edit state restored.
            Iterator<Map.Entry<IRemoteCalculable, SingleModelCallBack>> iterator = callbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<IRemoteCalculable, SingleModelCallBack> e = iterator.next();
                if (singleCallbacks != null && e.getValue() == singleCallbacks.get(e.getKey())) {
                    if (singleCallbacks.get(e.getKey()) != null) {
                        singleCallbacks.get(e.getKey()).onFailure();
                    }
                    singleCallbacks.remove(e.getKey());

                }
            }

            callbacks.clear();
            callbacks = null;
        }
    }
}
