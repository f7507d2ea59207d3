/*
 * Click handler for one sub-item. It deselects the "all" entry, selects only the child at
 * `selectedIndex` among the first `count` children, and passes that index to the list fragment.
 * Each click sets the state of every row, so no earlier selection stays highlighted.
 */
package com.sybefen.plugin.crm.leads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.CircleImageView;
import com.sybefen.plugin.crm.R;

class LeadsSubFragment$2
        implements View.OnClickListener {
    final LeadsSubFragment fragment;
    final int count;
    final int selectedIndex;

    LeadsSubFragment$2(LeadsSubFragment fragment, int count, int selectedIndex) {
        this.fragment = fragment;
        this.count = count;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        fragment.setItemSelected(false, fragment.allAvatarView, fragment.allNameView);
        int i = 0;
        while (i < count) {
            LinearLayout itemView = (LinearLayout) fragment.subItemContainer.getChildAt(i);
            CircleImageView avatarView = (CircleImageView) itemView.findViewById(R.id.leads_sub_avatar);
            TextView nameView = (TextView) itemView.findViewById(R.id.leads_sub_name);
            // For example, with count 3 and selectedIndex 1, children 0 and 2 are deselected and
            // child 1 is selected.
            if (i == selectedIndex) {
                fragment.setItemSelected(true, avatarView, nameView);
            } else {
                fragment.setItemSelected(false, avatarView, nameView);
            }
            i += 1;
        }
        LeadsListFragment listFragment = (LeadsListFragment) fragment.activity.getSupportFragmentManager().findFragmentById(R.id.leads_list);
        // If the list fragment is not attached, only the selection look changes.
        if (listFragment != null) {
            listFragment.onLowerSelected(selectedIndex);
        }
    }
}
