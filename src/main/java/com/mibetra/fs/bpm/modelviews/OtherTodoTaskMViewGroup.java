package com.mibetra.fs.bpm.modelviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.bpm.controller.TodoTaskMViewCtrl;
import com.mibetra.fs.bpm.modelviews.beans.BpmMViewResult;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.modelviews.AutoModelViewGroup;
import com.mibetra.fs.modelviews.ModelView;
import com.mibetra.fs.modelviews.ModelViewGroup;
import com.mibetra.fs.modelviews.controller.ModelViewController;

import java.util.Collection;

public class OtherTodoTaskMViewGroup extends
	AutoModelViewGroup<TaskMViewArg, BpmMViewResult>
    implements View.OnClickListener {
    /**
     * Inner container that holds the cards; expanding and collapsing change only its height and
     * alpha.
     */
    private android.view.ViewGroup container;
    private LinearLayout headerLayout;
    private TextView countText;
    private View topSplitLine;
    private ImageView expandButton;
    /**
     * The animators are built once in initAnimators and given new ranges on every animated update.
     */
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator alphaAnimator;
    private ValueAnimator heightAnimator;
    private AnimatorSet animatorSet;

    /**
     * Container layout params, shared by updateExpanded and the height animator's listener;
     * updateExpanded refreshes them before any animation writes heights into them.
     */
    private ViewGroup.LayoutParams containerParams;

    public OtherTodoTaskMViewGroup(Context context) {
	super(context);
    }

    @Override protected View onCreateView(Context context) {
    	View root = LayoutInflater.from(context).inflate(R.layout.layout_bpm_other_todo_group, null);
    	container = (android.view.ViewGroup) root.findViewById(R.id.container);
    	headerLayout = (LinearLayout) root.findViewById(R.id.ll_header);
    	topSplitLine = root.findViewById(R.id.top_spit_line);
    	countText = (TextView) root.findViewById(R.id.count_text);
    	expandButton = (ImageView) root.findViewById(R.id.showCtrlImg);
    	expandButton.setOnClickListener(this);
	// Must run after expandButton and container are found, because the animators target them.
	initAnimators();

	return root;
    }

    /**
     * Returns the inner container as the place for card views, which keeps the header outside the
     * part that collapses.
     */
    @Override public ViewGroup getViewContainer(View root) {
    	return container;
    }

    @Override protected void onModelViewRender(ModelViewGroup viewGroup,
	    ModelView modelView, int index) {
	super.onModelViewRender(viewGroup, modelView, index);
	if (index != getModelViewCount() - 1) {
	    viewGroup.getViewContainer().addView(createDivider());
	}
    }

    @Override protected void onModelViewsRenderEnd(
	    Collection<ModelView> modelViews) {
	super.onModelViewsRenderEnd(modelViews);

	// The count is the number of rendered cards, formatted into the bpm_other_task_count string.
	countText.setText(getContext().getString(R.string.bpm_other_task_count,
		getModelViewCount()));

	// Re-applies the current state without animation, so the container's fixed height matches the
	// newly rendered cards.
	updateExpanded(expandButton.isActivated(), false);
    }

    private View createDivider() {
	View divider = new View(getContext());
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		ViewGroup.LayoutParams.MATCH_PARENT, 1);
	params.leftMargin = FSScreen.dip2px(12);
	divider.setLayoutParams(params);
	divider.setBackgroundResource(R.color.divider_gray_1);
	return divider;
    }

    @Override public ModelViewController<TaskMViewArg, BpmMViewResult> createModelViewController() {
    	return new TodoTaskMViewCtrl();
    }

    @Override public void onClick(View v) {
	// The flag is flipped first, and the new value is the target state for the update.
	expandButton.setActivated(! expandButton.isActivated());
	updateExpanded(expandButton.isActivated(), true);
    }

    private void initAnimators() {
	animatorSet = new AnimatorSet();

	rotateAnimator = ObjectAnimator.ofFloat(expandButton,
                                                "rotation",
                                                0, 0);
	// Hardware layers added for an animation are dropped when the rotation finishes.
	rotateAnimator.addListener(new AnimatorListenerAdapter() {
	    @Override public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		container.setLayerType(View.LAYER_TYPE_NONE, null);
		expandButton.setLayerType(View.LAYER_TYPE_NONE, null);
	    }
	});
	alphaAnimator = ObjectAnimator.ofFloat(container,
                                               "alpha",
                                               0, 0);
	heightAnimator = ValueAnimator.ofInt(0, 0);

	heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	    @Override
	    public void onAnimationUpdate(ValueAnimator animation) {
		// Each frame writes the animated height into the shared params and reapplies them; going
		// from 0 to 300, the container grows through the intermediate heights over 180ms.
		containerParams.height = (Integer) animation.getAnimatedValue();
		container.setLayoutParams(containerParams);
	    }
	});

    }

    private void updateExpanded(boolean expand, boolean animated) {
	// Stops an animation still running, so a quick second click starts from the state just
	// requested.
	if (animatorSet.isRunning()) {
	    animatorSet.cancel();
	}

	containerParams = container.getLayoutParams();
	topSplitLine.setVisibility(expand ? View.VISIBLE : View.GONE);
	// Measuring with 0 specs (UNSPECIFIED) gives the height the content needs, even while the
	// container is collapsed to 0.
	container.measure(0, 0);
	int measuredHeight = container.getMeasuredHeight();

	// Expanding with a measured height of 300 runs 0 to 300, and collapsing runs 300 to 0.
	int fromHeight = expand ? 0 : measuredHeight;
	int toHeight = expand ? measuredHeight : 0;

	if (animated) {
	    // Hardware layers are used during the animation and removed in the rotation end listener.
	    container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	    expandButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);

	    rotateAnimator.setFloatValues(expand ? 0 : 180,
                                          expand ? 180 : 0);

	    // A new set is built each time, and the shared animators are added to it with fresh
	    // values.
	    animatorSet = new AnimatorSet();
            animatorSet.setDuration(180);

	    AnimatorSet.Builder builder = animatorSet.play(rotateAnimator);
	    // When both heights are equal, for example both 0, only the button rotates.
	    if (fromHeight != toHeight) {
		alphaAnimator.setFloatValues(expand ? 0 : 1, expand ? 1 : 0);
		heightAnimator.setIntValues(fromHeight, toHeight);
		builder.with(alphaAnimator).with(heightAnimator);
	    }

	    animatorSet.start();
	} else {
	    // Without animation, the final height, alpha and rotation are applied at once.
	    containerParams.height = toHeight;
	    container.setLayoutParams(containerParams);

	    container.setAlpha(expand ? 1 : 0);
	    expandButton.setRotation(expand ? 180 : 0);
	}

    }

}
