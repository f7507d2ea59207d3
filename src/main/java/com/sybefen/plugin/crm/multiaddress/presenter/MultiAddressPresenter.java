/*
 * Backs the create and edit form for one customer address. Both save paths turn the form's field
 * views into a LocationInfoRequest and may demand a located address before sending it to the
 * location service. On success they post an add or edit event and close the screen with RESULT_OK
 * and an intent holding a CustomerLocationInfo under address_data. The location ID from the server
 * is stored in locationId before that intent is built, because buildLocationInfo copies it from
 * there. Creation also runs a timing session that ends on any success reply and records an error
 * tick on failure.
 */
package com.sybefen.plugin.crm.multiaddress.presenter;

import android.app.Activity;
import android.location.Address;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedAct;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedContract;
import com.sybefen.plugin.crm.custom_field.framework.BaseFakeUserDefinedPresenter;
import com.sybefen.plugin.crm.multiaddress.MultiAddressAct;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.AddCustomerLocationResult;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.multiaddress.beans.LocationInfoRequest;
import com.sybefen.plugin.crm.multiaddress.beans.ModifyCustomerLocationResult;
import com.sybefen.plugin.crm.multiaddress.event.AddressAddEvent;
import com.sybefen.plugin.crm.multiaddress.event.AddressEditEvent;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class MultiAddressPresenter extends BaseFakeUserDefinedPresenter<MultiAddressAct> {
    /**
     * ID of the customer record the address belongs to; it is sent as the request's DataID and
     * copied into the result info.
     */
    private String dataId;
    /**
     * When true, a save whose longitude and latitude are both 0.0 is refused with a dialog.
     */
    private boolean needLocation;
    /**
     * Location ID returned by the last successful add or edit. It is null until then and read by
     * buildLocationInfo.
     */
    private String locationId;

    public MultiAddressPresenter(BaseActivity activity, BaseFakeUserDefinedContract.View view, String dataId,
                                 List<UserDefinedFieldInfo> initFieldList, List<UserDefineFieldDataInfo> initDataList,
                                 BaseFakeUserDefinedAct.ViewType viewType, boolean needLocation) {
        super(activity, view, initFieldList, initDataList, viewType);
        this.dataId = dataId;
        this.needLocation = needLocation;
    }

    @Override
    public void onSaveClick(final List<CustomFieldModelView> fieldModels) {
        final LocationInfoRequest request = buildRequest(fieldModels);
        // Blocking needs both coordinates at exactly 0.0. For example, longitude 116.4 with
        // latitude 0.0 still passes. The dialog returns before any request or loading indicator
        // starts.
        if (needLocation && request.getLongitude() == 0.0f && request.getLatitude() == 0.0f) {
            DialogFragmentWrapper.showOkDialog(activity, "请填写定位");
            return;
        }
        // Creation checks the network first and only shows a toast when it is down. The edit path
        // has no such check and goes straight to the request.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            view.showLoading();
            // The session is keyed by the manual-add key for customer locations and started just
            // before the request, so it times the round trip.
            final UeEventSession eventSession = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.CustomerLocation)});
            eventSession.startTick();
            CustomerLocationService.addCustomerLocation(request, new WebApiExecutionCallbackWrapper<AddCustomerLocationResult>(AddCustomerLocationResult.class) {
                @Override
                public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                    // Runs the wrapper's own failure handling first, then logs the error code and
                    // failure detail to the session, closes the indicator and shows the message.
                    super.failed(failureType, errCode, errMsg);
                    eventSession.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                    view.dismissLoading();
                    ToastUtils.show(errMsg);
                }

                @Override
                public void handleResult(AddCustomerLocationResult result) {
                    // Timing ends on every success reply, including a null result.
                    eventSession.endTick();
                    view.dismissLoading();
                    if (result != null) {
                        ToastUtils.show("新建成功");
                        PublisherEvent.post(new AddressAddEvent(result.getLocationID()));
                        // Must be set before buildResultIntent below, which copies locationId into
                        // the returned CustomerLocationInfo.
                        locationId = result.getLocationID();
                        view.destroy(Activity.RESULT_OK, buildResultIntent(fieldModels, request));
                    } else {
                        // A null body counts as an unknown error; the screen stays open with the
                        // indicator already closed.
                        ToastUtils.show("未知错误");
                    }
                }
            });
        }
    }

    @Override
    public void onEditClick(final List<CustomFieldModelView> fieldModels, CustomerLocationInfo info) {
        // Uses the same request builder and location check as creation; only the target location
        // ID taken from info differs.
        final LocationInfoRequest request = buildRequest(fieldModels);
        if (needLocation && request.getLongitude() == 0.0f && request.getLatitude() == 0.0f) {
            DialogFragmentWrapper.showOkDialog(activity, "请填写定位");
            return;
        }
        view.showLoading();
        // Failures here are handled through showToast instead of failed, and no timing session is
        // recorded.
        CustomerLocationService.modifyCustomerLocation(info.getLocationID(), request, new WebApiExecutionCallbackWrapper<ModifyCustomerLocationResult>(ModifyCustomerLocationResult.class) {
            @Override
            public void showToast(String errMsg) {
                view.dismissLoading();
                ToastUtils.show(errMsg);
            }

            @Override
            public void handleResult(ModifyCustomerLocationResult result) {
                view.dismissLoading();
                if (result != null) {
                    ToastUtils.show("编辑成功");
                    // Stored before buildResultIntent for the same reason as in onSaveClick.
                    locationId = result.getLocationID();
                    PublisherEvent.post(new AddressEditEvent(result.getLocationID()));
                    view.destroy(Activity.RESULT_OK, buildResultIntent(fieldModels, request));
                } else {
                    ToastUtils.show("未知错误");
                }
            }
        });
    }

    /**
     * 构造请求实体对象
     */
    private LocationInfoRequest buildRequest(List<CustomFieldModelView> modelViews) {
        // Collects the form's field values, then copies each known field by its API name. A field
        // missing from the list leaves the matching request property unset. DataType is always the
        // customer type.
        List<UserDefineFieldDataInfo> fieldDatas = CustomFieldUtils.getFieldDataList(modelViews);

        LocationInfoRequest request = new LocationInfoRequest();
        request.setDataID(dataId);
        request.setDataType(ServiceObjectType.Customer.value);
        if (findFieldDataValue(fieldDatas, "address_type") != null) {
            // The location type comes as text in mValue and is parsed to an int before it is set.
            int addrType = ReflectXUtils.parseInt(findFieldDataValue(fieldDatas, "address_type").mValue);
            request.setLocationType(addrType);
        }
        if (findFieldDataValue(fieldDatas, "Area") != null) {
            request.setArea(findFieldDataValue(fieldDatas, "Area").mValue);
        }
        if (findFieldDataValue(fieldDatas, "HouseNo") != null) {
            request.setHouseNo(findFieldDataValue(fieldDatas, "HouseNo").mValue);
        }
        if (findFieldDataValue(fieldDatas, "postcode") != null) {
            request.setPostCodes(findFieldDataValue(fieldDatas, "postcode").mValue);
        }
        if (findFieldDataValue(fieldDatas, "Address") != null) {
            // CrmUtils.toAddress decodes the Address value. Its feature name becomes the address
            // text, and its double coordinates are narrowed to float, so 31.2304123 may keep only
            // about seven significant digits.
            Address addr = CrmUtils.toAddress(findFieldDataValue(fieldDatas, "Address").mValue);
            request.setAddress(addr.getFeatureName());
            request.setLongitude((float) addr.getLongitude());
            request.setLatitude((float) addr.getLatitude());
        }
        if (findFieldDataValue(fieldDatas, "contact") != null) {
            request.setContactID(findFieldDataValue(fieldDatas, "contact").mValue);
        }
        if (findFieldDataValue(fieldDatas, "contact_phone") != null) {
            request.setContactWay(findFieldDataValue(fieldDatas, "contact_phone").mValue);
        }
        // Every request built here is sent as neither the main nor the receiving address, whatever
        // the form holds.
        request.setMainAddress(false);
        request.setReceiverAddress(false);
        if (findFieldDataValue(fieldDatas, "mark") != null) {
            request.setRemark(findFieldDataValue(fieldDatas, "mark").mValue);
        }
        return request;
    }

    /**
     * 构造地址信息
     */
    private CustomerLocationInfo buildLocationInfo(List<CustomFieldModelView> fieldModels,
                                                   LocationInfoRequest request) {
        // Fills the result from the request just sent, not from the server reply; only locationId
        // comes from the reply.
        CustomerLocationInfo info = new CustomerLocationInfo();
        info.setLatitude(request.getLatitude());
        info.setLongitude(request.getLongitude());
        info.setAddress(request.getAddress());
        info.setArea(request.getArea());
        info.setHouseNo(request.getHouseNo());
        info.setDataID(dataId);
        info.setLocationID(locationId);
        info.setContactID(request.getContactID());
        // The view tagged contact must be a LookupModel or the cast throws. Only the first
        // selected name is kept, and with no names the contact name stays unset.
        List<String> names = ((LookupModel) CrmUtils.findModelViewByTag(fieldModels, "contact")).getSelectedNames();
        if (names != null && names.size() != 0)
            info.setContactName(names.get(0));
        info.setContactWay(request.getContactWay());
        return info;
    }

    private android.content.Intent buildResultIntent(List<CustomFieldModelView> fieldModels, LocationInfoRequest request) {
        CustomerLocationInfo info = buildLocationInfo(fieldModels, request);
        android.content.Intent intent = new android.content.Intent();
        // Puts the info under the address_data key of a new intent. Because it travels as an
        // extra, CustomerLocationInfo has to be Serializable or Parcelable.
        intent.putExtra("address_data", info);
        return intent;
    }
}
