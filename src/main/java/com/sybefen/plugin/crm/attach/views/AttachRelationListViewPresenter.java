/*
 * Shows attachment rows in a CRM related-object list as image-and-text views and opens an
 * attachment in the file viewer when a row is chosen. The row icon comes from the attachment's
 * file name. Opening passes the id, name, path, size and preview format to Shell.viewFile.
 */
package com.sybefen.plugin.crm.attach.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.attach.api.AttachUtils;
import com.sybefen.plugin.crm.attach.beans.AttachInfo;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.ObjModelImgText;
import com.sybefen.plugin.crm.commonlist.beans.ListBean;
import com.sybefen.plugin.crm.commonlist.viewpresenters.BaseListViewPresenter;

/**
 * Row data comes in two shapes. createViewInstance, bindView and accepts expect a ListBean, while
 * getKey, openDetail and getItemId expect an AttachInfo, and any other type throws
 * ClassCastException.
 */
public class AttachRelationListViewPresenter extends BaseListViewPresenter{

	@Override
	protected CrmModelView createViewInstance(Context context, Object data) {
		return createAttachView(context, (ListBean) data);
	}

	@Override
	public String getKey(Object data) {
		return getAttachId((AttachInfo) data);
	}

	@Override
	public void openDetail(Activity activity, Object data) {
		openAttach(activity, (AttachInfo)data);
	}

	@Override
	protected void bindView(CrmModelView item, Object data) {
		bindAttachView(item, (ListBean)data);
	}

	@Override
	public long getItemId(Object data) {
		return getSortValue((AttachInfo)data);
	}

	@Override
	public boolean accepts(Object data) {
		return isAttachItem((ListBean) data);
	}

	@Override
	protected boolean hasItemBackground() {
		return true;
	}

	public void openAttach(Activity activity, AttachInfo data) {
		Shell.viewFile(activity, data.mAttachID, data.mAttachName, data.mAttachPath, data.mAttachSize, true, data.previewFormat);
	}


	/**
	 * Returns 0 for every attachment, so getItemId gives the same value for all rows.
	 */
	public long getSortValue(AttachInfo data) {
		return 0;
	}

	public String getAttachId(AttachInfo data) {
		return data.mAttachID;
	}

	/**
	 * Accepts only a non-null ListBean whose objectType is ServiceObjectType.Attach; a null row
	 * yields false.
	 */
	public boolean isAttachItem(ListBean data) {
		return data != null && data.objectType == ServiceObjectType.Attach;
	}

	/**
	 * Nothing is bound unless the view is an ObjModelImgText and the row's payload is an
	 * AttachInfo. A null or empty name is shown as an empty string, and the name is still passed
	 * to getFileIconRes.
	 */
	protected void bindAttachView(CrmModelView item, ListBean data) {
		if (item instanceof ObjModelImgText) {
			ObjModelImgText view = (ObjModelImgText) item;
			if (data.data instanceof AttachInfo) {
				String name = ((AttachInfo) data.data).mAttachName;
				int icon = AttachUtils.getFileIconRes(name);
				view.setImageAndText(icon, TextUtils.isEmpty(name) ? "" : name );
			}
		}
	}

	/**
	 * The row data is not used here; every row gets a fresh ObjModelImgText, which bindAttachView
	 * then fills.
	 */
	protected CrmModelView createAttachView(Context context, ListBean data) {
		return new ObjModelImgText(context);
	}
}
