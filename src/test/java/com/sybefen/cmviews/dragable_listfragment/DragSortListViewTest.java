package com.sybefen.cmviews.dragable_listfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.sybefen.plugin.crm.crm_home.menu.adapter.CrmMenuManageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The menu-management list as CrmMenuManageAct wires it: drag handle iv_drag, adapter as drop listener. */
@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {
    private DragSortListView list;
    private CrmMenuManageAdapter adapter;
    private CrmMenu a, b, c;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        ServiceObjectType[] types = ServiceObjectType.values();
        a = new CrmMenu(types[0], 0, "A", null);
        b = new CrmMenu(types[1], 0, "B", null);
        c = new CrmMenu(types[2], 0, "C", null);
        list = new DragSortListView(activity);
        adapter = new CrmMenuManageAdapter(activity, new ArrayList<>(Arrays.asList(a, b, c)));
        DragSortController controller = new DragSortController(list, R.id.iv_drag, 0, 0);
        controller.setRemoveEnabled(false);
        list.setFloatViewManager(controller);
        list.setOnTouchListener(controller);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterSortMode() {
        adapter.setDragMode(true);
        adapter.notifyDataSetChanged();
        list.setDragEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float centerX(View v) {
        int[] loc = new int[2];
        int[] listLoc = new int[2];
        v.getLocationOnScreen(loc);
        list.getLocationOnScreen(listLoc);
        return loc[0] - listLoc[0] + v.getWidth() / 2f;
    }

    private float rowCenterY(int position) {
        View row = list.getChildAt(position);
        return row.getTop() + row.getHeight() / 2f;
    }

    private void drag(float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<CrmMenu> order() {
        return new ArrayList<>(adapter.getMenus());
    }

    @Test
    public void draggingAHandleOntoAnotherRowMovesTheMenuThere() {
        enterSortMode();
        float handleX = centerX(list.getChildAt(0).findViewById(R.id.iv_drag));
        drag(handleX, rowCenterY(0), rowCenterY(2));
        assertEquals(Arrays.asList(b, c, a), order());

        drag(handleX, rowCenterY(2), rowCenterY(0));
        assertEquals(Arrays.asList(a, b, c), order());
    }

    @Test
    public void noReorderOutsideSortModeOrOffTheHandle() {
        float titleX = centerX(list.getChildAt(0).findViewById(R.id.tv_title));
        drag(list.getWidth() - 1, rowCenterY(0), rowCenterY(2));
        assertEquals(Arrays.asList(a, b, c), order());

        enterSortMode();
        drag(titleX, rowCenterY(0), rowCenterY(2));
        assertEquals(Arrays.asList(a, b, c), order());
    }
}
