/*
 * Shows a fixed-size, centered dialog that cannot be cancelled by the back key or an outside tap.
 * It holds a ViewPager with three guide pages and a dot indicator. Each page is a
 * PriceBookGuideView built up front. showStep keeps the indicator and the page content in step
 * with the selected page. The close icon and the close button on the last page both end in
 * dismissAllowingStateLoss, which only acts while the fragment is attached. showIfFirstUse shows
 * the dialog once per user id, recording that id in SharedPreferences only after show() returns
 * without an exception.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PriceBookGuideDialog extends DialogFragment implements PriceBookGuideView.OnCloseClickListener {

    /**
     * This is assigned in initViews; showStep dereferences it, so it must not run before
     * initViews.
     */
    private DotIndicatorView dotIndicator;
    /**
     * Holds one page view per step. It is filled by createStepViews before the adapter is built,
     * and the adapter reads this same list.
     */
    private List<PriceBookGuideView> guidePages = new ArrayList<>();

    /**
     * stepImages, stepTitles and stepDescs are parallel arrays. showStep reads all three with the
     * same index, so they must stay the same length.
     */
    private static final int[] stepImages = new int[]{
            R.drawable.img_price_book_guide_step_one,
            R.drawable.img_price_book_guide_step_two,
            R.drawable.img_price_book_guide_step_three
    };
    private static final int[] stepTitles = new int[]{
            R.string.price_book_guide_step_one,
            R.string.price_book_guide_step_two,
            R.string.price_book_guide_step_three
    };
    private static final int[] stepDescs = new int[]{
            R.string.price_book_guide_step_one_desc,
            R.string.price_book_guide_step_two_desc,
            R.string.price_book_guide_step_three_desc
    };

    public static PriceBookGuideDialog newInstance() {
        return new PriceBookGuideDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Together with the next line this blocks the back key and outside taps. Only the close
        // controls dismiss the dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        Window window = getDialog().getWindow();
        // requestFeature has to come before any content is set on the window, which is why it runs
        // here before the view is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window's content view is passed only so the root layout params resolve; attachToRoot
        // is false because the fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.layout_crm_price_book_guide, (ViewGroup) window.findViewById(android.R.id.content), false);
        applyWindowLayout(window);

        // createStepViews must run before initViews, because the adapter and showStep(0) both read
        // guidePages.
        createStepViews();
        initViews(rootView);
        return rootView;
    }

    private void applyWindowLayout(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // These fixed 275 by 350 dp values replace the MATCH_PARENT / WRAP_CONTENT that setLayout
        // applied just above.
        windowParams.width = FSScreen.dp2px(275.0F);
        windowParams.height = FSScreen.dip2px(350.0F);
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    private void initViews(View rootView) {
        dotIndicator = (DotIndicatorView) rootView.findViewById(R.id.dot_indicator);
        // The dot count is taken from the step arrays, which is 3 here.
        dotIndicator.setDotCount(stepImages.length);

        View closeButton = rootView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new GuidePagerAdapter(guidePages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                showStep(position);
            }
        });

        // The first page and its dot are bound explicitly so they show before any swipe. Other
        // pages get their content only when they are selected.
        showStep(0);
    }

    private void createStepViews(){
        // Only the array length matters; one page is made per step image.
        for (int stepImage : stepImages) {
            PriceBookGuideView guideView = new PriceBookGuideView(getContext());
            // Every page routes its close button to this dialog's onCloseClick.
            guideView.setCloseClickListener(this);
            guidePages.add(guideView);
        }
    }

    private void showStep(int index) {
        if (guidePages == null || guidePages.isEmpty()) {
            return;
        }
        dotIndicator.setSelectedIndex(index);
        PriceBookGuideView guideView = guidePages.get(index);
        // The close button shows only on the last step. With three steps, index 2 equals 3 - 1.
        guideView.setStep(stepImages[index], stepTitles[index], stepDescs[index], index == stepDescs.length - 1);
    }

    @Override
    public void dismiss() {
        // Plain dismiss is redirected to the state-loss variant, so both paths go through the same
        // attached check.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Dismissal is skipped when the fragment has no manager or is not added, for example when
        // close is pressed after it has already gone.
        boolean inValidState = getFragmentManager() != null && isAdded();
        if (inValidState) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCloseClick() {
        dismissAllowingStateLoss();
    }

    public static void showIfFirstUse(FragmentActivity activity, String userId) {
        if (activity == null || activity.isFinishing()
                || TextUtils.isEmpty(userId) || !PriceBookGuideUtils.isFirstUse(userId)) {
            return;
        }

        PriceBookGuideDialog guideDialog = PriceBookGuideDialog.newInstance();
        boolean showSuccess = false;
        try {
            guideDialog.show(activity.getSupportFragmentManager(), null);
            showSuccess = true;
        } catch (IllegalStateException e) {

        }

        if (showSuccess) {
            PriceBookGuideUtils.markAsUsed(userId);
        }
    }

    /**
     * Pages are prebuilt views that live for the whole dialog. Each view is its own key object,
     * and instantiate and destroy only attach it to or detach it from the container.
     */
    static class GuidePagerAdapter extends PagerAdapter {
        private List<PriceBookGuideView> pages;

        public GuidePagerAdapter(List<PriceBookGuideView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (pages == null || pages.isEmpty()) {
                return null;
            }
            View pageView = pages.get(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (pages == null || pages.isEmpty()) {
                return;
            }
            View pageView = pages.get(position);
            container.removeView(pageView);
        }
    }

    /**
     * Stores the set of user ids that have already seen the guide, as one string set under a fixed
     * key in a private preferences file.
     */
    static class PriceBookGuideUtils {
        private PriceBookGuideUtils() {
        }

        public static boolean isFirstUse(String key) {
            SharedPreferences sp = App.getInstance().getSharedPreferences("crm_price_book_guide", Context.MODE_PRIVATE);
            Set<String> usedKeys = sp.getStringSet("key_first_use_price_book", null);

            // Returns true unless the id is already in the stored set. A missing or empty set
            // counts as first use.
            return usedKeys == null || usedKeys.isEmpty() || !usedKeys.contains(key);
        }

        private static void markAsUsed(String key){
            SharedPreferences sp = App.getInstance().getSharedPreferences("crm_price_book_guide", Context.MODE_PRIVATE);
            Set<String> usedKeys = sp.getStringSet("key_first_use_price_book", new HashSet<String>());
            // The set is copied before adding, because changes to the instance returned by
            // getStringSet are not guaranteed to be saved.
            Set<String> copyUsedKeys = new HashSet<>(usedKeys);
            copyUsedKeys.add(key);
            // apply() writes asynchronously, but the in-memory preferences update at once, so a
            // later isFirstUse call sees the id.
            sp.edit().putStringSet("key_first_use_price_book", copyUsedKeys).apply();
        }
    }
}
