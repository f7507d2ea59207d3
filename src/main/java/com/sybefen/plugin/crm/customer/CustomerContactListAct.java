/*
 * Hosts the contact list of one customer: it reads the customer id, name, owner, paging values and
 * a permission object from its launch intent, places a CustomerContactListFrag built from them,
 * and moves a background image as that fragment's list scrolls. The title bar offers a more-menu
 * only when the permission object allows adding contacts; its three items start scanning, adding a
 * contact, or picking existing contacts to associate. Results from those screens return through
 * onActivityResult, which either calls the association service or reloads the list, and then posts
 * refresh events.
 */
package com.sybefen.plugin.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.crm.ContactSelectConfig;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.associate_contact.SelectCrmContactsAct;
import com.sybefen.plugin.crm.authority.customer.CustomerAuthEnum;
import com.sybefen.plugin.crm.common_controller.ContactAction;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.common_view.web_menu.WebMenuProvider2;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactUtils;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.customer.api.CustomerService;
import com.sybefen.plugin.crm.customer.controller.CustomerContactMoreOpsWMController;
import com.sybefen.plugin.crm.customer.detail.helper.PermissionController;
import com.sybefen.plugin.crm.refresh_event.customer.contact_list.CustomerContactListEvent;
import com.sybefen.plugin.crm.refresh_event.customer.detail.CustomerDetailNetWorkEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerContactListAct extends BaseActivity {
    public static final String KEY_RESULT_DATA = "result_data";
    /**
     * Extra keys shared by getIntent and parseIntent; ROLE_TYPE is public, so other classes can
     * address the permission extra by the same key.
     */
    private static final String CUSTOMER_ID = "customer_id";
    private static final String CUSTOMER_NAME = "customer_name";
    private static final String CUSTOMER_OWNER_ID = "customer_owner_id";
    private static final String CREATE_TIME = "create_time";
    private static final String PAGE_SIZE = "page_size";
    public static final String ROLE_TYPE = "role_type";
    /**
     * Request code for the contact selector launched from onConnectContact; its result is handled
     * in onActivityResult.
     */
    private static final int REQUEST_SELECT_CONTACT = 21;

    String mCustomerId;
    String mCustomerName;
    int mCustomerOwnerId;
    private int mCreateTime;
    private int mPageSize;
    private PermissionController mRoleType;
    private CustomerContactListFrag mFragment;
    private ImageView mBg;
    private ListScrollDistanceCalculator mScrollListener;


    /**
     * Packs the arguments as extras, with roleType carried as a Serializable; parseIntent reads
     * each one back under the same key.
     */
    public static Intent getIntent(Context context, String customerId, String customerName, int customerOwnerId, int createTime, int pageSize, PermissionController roleType) {
        Intent intent = new Intent(context, CustomerContactListAct.class);
        intent.putExtra(CUSTOMER_ID, customerId);
        intent.putExtra(CUSTOMER_NAME, customerName);
        intent.putExtra(CUSTOMER_OWNER_ID, customerOwnerId);
        intent.putExtra(CREATE_TIME, createTime);
        intent.putExtra(PAGE_SIZE, pageSize);
        intent.putExtra(ROLE_TYPE, roleType);
        return intent;
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    /**
     * Missing extras fall back to -1 for the owner id and 0 for create time and page size; a null
     * intent leaves every field unset.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            mCustomerId = intent.getStringExtra(CUSTOMER_ID);
            mCustomerName = intent.getStringExtra(CUSTOMER_NAME);
            mCustomerOwnerId = intent.getIntExtra(CUSTOMER_OWNER_ID, -1);
            mCreateTime = intent.getIntExtra(CREATE_TIME, 0);
            mPageSize = intent.getIntExtra(PAGE_SIZE, 0);
            mRoleType = (PermissionController) intent.getSerializableExtra(ROLE_TYPE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_contact_list);
        mBg = (ImageView) findViewById(R.id.bg);
        // The intent is parsed before initTitleEx and loadFragment because both read mRoleType and
        // the customer fields.
        parseIntent(getIntent());
        initTitleEx();
        initView();
        bindView();
        loadFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the adapter on every return to this screen.
        if (mFragment != null) {
            mFragment.notifyAdapter();
        }
        // The scroll listener is created and attached only once, on the first resume after
        // onCreate has placed the fragment.
        if (mScrollListener == null) {
            mScrollListener = new ListScrollDistanceCalculator();
            mScrollListener.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
                @Override
                public void onScrollDistanceChanged(int scrollDistance, int currentFirstVisiblePosition) {
                    updateBgLocation(scrollDistance);
                }
            });
            mFragment.getContactListView().setOnScrollListener(mScrollListener);
        }
    }

    /**
     * Shifts the background's top margin by the scroll distance and clamps the result so the
     * margin never becomes positive.
     */
    final void updateBgLocation(float scrollDistance) {
        // Nothing moves while the last list item is visible.
        if (mFragment.getContactListView().getLastVisiblePosition() == (mFragment.getContactListView().getCount() - 1)) {
            return;
        }
        // At the first item the distance is forced huge so the clamp below resets the margin to 0:
        // any margin plus Integer.MAX_VALUE, computed as a float and cast to int, saturates at
        // Integer.MAX_VALUE, which is >= 0.
        if (mFragment.getContactListView().getFirstVisiblePosition() == 0) {
            scrollDistance = Integer.MAX_VALUE;
        }

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mBg.getLayoutParams();

        // Example: margin -40 with distance -25 gives -65; margin -40 with distance 60 gives 20,
        // which the check below turns into 0.
        layoutParam.topMargin = (int) (layoutParam.topMargin + scrollDistance);
        if (layoutParam.topMargin >= 0) {
            layoutParam.topMargin = 0;
        }
        mBg.setLayoutParams(layoutParam);
    }

    List<WebMenuItem2> mMenuItems;
    WebMenuProvider2 mWebMenuProvider2;

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // The capacity of 3 matches the three fixed items: scan, add contact and associate
        // contact.
        mMenuItems = new ArrayList<WebMenuItem2>(3);
        mMenuItems.add(CustomerContactMoreOpsWMController.SCAN_MP_ITEM);
        mMenuItems.add(CustomerContactMoreOpsWMController.ADD_CONTACT_ITEM);
        mMenuItems.add(CustomerContactMoreOpsWMController.CONNECT_CONTACT_ITEM);
        mCommonTitleView.setTitle("联系人");
        mCommonTitleView.addLeftAction(R.drawable.icon_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action posts CustomerDetailNetWorkEvent before finishing this screen.
                PublisherEvent.post(new CustomerDetailNetWorkEvent());
                finish();
            }
        });
        //处理好有没有“新建联系人”权限
        boolean contactPermission = mRoleType.isContainPermission(CustomerAuthEnum.Customer_AddContact);
        // Without that permission no right-side action is added, so none of the three menu items
        // can be reached.
        if (contactPermission) {
            mCommonTitleView.addRightAction(R.drawable.icon_title_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The provider is built once with the controller and then reused; later clicks
                    // only reset its items before showing it under the title view.
                    if (mWebMenuProvider2 == null) {
                        mWebMenuProvider2 = new WebMenuProvider2(CustomerContactListAct.this, mMenuItems);
                        mWebMenuProvider2.setMenuController(mWMControler);
                    } else {
                        mWebMenuProvider2.setMenuItems(mMenuItems);
                    }
                    mWebMenuProvider2.show(mCommonTitleView);
                }
            });
        }
    }

    private void initView() {
    }

    private void bindView() {
    }


    private void loadFragment() {
        // The fragment receives the same values parsed from the intent, and replace swaps out any
        // fragment already in R.id.container.
        mFragment = CustomerContactListFrag.newInstance(mCustomerId, mCustomerOwnerId, mCreateTime, mPageSize, mRoleType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, mFragment).commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_CONTACT:
                    // The selector returns the chosen ids under contactIds, and they are sent to
                    // the server for mCustomerId.
                    final List contactIds = (List) data.getSerializableExtra("contactIds");
                    //调用接口，关联联系人到客户
                    CustomerService.associateContacts(contactIds, mCustomerId, new WebApiExecutionCallback<Object>() {
                        public TypeReference<WebApiResponse<Object>> getTypeReference() {
                            return new TypeReference<WebApiResponse<Object>>() {
                            };
                        }

                        public Class<Object> getTypeReferenceFHE() {
                            return Object.class;
                        }

                        @Override
                        public void completed(Date time, Object result) {
                            ToastUtils.show("关联成功");
                            // Only after the server confirms are the contacts added to the local
                            // contact manager and CustomerContactListEvent posted.
                            DataManager.getInstance().getCustomerContactManager().addContacts(mCustomerId, mCustomerName, contactIds);
                            PublisherEvent.post(new CustomerContactListEvent());
                        }

                        @Override
                        public void failed(WebApiFailureType failureType, int errorCode, String message) {
                            // A failure shows the server message when there is one; nothing is
                            // cached or posted.
                            if (!TextUtils.isEmpty(message))
                                ToastUtils.show(message);
                        }

                    });
                    break;
                case 1023:
                    if (data != null) {
                        // The returned local contact and photo path are turned into a prefilled
                        // contact and opened in the add screen with request code 111, whose result
                        // is handled below.
                        LocalContactEntity localContactEntity = (LocalContactEntity) data.getSerializableExtra("local_contact");
                        String qrCodePath = data.getStringExtra("photo_path");
                        Intent intent = AddOrEditContactActivity.getAddIntent(this, mCustomerId, mCustomerOwnerId, ContactUtils.buildContact(localContactEntity, qrCodePath));
                        startActivityForResult(intent, 111);
                        FCLog.d("KEY_REQUEST_MP 联系人：" + localContactEntity.getName());
                    }
                    break;
                // After a contact is saved, the list reloads from page one and
                // CustomerContactListEvent is posted to other subscribers.
                case 111:
                    if (mFragment != null) {
                        mFragment.loadFirstPage();//刷新当前列表
                        PublisherEvent.post(new CustomerContactListEvent());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the three menu items to actions; onConnectContact opens the CRM contact selector
     * limited to contacts that can be associated with this owner and without the user's own
     * contacts, and its result returns under REQUEST_SELECT_CONTACT.
     */
    CustomerContactMoreOpsWMController mWMControler = new CustomerContactMoreOpsWMController() {
        @Override
        public void onScanMP() {
            ContactAction.openMpPageForKey(CustomerContactListAct.this, mCustomerId);
        }

        @Override
        public void onAddContact() {
            ContactAction.startAddContactWithArgs(CustomerContactListAct.this, mCustomerId, mCustomerOwnerId, mCustomerName);
        }

        @Override
        public void onConnectContact() {
            ContactSelectConfig config = new ContactSelectConfig.Builder()
                    .title("关联联系人")
                    .showMyContacts(false)
                    .showContactsForAssociate(true)
                    .customerOwnerId(mCustomerOwnerId)
                    .build();
            startActivityForResult(SelectCrmContactsAct.getIntent(CustomerContactListAct.this, config), REQUEST_SELECT_CONTACT);
        }
    };
}
