/*
 * Runs a visit's sign-in or sign-out. startSign checks whether the visit or the stored customer
 * location already has coordinates. If it does, the current position fix goes to
 * VisitCheckDistanceHelper together with the presenter. If not, VisitSignHelper.trySign asks the
 * user to choose between signing directly and first picking an address in SelectAddressAct. The
 * address path sets addressPending, and updateLocationThenSign later uploads the stored customer
 * location and runs the distance check if that flag is still set.
 */
package com.sybefen.plugin.crm.visit.visitflow.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.VisitUtils;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitLocationResult;
import com.sybefen.plugin.crm.visit.contracts.VisitDetailContract;
import com.sybefen.plugin.crm.visit.reconstruct.VisitCheckDistanceHelper;
import com.sybefen.plugin.crm.visit.reconstruct.VisitSignHelper;

public class SignHelper {
    /**
     * Both final steps, doSignInOut and checkDistanceThenSign, show an error toast instead of
     * signing while this is null, so setPresenter has to be called before any sign attempt.
     */
    private VisitDetailContract.Presenter presenter;
    private VisitInfo visitInfo;
    /**
     * Set through setCustomerLocation. When it is null, checkDistanceThenSign creates an empty
     * instance, and later calls keep using that instance.
     */
    private CustomerLocationInfo customerLocation;

    /**
     * Becomes true when the user picks a locate-and-sign action and is cleared by every outcome of
     * updateLocationThenSign. Only while it is still true does a successful upload go on to the
     * distance check.
     */
    private boolean addressPending = false;

    /**
     * visitInfo is stored here and read later by the address picker launch and by the location
     * upload, so this method must run before either of those.
     */
    public void startSign(Context context, Fragment fragment, SignStatus status, FsLocationResult locationResult, VisitInfo info) {
        visitInfo = info;
        if (VisitUtils.hasLocation(visitInfo, this.customerLocation)) {
            checkDistanceThenSign(status, locationResult);
        } else {//没有地址信息
            chooseSignAction(context, fragment, status, visitInfo.visitId, locationResult);
        }
    }

    /**
     * The context is cast to FragmentActivity, so it must be one. Actions other than the four
     * handled here do nothing. The picker is launched from the fragment, so its result comes back
     * to that fragment.
     */
    public void chooseSignAction(final Context context, final Fragment fragment, final SignStatus status, String visitId,
                                 final FsLocationResult currentAddressInfo) {
        VisitSignHelper.trySign((FragmentActivity) context, status, visitId, new VisitSignHelper.IChooseSignAction() {
            @Override
            public void onChooseSignAction(VisitSignHelper.SignAction action) {
                if (VisitSignHelper.SignAction.DirSignin == action || VisitSignHelper.SignAction.DirSignout
                        == action) {
                    doSignInOut(status, currentAddressInfo);
                } else if (VisitSignHelper.SignAction.LocAndSignin == action || VisitSignHelper.SignAction.LocAndSignout == action) {
                    // Set before the picker opens so that updateLocationThenSign knows a sign is
                    // still owed once the address has been uploaded.
                    addressPending = true;
                    fragment.startActivityForResult(SelectAddressAct.getIntent(context, visitInfo.customerId, visitInfo.customerName, "维护定位", currentAddressInfo, true), 16385);
                }
            }
        });
    }

    /**
     * A status other than WAIT_SIGN_IN or WAIT_SIGN_OUT falls through silently, with neither a
     * sign nor a toast.
     */
    public void doSignInOut(SignStatus status, FsLocationResult currentAddressInfo) {
        if (currentAddressInfo != null && presenter != null) {
            if (status == SignStatus.WAIT_SIGN_IN) {
                presenter.signIn(currentAddressInfo);
            } else if (status == SignStatus.WAIT_SIGN_OUT) {
                presenter.signOut(currentAddressInfo);
            }
        } else {
            ToastUtils.show("签到异常，请重试, 没有获取到地址信息");
        }
    }

    public void checkDistanceThenSign(SignStatus status, FsLocationResult currentAddressInfo) {
        if (currentAddressInfo != null && presenter != null) {
            // An empty CustomerLocationInfo is passed rather than null, so the distance helper
            // always receives an object.
            if (customerLocation == null) {
                customerLocation = new CustomerLocationInfo();
            }
            VisitCheckDistanceHelper.checkLocationDistance(status, visitInfo, customerLocation, currentAddressInfo, presenter);
        } else {
            ToastUtils.show("签到异常，请重试, 没有获取到地址信息");
        }
    }

    public void setCustomerLocation(CustomerLocationInfo customerLocation) {
        this.customerLocation = customerLocation;
    }

    public void setPresenter(VisitDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * With no customer location nothing is uploaded and the pending flag is dropped, which
     * abandons the sign. Longitude and latitude are sent as strings built with String.valueOf.
     */
    public void updateLocationThenSign(final SignStatus status, final FsLocationResult currentAddressInfo) {
        if (customerLocation == null) {
            addressPending = false;
        } else {
            VisitService.updateVisitLocation(visitInfo.visitId, customerLocation.getAddress(), String.valueOf(customerLocation
                    .getLongitude()), String.valueOf(customerLocation.getLatitude()), new WebApiExecutionCallbackWrapper<UpdateVisitLocationResult>(UpdateVisitLocationResult.class) {
                @Override
                public void showToast(String s) {
                    // After a message from the wrapper the flag is cleared, so a later result
                    // cannot trigger a sign.
                    ToastUtils.show(s);
                    addressPending = false;
                }

                @Override
                public void handleResult(UpdateVisitLocationResult result) {
                    // The distance check runs only if nothing cleared the flag in the meantime.
                    // The flag is reset afterwards either way, so one upload leads to at most one
                    // sign.
                    if (addressPending) {
                        checkDistanceThenSign(status, currentAddressInfo);
                    }
                    addressPending = false;
                }
            });
        }
    }
}
