/*
 * Shows one contact's detail screen: a header fragment, three tabs (related objects, field info,
 * other info), a title bar and a bottom action menu, with a ContactDetailContract presenter doing
 * the work. Launch flags come from the intent on first creation and from the saved state after
 * recreation, and onSaveInstanceState writes them back. When the presenter delivers contact data
 * and permissions through updateUI, the activity stores them, feeds both fragments, decides which
 * title action shows and rebuilds the bottom menu. Bottom-menu taps and activity results are
 * forwarded to presenter methods, some of which run in two steps across another screen.
 */
package com.sybefen.plugin.crm.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.contact.authority.ContactAuthUtils;
import com.sybefen.plugin.crm.contact.contracts.ContactDetailContract;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.contact.controller.ContactMoreOpsWMController2;
import com.sybefen.plugin.crm.contact.presenters.ContactDetailPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.opportunity.event.RefreshOppDetailEvent;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailAct extends BaseDetailAct<ContactInfo, ContactDetailContract.Presenter>
        implements ContactDetailContract.View {
    /**
     * These three keys are used both as intent extra names and as saved-state keys, so both places
     * must use the same names.
     */
    private static final String FROM_SHARE = "from_share";
    private static final String SHARE_SENDER_ID = "share_sender_id";
    private static final String KEY_NEED_CHECK_RIGHT = "need_check_right";

    private ContactDetailFrag mDetailFrag;
    /**
     * False until updateUI checks the edit permission, so the title first appears without an edit
     * action.
     */
    private boolean mCanEdit;
    private BaseOtherInfosFrag mOtherInfoFragment;
    private ContactInfoFrag mInfoFrag;
    private List<UserDefinedFieldInfo> mUserDefinedFields;
    /**
     * Field data from the last updateUI; the edit action passes it to the edit screen.
     */
    private List<UserDefineFieldDataInfo> mUserDefineFieldDatas;
    /**
     * Defaults to true both in getIntent and when the extra is missing.
     */
    private boolean mNeedCheckRight;
    /**
     * Gates the Save title action together with mFromShare and the sender check.
     */
    private boolean mEnableShare = false;

    /**
     * Compared with Shell.getEmployeeId() to tell whether the viewer is the person who shared the
     * contact.
     */
    private String mShareSenderId;
    private boolean mFromShare = false;

    /**
     * Maps each bottom-menu item to one presenter call. Remind, share and change owner call only
     * their first step here.
     */
    private ContactMoreOpsWMController2 mBottomActionCallback = new ContactMoreOpsWMController2() {
        @Override
        public void onSchedule() {
            mPresenter.schedule();
        }

        @Override
        public void onDiscuss() {
            mPresenter.discuss();
        }

        @Override
        public void onAddSaleRecord() {
            mPresenter.sendSalesRecord();
        }

        @Override
        public void onCall() {
            mPresenter.telephone();
        }

        @Override
        public void onEmail() {
            mPresenter.email();
        }

        @Override
        public void onRemind() {
            mPresenter.remindStep1();
        }

        @Override
        public void onShare() {
            mPresenter.shareStep1();
        }

        @Override
        public void onDisable() {
            mPresenter.abolish();
        }

        @Override
        public void onRecover() {
            mPresenter.recover();
        }

        @Override
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onSave2Local() {
            // The action is tracked with the object's api name and id before the save call, so the
            // event is logged whatever the save does.
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Contact, BizAction.SaveToLocal, mPresenter
                    .getObjApiName(), mPresenter.getObjectId());
            mPresenter.save2Local();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void startBpmFlow() {
            mPresenter.startBpmFlow();
        }

        @Override
        public void onLock() {
            mPresenter.lock();
        }

        @Override
        public void onUnLock() {
            mPresenter.unLock();
        }
    };


    /**
     * The permission-check extra is always set to true from this entry point.
     */
    public static Intent getIntent( Context context, String contactId, ContactInfo contactInfo ) {
        Intent intent = new Intent(context, ContactDetailAct.class);
        intent.putExtra("detail_id", contactId);
        intent.putExtra("detail_obj", contactInfo);
        intent.putExtra(KEY_NEED_CHECK_RIGHT, true);
        return intent;
    }

    @Override
    protected void initData( Bundle savedInstanceState ) {
        super.initData(savedInstanceState);
        // A null bundle means a fresh start, so the flags come from the launch intent. This is the
        // Activity's own no-argument getIntent(), not the static factory above. On recreation the
        // flags come from the state written by onSaveInstanceState.
        if ( savedInstanceState == null ) {
            mNeedCheckRight = getIntent().getBooleanExtra(KEY_NEED_CHECK_RIGHT, true);
            mFromShare = getIntent().getBooleanExtra(FROM_SHARE, false);
            mShareSenderId = getIntent().getStringExtra(SHARE_SENDER_ID);
        } else {
            mNeedCheckRight = savedInstanceState.getBoolean(KEY_NEED_CHECK_RIGHT);
            mFromShare = savedInstanceState.getBoolean(FROM_SHARE, false);
            mShareSenderId = savedInstanceState.getString(SHARE_SENDER_ID);
        }
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_NEED_CHECK_RIGHT, mNeedCheckRight);
        outState.putBoolean(FROM_SHARE, mFromShare);
        outState.putString(SHARE_SENDER_ID, mShareSenderId);
    }

    @Override
    protected void initView( Bundle savedInstanceState ) {
        super.initView(savedInstanceState);
        // After recreation the fragment manager already holds the restored fragment. A new one is
        // created and installed only when none is found, which avoids two header fragments.
        mDetailFrag = (ContactDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if ( mDetailFrag == null ) {
            mDetailFrag = ContactDetailFrag.newInstance(mObj, mFromShare, mShareSenderId);
            replaceDetailFrag(mDetailFrag);
        }

        setBottomActionCallback(mBottomActionCallback);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // The order must match getTitles: related objects, info, other info.
        List<IDetailScrollFragment> frags = new ArrayList<>();
        // createPresenter also passes objsFragment and mOtherInfoFragment to the presenter, so
        // they are null there if the presenter is created before this method runs.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Contact, mObj, mId));
        // The info fragment starts with empty field lists. Real fields arrive through bindData
        // in updateUI.
        mInfoFrag = ContactInfoFrag.newInstance(mObj, new ArrayList<UserDefinedFieldInfo>(), new
                ArrayList<UserDefineFieldDataInfo>());
        frags.add(objsFragment);
        frags.add(mInfoFrag);
        frags.add(mOtherInfoFragment);
        return frags;
    }

    @Override
    protected List<String> getTitles() {
        // Tab titles, in the same order as getFragments.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.relation_objs_title));
        titles.add(getString(R.string.info_title));
        titles.add(getString(R.string.other_Infos));
        return titles;
    }

    @Override
    protected ContactDetailContract.Presenter createPresenter() {
        // Passes mNeedCheckRight as read in initData, together with the two fragments created in
        // getFragments.
        return new ContactDetailPresenter(mContext, mId, mNeedCheckRight, this, objsFragment, mOtherInfoFragment);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        updateTitle();
    }

    private void updateTitle() {
        // Both sides are cleared first because this runs again on every updateUI. Without that,
        // each refresh would add another back action and another edit action.
        mCommonTitleView.removeAllLeftActions();
        mCommonTitleView.removeAllRightActions();
        mCommonTitleView.setTitle("联系人详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        });
        // The Save action shows only when sharing is enabled, the page was opened from a share,
        // and the viewer is not the sender. In every other case the edit icon shows when mCanEdit
        // is true.
        if ( mEnableShare && mFromShare && !TextUtils.equals(Shell.getEmployeeId(), mShareSenderId) ) {
            mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // Passes the sender id, parsed to an int, to the presenter.
                    mPresenter.save2Mine(ReflectXUtils.parseInt(mShareSenderId));
                }
            });
        } else {
            if ( mCanEdit ) {
                mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Contact, BizAction.Edit, mPresenter
                                .getObjApiName(), mPresenter.getObjectId());
                        // Opens the edit screen with the current contact and the field data last
                        // received in updateUI.
                        ContactAction.startEditContact(mContext, mObj, (ArrayList) mUserDefineFieldDatas);
                    }
                });
            }
        }
    }

    @Override
    public void updateUI( ContactInfo contactInfo, List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> userDefineFieldDatas, List<AllAuthData> allAuthDatas ) {
        // The data is stored first so the title actions and the edit screen use the new contact.
        this.mObj = contactInfo;
        this.mUserDefinedFields = userDefinedFieldInfos;
        this.mUserDefineFieldDatas = userDefineFieldDatas;
        mDetailFrag.setDetailData(contactInfo, userDefinedFieldInfos, userDefineFieldDatas);
        // Must be set before updateTitle below, which reads it.
        mCanEdit = ContactAuthUtils.hasEditAuth(allAuthDatas);
        updateTitle();

        // This is the exact negation of the title's Save condition, so the bottom menu is rebuilt
        // only when the Save action is not shown. For example, with sharing enabled and the page
        // opened from another employee's share, the condition is false and the menu keeps its
        // previous items.
        if ( !mEnableShare || !mFromShare || TextUtils.equals(Shell.getEmployeeId(), mShareSenderId) ) {
            List<WebMenuItem2> items = ContactAuthUtils.buildAuthMenuItems(allAuthDatas);
            mBottomActionFrag.updateItems(items);
        }
        // The info tab was created with empty lists. Here it gets the real fields.
        mInfoFrag.bindData(contactInfo, userDefinedFieldInfos, userDefineFieldDatas);
    }

    @Override
    public void pageFinish( CrmCommonOpsEnum event ) {
        super.pageFinish(event);
    }

    /**
     * Left empty because createPresenter builds the presenter, which is kept in mPresenter.
     */
    @Override
    public void setPresenter( ContactDetailContract.Presenter presenter ) {

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 222 reloads the page through start() and posts
        // RefreshOppDetailEvent. A successful result with data for request 3056 goes to the share
        // branch below.
        if ( requestCode == 222 &&
                resultCode == Activity.RESULT_OK ) {
            //刷新详情页
            mPresenter.start();
            //更新相关商机详情页
            PublisherEvent.post(new RefreshOppDetailEvent());
        } else if ( requestCode == 3056
                && resultCode == Activity.RESULT_OK && data != null ) {
            // The chosen session arrives under "sessioninfo" and is passed to shareStep2 with this
            // activity.
            SessionListRec sessionListRec = (SessionListRec) data.getSerializableExtra("sessioninfo");
            mPresenter.shareStep2(this, sessionListRec);
        }
    }

    @Override
    protected boolean isUseFsMail() {
        return true;
    }

    @Override
    public String getApiName() {
        return CoreObjType.Contact.apiName;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up object data by this page's mId.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        return null;
    }
}
