/*
 * Shows a list of local contacts with a check box on each row and an optional letter side bar, and
 * turns row taps into selection changes in LocalContactPicker. Android calls onAttach,
 * onCreateView and onActivityCreated in that order, so the activity is stored before inflation and
 * the views exist before readArguments, bindViews and setupList run. A tap toggles the picker's
 * selection with notification on. The picker then calls the observer registered in onCreateView,
 * which runs refreshAdapter so each visible check box is redrawn from the new selection state. The
 * observer stays registered until onDestroy.
 */
package com.sybefen.plugin.crm.local_contact;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.cmviews.SideBar;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.local_contact.adapter.SelectLCAdatper;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactPicker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 本地联系人选择UI
 */
public class SelectLocalContactFrag extends FsFragment {

    /**
     * Twenty-seven index characters, '#' first and then A to Z. The adapter builds its section
     * lookup from this array and uses element 0 as its fallback section.
     */
    public static final char[] INDEX_LETTERS = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private boolean showIndex;
    private boolean showSideBar;

    private Activity activity;

    private ListView listView;

    private SideBar sideBar;
    private SelectLCAdatper adapter;

    private View rootView;

    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreateView registered.
     */
    private DataSetObserver adapterObserver;

    /**
     * May be set through setContacts before the views exist; setupList then hands this same list
     * to the new adapter.
     */
    private List<LocalContactEntity> contacts;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read through the ListView's own adapter, so the position maps to the
            // contact drawn in that row. Passing true makes the picker notify its observers, this
            // fragment included, so the check box redraws.
            LocalContactEntity entity = (LocalContactEntity) listView.getAdapter().getItem(position);
            LocalContactPicker.toggleSelection(entity, true);
        }
    };


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Both flags go into the arguments bundle, which readArguments reads back with true as the
     * default for any missing key.
     */
    public static final SelectLocalContactFrag newInstance(boolean showIndex, boolean showSideBar) {
        SelectLocalContactFrag fragment = new SelectLocalContactFrag();
        Bundle args = new Bundle();
        args.putBoolean("show_index", showIndex);
        args.putBoolean("show_side_bar", showSideBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        bindViews();
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_select_local_contact_fragment, container, false);

        // Each selection change in LocalContactPicker arrives here and only redraws the rows; the
        // contact list itself is not reloaded.
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshAdapter();
            }
        };
        LocalContactPicker.registerObserver(adapterObserver);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalContactPicker.unregisterObserver(adapterObserver);
    }


    /**
     * Runs from onActivityCreated; with no arguments both flags are true. An empty list is created
     * only when setContacts was not called first, so contacts given earlier are kept.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            showIndex = bundle.getBoolean("show_index", true);
            showSideBar = bundle.getBoolean("show_side_bar", true);
        } else {
            showIndex = true;
            showSideBar = true;
        }
        if (contacts == null) {
            contacts = new ArrayList<LocalContactEntity>();
        }
    }

    /**
     * Can run before or after onActivityCreated. Before it, adapter and sideBar are still null, so
     * only the field changes and setupList picks it up later; after it, the adapter gets the new
     * list and the side bar is recomputed.
     */
    public void setContacts(List<LocalContactEntity> contacts) {
        this.contacts = contacts;
        if (adapter != null) {
            adapter.setContacts(contacts);
        }
        if (sideBar != null) {
            updateSideBar();
        }
    }

    private void bindViews() {
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        sideBar.setCharIndex(INDEX_LETTERS);
        listView = (ListView) rootView.findViewById(R.id.lv_select_local_contact);
    }

    /**
     * setShowIndex is applied before the ListView receives the adapter, so the first layout
     * already uses the chosen item types.
     */
    private void setupList() {
        updateSideBar();

        adapter = new SelectLCAdatper(activity, contacts);
        adapter.setShowIndex(showIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void updateSideBar() {
        // The side bar appears only when there is at least one contact and the side bar flag is
        // set. For example, an empty list hides it even with the flag on.
        if (contacts != null && !contacts.isEmpty() && showSideBar) {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setListView(listView);
            sideBar.setTextView(sideBar.getDialogText());
            // Passes the set of first letters actually present among the contacts, next to the
            // full INDEX_LETTERS set given in bindViews.
            sideBar.setCharCollection(collectIndexLetters(contacts));
            sideBar.attachScrollListener(listView, contacts);
        } else {
            sideBar.setVisibility(View.GONE);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects the upper-cased first character of each contact's nameSpell and skips null entries
     * and empty spellings. Duplicates collapse, so spellings "w", "W" and "Z" give {'W', 'Z'}. The
     * order of the returned set is not fixed.
     */
    private Collection<Character> collectIndexLetters(List<LocalContactEntity> contacts) {
        HashSet<Character> characters = new HashSet<>();
        if (contacts != null) {
            for (LocalContactEntity entity : contacts) {
                if (entity == null) {
                    continue;
                }
                String nameSpell = entity.getNameSpell();
                if (TextUtils.isEmpty(nameSpell)) {
                    continue;
                }
                char nameCharacter = Character.toUpperCase(nameSpell.charAt(0));
                characters.add(Character.valueOf(nameCharacter));
            }
        }
        return characters;
    }
}
