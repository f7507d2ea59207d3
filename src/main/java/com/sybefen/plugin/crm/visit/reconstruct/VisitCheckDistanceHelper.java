/*
 * Drives the distance check that comes before a visit sign-in or sign-out, for both the main
 * signer and an assisting signer. The check methods validate their inputs and then, only while the
 * status is waiting to sign in or out, pass the current location and the customer's latitude and
 * longitude strings to the presenter. The show methods take the distance that comes back and ask
 * the user to confirm in a dialog, routing the answer to IVisitCheckDistance. Distances are
 * rendered as metres below 1000 and as kilometres with one decimal from 1000 up.
 */
package com.sybefen.plugin.crm.visit.reconstruct;

import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.visit.VisitUtils;
import com.sybefen.plugin.crm.visit.beans.AssistSignStatus;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.contracts.VisitDetailContract;

import java.text.DecimalFormat;

public class VisitCheckDistanceHelper {

    /**
     * Shared static formatter with one fractional digit, used only for the kilometre form of a
     * distance.
     */
    private static DecimalFormat distanceFormat = new DecimalFormat("0.0");

    /**
     * Same flow as checkLocationDistance, keyed on the assist status enum instead of SignStatus.
     */
    public static void checkAssistLocationDistance(final AssistSignStatus status, final VisitInfo visitInfo,
                                                   final CustomerLocationInfo customerLocationInfo, FsLocationResult locationSearchAddrResult,
                                                   VisitDetailContract.Presenter presenter){

        RunTimeParamCheckUtil.checkNotNull(status, "checkAssistLocationDistance status == null!");

        // A failed location check is only reported and does not return here; execution still
        // continues to the remaining checks.
        if (!VisitUtils.hasLocation(visitInfo, customerLocationInfo)){
            RunTimeParamCheckUtil.reportIllegalParam("visitInfo or customerLocationInfo can not be null!");
        }

        RunTimeParamCheckUtil.checkNotNull(locationSearchAddrResult, "checkAssistLocationDistance locationResult == null!");
        RunTimeParamCheckUtil.checkNotNull(presenter, "checkAssistLocationDistance presenter == null!");

        // Any other status ends the method without asking the presenter for anything.
        if (status == AssistSignStatus.WAIT_SIGN_IN || status == AssistSignStatus.WAIT_SIGN_OUT){
            String customerLat = "";
            String customerLng = "";
            // When no coordinate pair is available, empty strings are passed, so the presenter
            // always receives non-null latitude and longitude values.
            String[] customerLatLng = VisitUtils.getLocationStrings(visitInfo.geo, customerLocationInfo);
            if (customerLatLng != null){
                customerLat = customerLatLng[0];
                customerLng = customerLatLng[1];
            }
            presenter.checkLocationDistance(locationSearchAddrResult, customerLat, customerLng);
        }
    }

    /**
     * Precondition: status, location result and presenter are non-null, and visit or customer data
     * should hold a location. The presenter decides what happens with the computed distance.
     */
    public static void checkLocationDistance(final SignStatus status, final VisitInfo visitInfo,
                                             final CustomerLocationInfo customerLocationInfo, FsLocationResult locationSearchAddrResult,
                                             VisitDetailContract.Presenter presenter){

        RunTimeParamCheckUtil.checkNotNull(status, "checkLocationDistance status == null!");

        if (!VisitUtils.hasLocation(visitInfo, customerLocationInfo)){
            RunTimeParamCheckUtil.reportIllegalParam("visitInfo or customerLocationInfo can not be null!");
        }

        RunTimeParamCheckUtil.checkNotNull(locationSearchAddrResult, "checkLocationDistance locationResult == null!");
        RunTimeParamCheckUtil.checkNotNull(presenter, "checkLocationDistance presenter == null!");

        if (status == SignStatus.WAIT_SIGN_IN || status == SignStatus.WAIT_SIGN_OUT){
            String customerLat = "";
            String customerLng = "";
            String[] customerLatLng = VisitUtils.getLocationStrings(visitInfo.geo, customerLocationInfo);
            if (customerLatLng != null){
                customerLat = customerLatLng[0];
                customerLng = customerLatLng[1];
            }
            presenter.checkLocationDistance(locationSearchAddrResult, customerLat, customerLng);
        }
    }

    /**
     * A distance of -1 selects the no-address dialog; any other value is shown as a distance with
     * its excess over securityDistance. Both buttons forward to the listener: positive to
     * onConfirm, negative to onCancel.
     */
    public static void showSignDistanceDialog(final FragmentActivity activity, double distanceStore,
                                              final int securityDistance, final SignStatus status,
                                              final IVisitCheckDistance iVisitCheckDistance){

        RunTimeParamCheckUtil.checkNotNull(activity, "showSignDistanceDialog activity == null!");
        RunTimeParamCheckUtil.checkNotNull(iVisitCheckDistance, "showSignDistanceDialog iVisitCheckDistance == null!");

        // In this branch the positive button, "是", accepts using the current address as the
        // customer address.
        if (distanceStore == -1){
            DialogFragmentWrapper.showConfirmDialog(
                    activity,
                    "客户无地址，是否将当前的地址作为客户地址？",
                    "否","是",
                    new MaterialDialog.ButtonCallback(){
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            iVisitCheckDistance.onConfirm();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            iVisitCheckDistance.onCancel();
                        }
                    }
            );
        } else {

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The distance is truncated to whole metres before formatting. For example, 1500.9
            // becomes 1500 and then "1.5公里".
            ssb.append("距离客户" + formatDistance((int)distanceStore));

            // The excess is truncated after subtracting. With a distance of 1500.9 and a security
            // distance of 300, it is (int)1200.9 = 1200, shown in red as "1.2公里"; at or below the
            // allowance nothing is appended.
            int distanceBeyond = (int)(distanceStore - securityDistance);
            if (distanceBeyond > 0) {
                String distanceBeyondStr = "(超出允差" + formatDistance(distanceBeyond) + ")";
                ssb.append(VisitUtils.toRedSpannable(distanceBeyondStr));
            }

            ssb.append("，是否");
            // The question ending is chosen by status: sign in for WAIT_SIGN_IN, sign out for
            // WAIT_SIGN_OUT. Other statuses get no ending.
            if (status == SignStatus.WAIT_SIGN_IN) {
                ssb.append("立即签到？");
            } else if (status == SignStatus.WAIT_SIGN_OUT) {
                ssb.append("立即签退？");
            }

            // The message is passed as the spannable builder so the red span for the excess
            // survives into the dialog.
            DialogFragmentWrapper.showConfirmDialog(activity,
                    ssb,
                    "取消","确定",
                    new MaterialDialog.ButtonCallback(){
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            iVisitCheckDistance.onConfirm();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            iVisitCheckDistance.onCancel();
                        }
                    }
            );
        }
    }

    /**
     * Mirrors showSignDistanceDialog for the assisting signer. Only the status enum that picks the
     * question ending differs.
     */
    public static void showAssistSignDistanceDialog(final FragmentActivity activity, double distanceStore,
                                              final int securityDistance, final AssistSignStatus status,
                                              final IVisitCheckDistance iVisitCheckDistance){

        RunTimeParamCheckUtil.checkNotNull(activity, "showSignDistanceDialog activity == null!");
        RunTimeParamCheckUtil.checkNotNull(iVisitCheckDistance, "showSignDistanceDialog iVisitCheckDistance == null!");

        if (distanceStore == -1){
            DialogFragmentWrapper.showConfirmDialog(
                    activity,
                    "客户无地址，是否将当前的地址作为客户地址？",
                    "否","是",
                    new MaterialDialog.ButtonCallback(){
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            iVisitCheckDistance.onConfirm();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            iVisitCheckDistance.onCancel();
                        }
                    }
            );
        } else {

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("距离客户" + formatDistance((int)distanceStore));

            // The same truncation applies here: for a distance of 800.0 and a security distance of
            // 1000 the excess is -200, so no red text is added.
            int distanceBeyond = (int)(distanceStore - securityDistance);
            if (distanceBeyond > 0) {
                String distanceBeyondStr = "(超出允差" + formatDistance(distanceBeyond) + ")";
                ssb.append(VisitUtils.toRedSpannable(distanceBeyondStr));
            }

            ssb.append("，是否");
            if (status == AssistSignStatus.WAIT_SIGN_IN) {
                ssb.append("立即签到？");
            } else if (status == AssistSignStatus.WAIT_SIGN_OUT) {
                ssb.append("立即签退？");
            }

            DialogFragmentWrapper.showConfirmDialog(activity,
                    ssb,
                    "取消","确定",
                    new MaterialDialog.ButtonCallback(){
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            iVisitCheckDistance.onConfirm();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            iVisitCheckDistance.onCancel();
                        }
                    }
            );
        }
    }

    /**
     * Takes whole metres. 999 gives "999米", while 1000 gives "1.0公里" and 1500 gives "1.5公里".
     */
    private static String formatDistance(int distanceBeyond) {
        // 超过1000米转换为公里
        if (distanceBeyond >= 1000) {
            // Floating-point division keeps the fraction so the formatter can show one decimal.
            double distanceKm = distanceBeyond / 1000.0;
            return distanceFormat.format(distanceKm) + "公里";
        } else {
            return distanceBeyond + "米";
        }
    }

    /**
     * Receives the user's answer from either dialog. Exactly one of the two methods is called per
     * button press.
     */
    public interface IVisitCheckDistance{
        void onConfirm();
        void onCancel();
    }
}
