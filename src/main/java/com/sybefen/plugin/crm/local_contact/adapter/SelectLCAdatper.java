/*
 * Supplies contact rows to a list on top of BaseIndexAdapter: the count, the items, a section key
 * and the row view, while item types come from the base class when the index is on. Each row shows
 * the contact's name, a head image loaded from a local file through ImageLoader, and a check box
 * read from LocalContactPicker on every bind. A notifyDataSetChanged after a selection change
 * therefore redraws the boxes. Section keys come from the first letter of nameSpell, matched
 * against the fragment's INDEX_LETTERS.
 */
package com.sybefen.plugin.crm.local_contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.contact.adapter.BaseIndexAdapter;
import com.sybefen.plugin.crm.local_contact.SelectLocalContactFrag;
import com.sybefen.plugin.crm.local_contact.controler.LocalContactPicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地联系人适配器
 */
public class SelectLCAdatper extends BaseIndexAdapter {

    public static final String TAG = SelectLCAdatper.class.getSimpleName().toString();

    private List<LocalContactEntity> contacts;

    /**
     * Filled in the constructor with each INDEX_LETTERS character as a one-character string, "#"
     * through "Z", for the lookup in getSectionForPosition.
     */
    private List<String> indexLetters = null;
    private boolean showIndex = true;
    private LayoutInflater inflater;

    private DisplayImageOptions imageOptions;

    @Override
    public Object getItem(int position) {
        return getContactAt(position);
    }

    public SelectLCAdatper(Context context, List<LocalContactEntity> contacts) {
        super(context);
        inflater = LayoutInflater.from(context);
        imageOptions = Shell.getDefaultHeadOptions();
        // The caller's list is held by reference, so changes the caller makes to it show up after
        // the next notifyDataSetChanged.
        this.contacts = contacts;
        indexLetters = new ArrayList<String>();

        for (char c : SelectLocalContactFrag.INDEX_LETTERS) {
            indexLetters.add(String.valueOf(c));
        }
    }

    public void setContacts(List<LocalContactEntity> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public LocalContactEntity getContactAt(int position) {
        // Gives null instead of throwing when the list is missing or the position is at or past
        // its size.
        return (contacts == null || contacts.size() <= position) ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With the index turned off every row reports type 0; otherwise the base class decides.
     */
    @Override
    public int getItemType(int position) {
        if (showIndex) {
            return super.getItemType(position);
        } else {
            return 0;
        }
    }

    /**
     * Returns a character code as the section: the upper-cased first letter of nameSpell if it is
     * in the index list, else '#'. For nameSpell "m" the lookup string "M" is listed, so 'M' (77)
     * is returned. For "7" the string is not listed, so '#' (35) is returned, which is where
     * addContact's digit spellings end up.
     */
    @Override
    public int getSectionForPosition(int position) {
        LocalContactEntity mContact = getContactAt(position);
        if (!TextUtils.isEmpty(mContact.getNameSpell())) {
            String headerStr = String.valueOf(Character.toUpperCase(mContact.getNameSpell().charAt(0)));
            if (indexLetters.contains(headerStr)) {
                return Character.toUpperCase(mContact.getNameSpell().charAt(0));
            }
            return SelectLocalContactFrag.INDEX_LETTERS[0];
        } else {
            return SelectLocalContactFrag.INDEX_LETTERS[0];
        }
    }

    @Override
    public View createContentView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row; its tag holds the ViewHolder made when it was
        // first inflated, which saves the findViewById calls.
        LocalContactEntity mContact = getContactAt(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_local_contact, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        holder.nameText.setText(mContact.getName());

        CrmLog.d(TAG, "SelectLCAdatper ImagePath : " + mContact.getHeadImagePath());

        // The local path is wrapped in the file scheme so ImageLoader reads the image saved by
        // queryPhoneContacts from disk.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(mContact.getHeadImagePath()),
                holder.headImage, imageOptions);

        // Both branches set the box, because a recycled row would otherwise keep the previous
        // contact's checked state.
        if (!LocalContactPicker.isSelected(mContact)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // 底线处理
        if (position != getCount() - 1 && getItemViewType(position + 1) != 1) {
            // The divider is hidden on the last row and on any row whose following row reports
            // view type 1; it is shown otherwise.
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;
        ImageView headImage;
        TextView nameText;
        ImageView bottomLine;

    }


    /**
     * Looks up the four row views once per inflated row; the ids must exist in
     * item_select_local_contact.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();

        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        holder.headImage = (ImageView) convertView.findViewById(R.id.iv_person_head);
        holder.bottomLine = (ImageView) convertView.findViewById(R.id.iv_bottom_line);
        holder.nameText = (TextView) convertView.findViewById(R.id.tv_person_name);

        return holder;
    }

}
