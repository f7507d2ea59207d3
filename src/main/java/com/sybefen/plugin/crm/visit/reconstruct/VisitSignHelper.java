/*
 * Offers the user a list of sign-in or sign-out choices when the customer has no location. The
 * list depends on whether the signer is the main signer or an assistant, and the chosen item is
 * reported as a SignAction. Each entry point records a tracking event for the matching sign
 * action, then builds a list from the enum's display strings. When an item is picked, its text is
 * mapped back to an enum value through findByDesc. For a status that is neither waiting to sign in
 * nor waiting to sign out, no dialog is shown and Cancel is reported immediately.
 */
package com.sybefen.plugin.crm.visit.reconstruct;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.visit.beans.AssistSignStatus;
import com.sybefen.plugin.crm.visit.beans.SignStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤签到签退
 */
public class VisitSignHelper {

    /**
     * Each constant carries the display text used as its list item. These strings are also the
     * lookup keys in findByDesc, so they must stay distinct.
     */
    public enum SignAction {
        LocAndSignin("维护定位并签到"),
        LocAndSignout("维护定位并签退"),
        DirSignin("直接签到"),
        DirSignout("直接签退"),
        Cancel("取消");

        SignAction(String des) {
            this.mDes = des;
        }
        public String mDes;

        /**
         * Linear search over all constants comparing display text. A null or unmatched description
         * falls back to Cancel.
         */
        public static SignAction findByDesc(String targetDes){
            // Cancel is the default so that an unrecognized selection never triggers a sign
            // action.
            SignAction result = Cancel;
            for (SignAction signAction : values()){
                if (TextUtils.equals(targetDes, signAction.mDes)){
                    result = signAction;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Called exactly once per trySign or trySignAssist call: either right away with Cancel or
     * later from the list selection.
     */
    public interface IChooseSignAction{
        void onChooseSignAction(SignAction signAction);
    }

    /**
     * The main signer may maintain the customer location and sign, sign directly, or cancel.
     */
    public static void trySign(final FragmentActivity activity, SignStatus status, String visitId,
                               final IChooseSignAction chooseSignAction){
        RunTimeParamCheckUtil.checkNotNull(activity, "trySign activity == null!");
        RunTimeParamCheckUtil.checkNotNull(activity, "trySign status == null!");
        RunTimeParamCheckUtil.checkNotNull(activity, "trySign chooseSignAction == null!");

        List<SignAction> actionList = new ArrayList<>();
        SignAction defaultAction = SignAction.Cancel;
        // The tracking event is recorded before the dialog appears, so it counts attempts whatever
        // the user then picks.
        if (SignStatus.WAIT_SIGN_IN == status) {
            BizHelper.trackDetailAction(ServiceObjectType.Visit, BizAction.SignIn, visitId);
            actionList.add(SignAction.LocAndSignin);
            actionList.add(SignAction.DirSignin);
            actionList.add(SignAction.Cancel);
        } else if (SignStatus.WAIT_SIGN_OUT == status) {
            BizHelper.trackDetailAction(ServiceObjectType.Visit, BizAction.SignOut, visitId);
            actionList.add(SignAction.LocAndSignout);
            actionList.add(SignAction.DirSignout);
            actionList.add(SignAction.Cancel);
        }

        // A non-empty list means the status was one of the two waiting states; the list order
        // becomes the dialog item order.
        if (actionList.size() > 0){
            CharSequence[] charSequences = new CharSequence[actionList.size()];
            for (int i = 0; i < charSequences.length; i++) {
                charSequences[i] = actionList.get(i).mDes;
            }

            DialogFragmentWrapper.showListDialog(
                    activity,
                    "客户无定位信息，建议维护客户定位信息！",
                    charSequences,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            // The item text, not the index, is converted back to an action, so
                            // list order and enum order need not match.
                            SignAction signAction = SignAction.findByDesc(String.valueOf(charSequence));
                            chooseSignAction.onChooseSignAction(signAction);
                        }
                    });
        } else {
            // Reached when the status is neither waiting state; the callback gets Cancel without
            // any dialog or tracking event.
            chooseSignAction.onChooseSignAction(defaultAction);
        }
    }


    /**
     * The assisting signer is offered only a direct sign and cancel, with no location-maintenance
     * option, under a prompt to confirm with the person in charge.
     */
    public static void trySignAssist(final FragmentActivity activity, AssistSignStatus status, String visitId,
                               final IChooseSignAction chooseSignAction){
        RunTimeParamCheckUtil.checkNotNull(activity, "trySign activity == null!");
        RunTimeParamCheckUtil.checkNotNull(activity, "trySign status == null!");
        RunTimeParamCheckUtil.checkNotNull(activity, "trySign chooseSignAction == null!");

        List<SignAction> actionList = new ArrayList<>();
        SignAction defaultAction = SignAction.Cancel;
        // Records the assist-specific tracking event rather than the main signer's.
        if (AssistSignStatus.WAIT_SIGN_IN == status) {
            BizHelper.trackDetailAction(ServiceObjectType.Visit, BizAction.AssistSignIn, visitId);
            actionList.add(SignAction.DirSignin);
            actionList.add(SignAction.Cancel);
        } else if (AssistSignStatus.WAIT_SIGN_OUT == status) {
            BizHelper.trackDetailAction(ServiceObjectType.Visit, BizAction.AssistSignOut, visitId);
            actionList.add(SignAction.DirSignout);
            actionList.add(SignAction.Cancel);
        }

        if (actionList.size() > 0){
            CharSequence[] charSequences = new CharSequence[actionList.size()];
            for (int i = 0; i < charSequences.length; i++) {
                charSequences[i] = actionList.get(i).mDes;
            }

            DialogFragmentWrapper.showListDialog(
                    activity,
                    "客户无定位信息，请和负责人确认",
                    charSequences,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                            SignAction signAction = SignAction.findByDesc(String.valueOf(charSequence));
                            chooseSignAction.onChooseSignAction(signAction);
                        }
                    });
        } else {
            // As in trySign, any other status reports Cancel straight away.
            chooseSignAction.onChooseSignAction(defaultAction);
        }
    }
}
