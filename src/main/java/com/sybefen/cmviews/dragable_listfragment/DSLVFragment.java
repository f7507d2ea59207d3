/*
 * ListFragment that builds its list in code as a DragSortListView with a DragSortController. The
 * controller takes the drag-handle id and the remove flag, so setDragHandleId and setRemoveEnabled
 * must be called before onCreateView to take effect. setAdapter and setDropListener may be called
 * before or after the view exists, because the value is kept and applied in whichever comes later.
 */
package com.sybefen.cmviews.dragable_listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List fragment over a DragSortListView: rows are reordered by their drag handle and the drop is
 * handed to the DropListener. The host activity supplies the divider height through SetConfig.
 */
public class DSLVFragment extends ListFragment {
    public interface SetConfig {
        int getDividerHeight();
    }

    private BaseAdapter adapter;
    private DragSortListView.DropListener dropListener;
    private int dragHandleId;
    private boolean removeEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout, so the id is given to it below.
        DragSortListView listView = new DragSortListView(inflater.getContext());
        // ListFragment looks up its list by android.R.id.list; without this id, getListView and
        // setListAdapter would fail.
        listView.setId(android.R.id.list);
        // The handle id is read here only, so a later setDragHandleId does not change an existing
        // view. With id 0, the whole row is the handle.
        DragSortController controller = new DragSortController(listView, dragHandleId, 0, 0);
        controller.setRemoveEnabled(removeEnabled);
        listView.setFloatViewManager(controller);
        // The controller is also the list's touch listener, so a press on a handle starts a drag.
        listView.setOnTouchListener(controller);
        listView.setDropListener(dropListener);
        // Activities that do not implement SetConfig keep the ListView's default divider height.
        if (getActivity() instanceof SetConfig) {
            listView.setDividerHeight(((SetConfig) getActivity()).getDividerHeight());
        }
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (adapter != null) {
            // Applies an adapter set before the view existed.
            setListAdapter(adapter);
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Before the view exists, the adapter is only stored and onViewCreated attaches it.
        if (getView() != null) {
            setListAdapter(adapter);
        }
    }

    public void setDropListener(DragSortListView.DropListener listener) {
        this.dropListener = listener;
        // With no view yet, the listener is stored and onCreateView passes it to the list.
        if (getView() != null) {
            ((DragSortListView) getListView()).setDropListener(listener);
        }
    }

    public void setDragHandleId(int id) {
        this.dragHandleId = id;
    }

    /** Whether a row dragged sideways off the list goes to an adapter that is a RemoveListener. */
    public void setRemoveEnabled(boolean enabled) {
        this.removeEnabled = enabled;
    }

    public void refresh() {
        // Does nothing until an adapter is set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
