/*
 * Shows contacts as rows grouped alphabetically on top of BaseIndexAdapter, using the first letter
 * of each contact's sort name as its section. For each row the base class calls createContentView,
 * which builds or reuses a row holding a contact view. It fills the row with name, post and
 * customer name, and shows either a checkbox or the content area depending on the select mode.
 * Taps are forwarded to an optional listener. The list can be replaced silently, replaced with a
 * refresh, or trimmed by contact ID.
 */
package com.sybefen.plugin.crm.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_contact.ContactPicker;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelTextSpecialForContactImg;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseIndexAdapter {
    private List<ContactInfo> contacts = new ArrayList<>();
    private boolean showSections = true;
    private boolean compactMode = false;
    /**
     * Values 1 and 2 show a checkbox per row; any other value, including the 0 used by the other
     * constructors, shows the content area.
     */
    private int selectMode; //选择模式
    private OnContactOperationListener listener;

    public void setOnContactOperationListener(OnContactOperationListener l) {
        listener = l;
    }

    public interface OnContactOperationListener{
        void onContactClick(int pos, ContactInfo info);
        void onCallClick(int pos, ContactInfo info);
    }

    public ContactAdapter(Context context, int selectMode) {
        super(context);
        this.context=context;
        selectMode = this.selectMode = selectMode;
        // Set in the constructor so the gray divider background is in place before the first row
        // is inflated.
        setBackgroundRes(R.color.bg_gray_1);
    }

    public ContactAdapter(Context context) {
        this(context,0);
    }

    public ContactAdapter(Context context,boolean compactMode) {
        this(context,0);
        // Assigned after the chained constructor but before any row holder exists, so createHolder
        // still sees it.
        this.compactMode = compactMode;
    }


    /**
     * 是否显示索引
     *
     * @param showSections
     */
    public void setShowSections(boolean showSections) {
        this.showSections = showSections;
    }

    /**
     * 设置联系人列表
     *
     * @param contacts
     */
    public void setContacts(List<ContactInfo> contacts) {
        // Stores the caller's list itself, so removeContact later changes that same list; unlike
        // updateContacts, this does not refresh the view.
        this.contacts = contacts != null ? contacts : new ArrayList<>();
    }

    /**
     * 更新联系人列表并刷新
     *
     * @param contacts
     */
    public void updateContacts(List<ContactInfo> contacts) {
        this.contacts = contacts != null ? contacts : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public ContactInfo getContact(int position) {
        // Positions at or past the end give null instead of throwing.
        if (contacts != null && position < contacts.size()) {
            return contacts.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int i) {
        return getContact(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class Holder {
        ObjModelTextSpecialForContactImg contactView;
        View contentLayout;
        View bottomLine;
        CheckBox selectBox;
    }

    private Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.bottomLine = view.findViewById(R.id.iv_bottom_line);
        holder.selectBox = (CheckBox) view.findViewById(R.id.cb_select);
        holder.contactView = new ObjModelTextSpecialForContactImg(view.getContext());
        holder.contactView.setIcon(R.drawable.fcrm_icon_phone);
        // Compact rows replace the content layout's parameters with wrap-content sizing and zero
        // margins.
        if(compactMode){
            RelativeLayout.LayoutParams contactViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contactViewParams.setMargins(0, 0,FSScreen.dip2px(0.0F), 0);
            holder.contactView.getContentLayout().setLayoutParams(contactViewParams);
        }

        ((ViewGroup) view.findViewById(R.id.item_container)).addView(holder.contactView.getView());
        return holder;
    }

    @Override
    public int getItemType(int position){
        // With sections off, every row reports type 0 (the normal type), so no index header
        // appears and every row except the last gets a bottom divider.
        return showSections ? super.getItemType(position) : 0;
    }

    public List<ContactInfo> getContacts() {
        return contacts;
    }

    public void removeContact(String contactId) {
        // An empty ID or an empty list means there is nothing to remove and no refresh.
        if (TextUtils.isEmpty(contactId) || getCount() <= 0)
            return;

        // Only the first row whose mContactID matches is removed; the view refreshes once and the
        // loop stops.
        for (int i = 0; i < contacts.size(); i++) {
            if (TextUtils.equals(contacts.get(i).mContactID, contactId)) {
                contacts.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // A space is returned for positions past the end and for contacts with no sort name.
        char c = ' ';
        if (position < getCount()) {
            ContactInfo info = getContact(position);
            if (!TextUtils.isEmpty(info.mNameOrder)) {
                // Example: "wang" gives 'W'; "3m", or a first letter outside A to Z after
                // upper-casing, gives '#'.
                c = Character.toUpperCase(info.mNameOrder.charAt(0));
                if (c < 'A' || c > 'Z') {
                    c = '#';
                }
            }
        }
        return c;
    }

    @Override
    public View createContentView(int position, View convertView, ViewGroup parent) {
        final ContactInfo item = getContact(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.crm2_item_contacts, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Taken from the contact view on every bind; bindMode and the call-click listener below
        // both rely on it being set.
        holder.contentLayout = holder.contactView.getContentLayout();
        if (showSections) {
            holder.contentLayout.setPadding(0, 0, FSScreen.dip2px(context, 12.0F), 0);
        }
        // In checkbox modes this reads the row's contact from the list, so the position must be
        // valid.
        bindMode(holder,position);
        // 无查看权限的字段以星号显示
        holder.contactView.setTitle(FieldAuthUtils.isHasShowRight(item.mName) ? item.mName : "*****");
        holder.contactView.setSubtitle(FieldAuthUtils.isHasShowRight(item.mPost) ? item.mPost : "*****");
        holder.contactView.setContent(FieldAuthUtils.isHasShowRight(item.mCustomerName) ? item.mCustomerName : "*****");
        // A bottom divider is drawn unless the row is last or the next row opens a section; e.g.
        // for rows A, A, B, row 0 shows one, row 1 does not, and row 2 is last.
        boolean isShowDivider = position != getCount() - 1 && getItemType(position + 1) != sectionType;
        holder.contactView.setIsShowDivider(isShowDivider);
        // The divider height is forced to 1 dp whenever the contact view has a divider.
        if(holder.contactView.getDividerView() != null)
            holder.contactView.getDividerView().getLayoutParams().height = FSScreen.dip2px(holder.contactView.getDividerView().getContext(),1.0F);
        // Listeners are replaced on every bind. The listener field is read at tap time, so a
        // listener set after binding still gets taps, and the contact is looked up again by the
        // bound position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onContactClick(position,getContact(position));
            }
        });
        // Taps on the content area are reported as onCallClick.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onCallClick(position,getContact(position));
            }
        });
        return convertView;
    }

    private void bindMode(Holder holder,int pos) {
        // Modes 1 and 2 behave the same here.
        switch (selectMode) {
            case 1:
            case 2:
                showCheckBox(holder,pos);
                break;
            default:
                showContentView(holder,pos);
                break;
        }
    }


    private void showContentView(Holder holder,int pos) {
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.selectBox.setVisibility(View.GONE);
    }

    private void showCheckBox(Holder holder,int pos) {
        holder.contentLayout.setVisibility(View.GONE);
        holder.selectBox.setVisibility(View.VISIBLE);
        ContactInfo info = getContact(pos);
        // The checked state is looked up from ContactPicker by contact ID on every bind, so a
        // recycled checkbox never keeps the previous row's state.
        holder.selectBox.setChecked(ContactPicker.isSelected(info.mContactID));
    }

}
