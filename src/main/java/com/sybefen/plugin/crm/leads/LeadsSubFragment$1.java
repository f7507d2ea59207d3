/*
 * Click handler for the "all" entry: it selects the "all" avatar and name, deselects each of the
 * first `count` sub-items, and passes -1 to the list fragment, meaning no single sub-item.
 */
package com.sybefen.plugin.crm.leads;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybefen.cmviews.CircleImageView;
import com.sybefen.plugin.crm.R;

class LeadsSubFragment$1
        implements View.OnClickListener {
    final LeadsSubFragment fragment;
    final int count;

    LeadsSubFragment$1(LeadsSubFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void onClick(View view) {
        fragment.setItemSelected(true, fragment.allAvatarView, fragment.allNameView);
        int i = 0;
        while (i < count) {
            // Precondition: the container holds at least `count` children, each with the avatar
            // and name views.
            LinearLayout itemView = (LinearLayout) fragment.subItemContainer.getChildAt(i);
            CircleImageView avatarView = (CircleImageView) itemView.findViewById(R.id.leads_sub_avatar);
            TextView nameView = (TextView) itemView.findViewById(R.id.leads_sub_name);
            fragment.setItemSelected(false, avatarView, nameView);
            i += 1;
        }
        LeadsListFragment listFragment = (LeadsListFragment) fragment.activity.getSupportFragmentManager().findFragmentById(R.id.leads_list);
        // If the list fragment is not attached, only the selection look changes.
        if (listFragment != null) {
            listFragment.onLowerSelected(-1);
        }
    }
}
