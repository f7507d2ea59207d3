/*
 * Gathers contact operations for the CRM screens: publishing add, update and delete events,
 * launching the add, edit, picker and record screens, and running relate, unrelate and delete
 * requests against ContactService. The network operations report progress through
 * ContactMoreOpsListner in a fixed order: onStart first, then onSuccess or onFailure once the
 * server replies. A successful relate or unrelate also stores the returned contact in
 * DataManager's contact cache before the listener hears of it. The menu builders turn permission
 * data into WebMenuItem2 lists for the add menu and the more-ops menu.
 */
package com.sybefen.plugin.crm.common_controller;

import com.sybefen.plugin.crm.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.CustomerSelectConfig;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.associate_customer.SelectCrmCustomersAct;
import com.sybefen.plugin.crm.authority.contact.ContactAuthData;
import com.sybefen.plugin.crm.authority.contact.ContactAuthEnum;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contact.ContactRecordAct;
import com.sybefen.plugin.crm.contact.Mp2Activity;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.SetAssociateToCustomerStatusResult;
import com.sybefen.plugin.crm.contact.controller.ContactAddWMController;
import com.sybefen.plugin.crm.contact.controller.ContactMoreOpsWMController;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.local_contact.SelectLocalContactAct;
import com.sybefen.plugin.crm.refresh_event.contact.ContactAddEvent;
import com.sybefen.plugin.crm.refresh_event.contact.ContactDeleteEvent;
import com.sybefen.plugin.crm.refresh_event.contact.ContactUpdateEvent;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContactAction {
    /**
     * Publishes the full contact so subscribers can insert it without another fetch.
     */
    public static void postAddEvent(ContactInfo contact) {
        PublisherEvent.post(new ContactAddEvent(contact));
    }

    public static void postUpdateEvent(ContactInfo contact) {
        PublisherEvent.post(new ContactUpdateEvent(contact));
    }

    /**
     * Unlike add and update, the delete event carries only the id, because the contact no longer
     * exists.
     */
    public static void postDeleteEvent(String id) {
        PublisherEvent.post(new ContactDeleteEvent(id));
    }

    /**
     * Request code 111, written as 100 + 11, is shared with startAddContact, so onActivityResult
     * cannot tell the two add paths apart by code alone.
     */
    public static void startAddContactWithArgs(Activity activity, String customer, int type, String staff) {
        Intent intent = AddOrEditContactActivity.getAddIntent(activity, customer, type, staff);
        activity.startActivityForResult(intent, 100 + 11);
    }

    public static void startAddContact(Activity activity) {
        Intent intent = AddOrEditContactActivity.getAddIntent(activity);
        activity.startActivityForResult(intent, 100 + 11);
    }

    public static void openMpPage(BaseActivity activity) {
        Mp2Activity.startMPPage(activity);
    }

    public static void openMpPageForKey(BaseActivity activity, String key) {
        Mp2Activity.startMPPage(activity);
    }

    /**
     * The caller must handle request code 0x2AB7 in onActivityResult to receive the chosen local
     * contact.
     */
    public static void startSelectLocalContact(Activity activity) {
        Intent intent = SelectLocalContactAct.getIntent(activity, "选择本地联系人");
        activity.startActivityForResult(intent, 0x2AB7);
    }

    /**
     * The contact must be non-null because its fields are read directly; the edit screen's result
     * comes back under request code 222.
     */
    public static void startEditContact(Activity activity, ContactInfo contact, ArrayList<UserDefineFieldDataInfo> customs) {
        ContactInfo introducerDataInfo = null;
        // A stub holding only the introducer's id and name is built when the contact has an
        // introducer; otherwise null is passed and the edit screen receives no introducer.
        if (!TextUtils.isEmpty(contact.mIntroducer)) {
            introducerDataInfo = new ContactInfo();
            introducerDataInfo.mContactID = contact.mIntroducer;
            introducerDataInfo.mName = contact.mIntroducerName;
        }
        Intent intent = AddOrEditContactActivity.getEditIntent(activity, contact, customs, introducerDataInfo);
        activity.startActivityForResult(intent, 222);
    }

    public static void openShell(Activity activity) {
        Shell.open(activity);
    }

    /**
     * Opens the customer picker in single-choice mode, limited by the contact's owner, and returns
     * the choice under request code 3060.
     */
    public static void startSelectCustomers(Activity activity, ContactInfo contact) {
        Intent intent = SelectCrmCustomersAct.getIntent(activity, new CustomerSelectConfig.Builder()
                .singleChoice(true)
                .autoHideBar(true)
                .setOwnerId(contact.mOwnerID)
                .from(1)
                .followFrom(0)
                .serveFrom(0)
                .build());

        activity.startActivityForResult(intent, 3060);
    }

    /**
     * Links the contact to the customer by sending true as the association flag; the listener may
     * be null, and each callback checks for that.
     */
    public static void relateCustomer(Context context, String contactId, String customerId
            , ContactMoreOpsListner listner) {
        if (listner != null) {
            listner.onStart();
        }
        ContactService.setAssociateToCustomerStatus(contactId, customerId, true, new WebApiExecutionCallback<SetAssociateToCustomerStatusResult>() {
            @Override
            public void completed(Date expireTime, SetAssociateToCustomerStatusResult result) {
                // When the server replies with a null result, neither onSuccess nor onFailure is
                // called after onStart.
                if (result != null) {
                    // The cache is updated before the listener runs, so a listener that reads the
                    // cache sees the new relation.
                    DataManager.getInstance().getContactCache().updateContact(result.mContacts);
                    if (listner != null) {
                        listner.onSuccess(result.mContacts);
                    }
                }
            }

            // The anonymous TypeReference subclass keeps the full generic type
            // WebApiResponse<SetAssociateToCustomerStatusResult>, so Jackson can deserialize the
            // wrapped result despite type erasure.
            public TypeReference<WebApiResponse<SetAssociateToCustomerStatusResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<SetAssociateToCustomerStatusResult>>() {
                };
            }

            public Class<SetAssociateToCustomerStatusResult> getTypeReferenceFHE() {
                return SetAssociateToCustomerStatusResult.class;
            }


            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                if (listner != null) {
                    listner.onFailure(errMessage);
                }
            }
        });
    }

    /**
     * Empty contact or customer ids make this return silently, with no dialog and no callbacks.
     */
    public static void showUnrelateDialog(FragmentActivity activity, final String contactId, final String customerId, final ContactMoreOpsListner listner) {
        if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(customerId)) {
            return;
        }
        String tips = "确定解除关联的客户吗？";
        DialogFragmentWrapper.showConfirmDialog(activity, tips, activity.getString(R.string.cancel)
                , activity.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (listner != null) {
                            listner.onStart();
                        }
                        ContactService.setAssociateToCustomerStatus(contactId, customerId, false, new WebApiExecutionCallback<SetAssociateToCustomerStatusResult>() {
                            @Override
                            public void completed(Date expireTime, SetAssociateToCustomerStatusResult result) {
                                if (result != null) {
                                    DataManager.getInstance().getContactCache().updateContact(result.mContacts);
                                    if (listner != null) {
                                        listner.onSuccess(result.mContacts);
                                    }
                                }
                            }

                            public TypeReference<WebApiResponse<SetAssociateToCustomerStatusResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<SetAssociateToCustomerStatusResult>>() {
                                };
                            }

                            public Class<SetAssociateToCustomerStatusResult> getTypeReferenceFHE() {
                                return SetAssociateToCustomerStatusResult.class;
                            }


                            @Override
                            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                                if (listner != null) {
                                    listner.onFailure(errMessage);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * A null activity, a null contact or an empty contact id makes this return silently, before
     * any dialog is shown.
     */
    public static void showDeleteDialog(FragmentActivity activity, final ContactInfo contact, final ContactMoreOpsListner listner) {
        if (activity == null || contact == null || TextUtils.isEmpty(contact.mContactID)) {
            return;
        }
        String tips = "删除联系人后无法恢复，确认删除吗？";
        DialogFragmentWrapper.showConfirmDialog(activity, tips, activity.getString(R.string.cancel)
                , activity.getString(R.string.ok), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (listner != null) {
                            listner.onStart();
                        }
                        // The response body is deserialized as a plain Object because no field of
                        // it is read.
                        ContactService.deleteContact(contact.mContactID, new WebApiExecutionCallback<Object>() {
                            public TypeReference<WebApiResponse<Object>> getTypeReference() {
                                return new TypeReference<WebApiResponse<Object>>() {
                                };
                            }

                            public Class<Object> getTypeReferenceFHE() {
                                return Object.class;
                            }


                            @Override
                            public void completed(Date expireTime, Object o) {
                                if (listner != null) {
                                    listner.onSuccess(null);
                                }
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                                if (listner != null) {
                                    listner.onFailure(errMessage);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * A null contact is ignored; the record screen is started without expecting a result.
     */
    public static void openContactRecord(Activity activity, ContactInfo contact) {
        if (contact == null) {
            return;
        }
        Intent intent = ContactRecordAct.getIntent(activity, contact.mContactID);
        activity.startActivity(intent);
    }

    /**
     * Returns a new list of the three fixed add-menu entries in top, middle, bottom order, so
     * callers may change it freely.
     */
    public static List<WebMenuItem2> getAddMenuItems() {
        List<WebMenuItem2> list = new ArrayList<>();
        list.add(ContactAddWMController.MENU_ADD_TOP);
        list.add(ContactAddWMController.MENU_ADD_MIDDLE);
        list.add(ContactAddWMController.MENU_ADD_BOTTOM);
        return list;
    }

    /**
     * A null or empty permission list yields an empty menu. Items are added in input order, and
     * repeated auth types yield repeated entries.
     */
    public static List<WebMenuItem2> getMoreOpsMenuItems(List<ContactAuthData> datasList) {
        List<WebMenuItem2> list = new ArrayList<>();
        if (datasList != null && datasList.size() > 0) {
            for (ContactAuthData item : datasList) {
                // Entries that fail goodData() are skipped, and auth types not matched below add
                // nothing.
                if (item.goodData()) {
                    if (item.mAuthType == ContactAuthEnum.Contact_Delete) {
                        list.add(ContactMoreOpsWMController.MENU_DELETE);
                    } else if (item.mAuthType == ContactAuthEnum.Contact_Edit) {
                        list.add(ContactMoreOpsWMController.MENU_EDIT);
                    } else if (item.mAuthType == ContactAuthEnum.Contact_Relate) {
                        list.add(ContactMoreOpsWMController.MENU_RELATE);
                    } else if (item.mAuthType == ContactAuthEnum.Contact_Un_Relate) {
                        list.add(ContactMoreOpsWMController.MENU_UN_RELATE);
                    } else if (item.mAuthType == ContactAuthEnum.Contact_Share) {
                        list.add(ContactMoreOpsWMController.MENU_SHARE);
                    }
                }
            }
        }
        return list;
    }


    /**
     * Callback contract for the network operations: onStart before the request, then onSuccess
     * with the updated contact (null after a delete) or onFailure with the server's message.
     */
    public interface ContactMoreOpsListner {
        void onStart();

        void onSuccess(ContactInfo contact);

        void onFailure(String errMessage);
    }
}
