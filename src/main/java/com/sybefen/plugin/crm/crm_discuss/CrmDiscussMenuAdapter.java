/*
 * List adapter for the discussion session menu that binds each SessionListRec to a recycled row
 * showing its avatar, display name and last message summary. The name and image options come from
 * CrmDiscussMenu's static helpers. The list passed to the constructor is used as given, and the
 * last row hides its bottom line.
 */
package com.sybefen.plugin.crm.crm_discuss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CrmDiscussMenuAdapter extends BaseAdapter {
    private List<SessionListRec> sessions;
    private Context context;
    /**
     * Keeps a reference to the given list rather than a copy, and getCount treats a null list as
     * empty.
     */
    public CrmDiscussMenuAdapter(Context context, List<SessionListRec> sessions){
        this.context = context;
        this.sessions = sessions;
    }

    @Override
    public int getCount() {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions == null ? null : sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the row's views in a ViewHolder only when no recycled row is given.
        // Later binds read the holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.crm_discuss_menu_list_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_per_user_head);
            holder.bottomLine = (ImageView) convertView.findViewById(R.id.bottom_line);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_session_name);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SessionListRec session = (SessionListRec) getItem(position);
        // The avatar URL is built from the session's portrait path, and a new options object is
        // created for every bind.
        ImageLoader.getInstance().displayImage(WebApiUtils.getGroupHeaderImgUrl(session.getPortraitPath()), holder.avatar, CrmDiscussMenu.createAvatarOptions());
        holder.nameText.setText(CrmDiscussMenu.getSessionDisplayName(session));
        holder.descText.setText(session.getLastMessageSummary());

        // Hides the separator under the final row only. For example, with four sessions, position
        // 3 gets GONE.
        if (position == sessions.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView descText;
        public ImageView bottomLine;
    }
}
