/*
 * Shows several record edit forms in one scrollable container, building one AddOrEditMViewGroup
 * per argument on successive main-thread handler runs spaced 50 ms apart. The class is its own
 * Runnable: bindArgs stores an iterator and posts it. Each run builds, back-fills, optionally
 * restores and adds one group, then reports it to the listener, and the last run calls
 * finishRender. Saved child states from restoreInstanceState are consumed in the same order as
 * groups are created. After rendering it numbers the forms or offers a single removal button, and
 * it collects results, validity and attachment keys across all child groups, which it casts to
 * AddOrEditMViewGroup.
 */
package com.mibetra.fs.metadata.modify.modelviews;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.AutoHideBottomLayout;
import com.mibetra.fs.metadata.commonviews.scroll_behavior.view.ObservableScrollView;
import com.mibetra.fs.metadata.modify.IDataChecker;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.metadata.modify.checker.MultiFormGroupChecker;
import com.mibetra.fs.metadata.modify.master_detail.MultiEditResultData;
import com.mibetra.fs.metadata.modify.modelviews.componts.FormComponentMView;
import com.mibetra.fs.metadata.modify.modelviews.componts.beans.AddOrEditMViewArg;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.sybefen.cmviews.view.NoContentView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理多个AddOrEditMViewGroup的表单组，逐个渲染每个表单
 */

public class MultiFormMViewGroup extends ModelViewGroup implements Runnable {
    //Data
    private List<AddOrEditMViewArg> args;
    /**
     * isDetailMode treats mode 1 as detail mode.
     */
    private int mode;

    //Child Container
    private ViewGroup parentContainer;
    private TextView bottomButton;
    private LinearLayout container;
    private ObservableScrollView scrollView;
    private AutoHideBottomLayout bottomLayout;
    private NoContentView noContentView;

    //Listener
    private ActionListener listener;

    //Handler
    private Handler handler;

    // Runtime
    private Iterator<AddOrEditMViewArg> argIterator;
    /**
     * Set by restoreInstanceState; while it is true, each new group takes the next saved bundle,
     * matched by position.
     */
    protected boolean restoring = false;
    private List<Bundle> savedStates;
    private Iterator<Bundle> savedStateIterator;

    //Tool
    private IDataChecker<AddOrEditMViewGroup> checker = new MultiFormGroupChecker();

    /**
     * The handler is bound to the main looper, so the render runs touch views on the UI thread;
     * container is only used as the inflation parent in onCreateView.
     */
    public MultiFormMViewGroup(Context context, ViewGroup container) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        this.parentContainer = container;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle instanceState) {
        super.restoreInstanceState(instanceState);

        restoring = true;
        if (null != instanceState) {
            // This must run before run creates the groups for their states to be applied. A
            // missing list becomes empty, so nothing is restored, and a null bundle leaves the
            // iterator unset.
            savedStates = instanceState.getParcelableArrayList("KEY_SAVE_CHILD_STATE");
            if (null == savedStates) {
                savedStates = new ArrayList<>();
            }
            savedStateIterator = savedStates.iterator();
        }
    }

    @Override
    public ViewGroup getViewContainer() {
        return container;
    }

    protected View onCreateView(Context context) {
        // Inflated with attachToRoot false, so parentContainer only supplies layout params.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_multi_form_edit, parentContainer, false);
        scrollView = root.findViewById(R.id.scroll_view);
        bottomLayout = root.findViewById(R.id.bottom_action_container);
        bottomButton = root.findViewById(R.id.bottom_action_button);
        container = root.findViewById(R.id.container);
        noContentView = root.findViewById(R.id.no_content_view);
        return root;
    }

    public void bindArgs(List<AddOrEditMViewArg> args, ObjectDescribe objectDescribe, int mode) {
        this.mode = mode;
        this.args = args;
        if (null != objectDescribe) {
            // The removal button names the given describe, while the empty-state text uses only
            // the first argument's describe.
            bottomButton.setText("从" + objectDescribe.getDisplayName() + "移除");
        }
        // With null or empty args the iterator is not replaced, so the posted run goes straight to
        // finishRender when no earlier iterator has items left.
        if (null != this.args && !this.args.isEmpty()) {
            noContentView.setText("请先选中" + this.args.get(0).objectDescribe.getDisplayName());
            argIterator = this.args.iterator();
        }
        handler.post(this);
    }

    @Override
    public void run() {
        // Each run handles exactly one argument and then reschedules itself 50 ms later. The
        // listener must be set beforehand, because it is called without a null check.
        if (null != argIterator && argIterator.hasNext()) {
            AddOrEditMViewArg arg = argIterator.next();
            AddOrEditMViewGroup group = new AddOrEditMViewGroup(getContext());
            group.init();
            // The flag is set before bind, so the group's render applies true through setEditable;
            // a restored bundle may then override it.
            group.setShowNotRequired(true);
            group.bind(arg.objectDescribe, arg.objectData, arg.layout, arg.mScene);
            group.bindBackFillInfo(arg.backFillInfos);

            if (restoring && savedStateIterator != null && savedStateIterator.hasNext()) {
                group.restoreInstanceState(savedStateIterator.next());
            }
            addModelView(group);

            listener.onOneEditGroupRenderEnd(group);

            // After the last argument, finishRender runs within the same call instead of posting
            // again.
            if (!argIterator.hasNext()) {
                finishRender();
            } else {
                handler.postDelayed(this, 50);
            }
        } else {
            finishRender();
        }
    }

    public void destroy() {
        // Pending runs are cancelled and the handler is cleared, so bindArgs must not be called
        // afterwards.
        handler.removeCallbacks(this);
        handler = null;
    }

    private void finishRender() {
        // With more than one group, every form component gets a numbered title and a delete
        // action. With exactly one group in detail mode, component headers are hidden and the
        // bottom button removes that group, with the bottom bar following scrolling and the
        // keyboard.
        if (getModelViewCount() > 1) {
            setTitles(args.get(0).objectDescribe.getDisplayName());
        } else if (getModelViewCount() == 1 && isDetailMode()) {
            bottomLayout.setVisibility(View.VISIBLE);
            setAllFirstLayoutsVisible(false);
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteGroup((AddOrEditMViewGroup) getModelViews().get(0));
                }
            });
            bottomLayout.attachScrollObservable(scrollView);
            MetaModifyUtil.toggleViewOnKeyboard(scrollView, bottomLayout);
        }
        updateVisibility();
        listener.onRenderEnd();
    }

    protected boolean isDetailMode() {
        return 1 == mode;
    }

    protected void updateVisibility() {
        // The bottom bar is kept only for exactly one group; zero groups shows the empty view, and
        // otherwise that view is made invisible rather than gone.
        if (getModelViewCount() != 1) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (getModelViewCount() == 0) {
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    public ArrayList<MultiEditResultData> collectResults(boolean onSaving) {
        ArrayList<MultiEditResultData> results = new ArrayList<>();
        // Each child is cast to AddOrEditMViewGroup. When saving, quote, formula and count values
        // are added on top of the group's result data, overriding equal keys, and pictures are
        // attached per field.
        if (getModelViewCount() > 0) {
            for (ModelView v : getModelViews()) {
                AddOrEditMViewGroup group = (AddOrEditMViewGroup) v;
                ObjectData data = group.getResultData();
                if (onSaving) {
                    mergeExtraData(group, group.getObjectData(), data);
                }
                MultiEditResultData result = new MultiEditResultData(data, group.getPicBeansByField());
                results.add(result);
            }
        }
        return results;
    }

    // 补充引用、公式、统计字段的值
    protected void mergeExtraData(AddOrEditMViewGroup group, ObjectData oldData, ObjectData newData) {
        // 引用
        newData.getMap().putAll(group.getQuoteValues());

        // 公式
        newData.getMap().putAll(group.getFormulaValues());

        // count
        newData.getMap().putAll(group.getCountValues());
    }

    // 满足所有校验
    public boolean isAllValid() {
        // A null checker counts as valid; checking stops at the first failing group, so later
        // groups are not checked.
        boolean valid = true;
        if (null == checker) {
            return valid;
        }
        if (getModelViewCount() > 0) {
            for (ModelView v : getModelViews()) {
                if (!checker.check((AddOrEditMViewGroup) v)) {
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }

    // 校验的提示
    public String getCheckerMessage() {
        // Returns an empty string when there is no checker; otherwise it converts the checker's
        // message to a String.
        return null == checker ? "" : checker.getMessage().toString();
    }

    protected void deleteGroup(AddOrEditMViewGroup group) {
        // The listener hears of the deletion while the group is still a child. Visibility is then
        // recomputed, which hides the bottom bar and may show the empty view.
        if (null != listener) {
            listener.deleteEditGroup(group);
        }
        removeModelView(group);
        updateVisibility();
    }

    protected void setTitles(String parentName) {
        // The counter runs across the components of all groups, not per group: two groups with two
        // components each are named 1 to 4. Every trash action removes the whole group that owns
        // the component.
        int i = 1;
        for (ModelView v : getModelViews()) {
            final AddOrEditMViewGroup group = (AddOrEditMViewGroup) v;
            List<FormComponentMView> components = group.getFormComponents();
            for (FormComponentMView component : components) {
                component.setFirstLayoutVisible(true);
                component.setName(parentName + " " + i);
                component.addAction(R.drawable.meta_trash_can, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGroup(group);
                    }
                });
                ++i;
            }
        }
    }

    protected List<FormComponentMView> getAllFormComponents() {
        List<FormComponentMView> list = new ArrayList<>();
        if (getModelViewCount() > 0) {
            for (ModelView v : getModelViews()) {
                list.addAll(((AddOrEditMViewGroup) v).getFormComponents());
            }
        }
        return list;
    }

    protected void setAllFirstLayoutsVisible(boolean visible) {
        List<FormComponentMView> formComponentMViewList = getAllFormComponents();
        for (FormComponentMView component : formComponentMViewList) {
            component.setFirstLayoutVisible(visible);
        }
    }

    public AddOrEditMViewGroup getGroup(int pos) {
        // Positions outside 0 to count minus one return null instead of throwing.
        if (pos >= 0 && pos < getModelViewCount()) {
            return (AddOrEditMViewGroup) getModelViews().get(pos);
        } else {
            return null;
        }
    }

    public List<String> getAllAttachKeys() {
        // Keys are joined in child order, and each group adds its own keys in its getViews order.
        List<String> keyList = new ArrayList<>();
        if (getModelViewCount() > 0) {
            for (ModelView v : getModelViews()) {
                keyList.addAll(((AddOrEditMViewGroup) v).getAttachKeys());
            }
        }
        return keyList;
    }

    public interface ActionListener {
        void onOneEditGroupRenderEnd(AddOrEditMViewGroup group);

        void onRenderEnd();

        void deleteEditGroup(AddOrEditMViewGroup group);
    }
}
