/*
 * Shows a sign-in or sign-out button for one record, driven by a SignGroupField and its
 * ObjectData. bindField works out a SignStatus from the button option's action and the record's
 * status field, and setSignStatus then sets up the views; in a waiting state it also registers
 * locationListener to get a position. Tapping the button needs that position: it queries
 * risk-control data and then calls the repository's signIn or signOut. The success callback sets
 * status to the completed state before showSignResult animates the outcome and posts a SignInEvent
 * or SignOutEvent. setSignStatus uses views assigned in onCreateView, so that method must have run
 * first.
 */
package com.mibetra.fs.metadata.detail.groupfield;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.cheatrisk.CheatRisk;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.beans.fields.group.SignGroupField;
import com.mibetra.fs.metadata.commonviews.AnimLoadingButton;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.groupfield.base.BaseGroupFieldMView;
import com.mibetra.fs.metadata.detail.groupfield.riskcontrol.RiskControlBean;
import com.mibetra.fs.metadata.detail.groupfield.riskcontrol.RiskControlUtil;
import com.mibetra.fs.metadata.events.SignInEvent;
import com.mibetra.fs.metadata.events.SignOutEvent;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;

public class SignInMView extends BaseGroupFieldMView implements View.OnClickListener {
    private SignGroupField signField;
    private ViewGroup parent;
    private ObjectData objectData;
    private AnimLoadingButton signLoadingButton;
    private TextView signSuccessInfoText;
    private TextView addressText;
    private TextView signBtn;
    private View signLayout;
    private View locationBtn;
    private View addressLayout;
    private boolean animating = false;

    /**
     * Starts at NULL until bindField resolves it. The signIn and signOut success callbacks
     * overwrite it with the matching completed state.
     */
    private SignStatus status = SignStatus.NULL;

    /**
     * Risk-control results, reset by queryRiskAndSign before each attempt and copied into SignData
     * by the two build methods.
     */
    String deviceId;
    int cheatRiskType;
    String systemRiskTypeDesc;
    /**
     * Fetched from Shell on the first requestLocation that has permission. While it is null,
     * registering and unregistering do nothing.
     */
    private IFsMultiLocationManager locationManager = null;
    /**
     * Last fix accepted by updateLocation. While it is null, tapping the sign layout only shows a
     * toast.
     */
    private FsLocationResult location;

    public SignInMView(Context context, ViewGroup p) {
        super(context);
        parent = p;
    }

    /**
     * Converts the generic group field with to(SignGroupField.class) and applies the resolved
     * status at once. For a waiting state, that starts a location request.
     */
    public void bindField(GroupField temp, ObjectData objectData) {
        this.objectData = objectData;
        signField = temp.to(SignGroupField.class);
        setSignStatus(resolveSignStatus(objectData, signField));
    }

    @Override
    public void refreshData() {
        // Stops listening for any pending fix. A later setSignStatus with a waiting state
        // registers the listener again.
        unregisterLocationListener(locationListener);
    }

    /**
     * Chooses which field to read from the button option: action SignIn reads the sign-in status
     * field, and any other action reads the sign-out status field. Only the exact value complete
     * counts as done. For example, action SignIn with the field holding complete gives
     * HAVE_SIGN_IN, while any other value, including null, gives WAIT_SIGN_IN. A missing record,
     * option or field name yields NULL.
     */
    private SignStatus resolveSignStatus(ObjectData objectData, SignGroupField signField) {
        String sigInFieldName = signField.getSignInStatusField();
        String signOutStatusField = signField.getSignOutStatusField();
        ButtonOption buttonOption = signField.getButtonOption();
        if (objectData == null || buttonOption == null) {
            return SignStatus.NULL;
        }
        if ("SignIn".equals(buttonOption.action)) {
            if (TextUtils.isEmpty(sigInFieldName)) {
                return SignStatus.NULL;
            }

            if ("complete".equals(objectData.getString(sigInFieldName))) {
                return SignStatus.HAVE_SIGN_IN;
            } else {
                return SignStatus.WAIT_SIGN_IN;
            }

        } else {
            if (TextUtils.isEmpty(signOutStatusField)) {
                return SignStatus.NULL;
            }

            if ("complete".equals(objectData.getString(signOutStatusField))) {
                return SignStatus.HAVE_SIGN_OUT;
            } else {
                return SignStatus.WAIT_SIGN_OUT;
            }

        }
    }

    /**
     * Inflates the layout against parent without attaching it, caches the child views and wires
     * the loading button's two animation listeners.
     */
    protected View onCreateView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_sign_in_mview, parent, false);
        addressText = (TextView) inflate.findViewById(R.id.address_text);
        signBtn = (TextView) inflate.findViewById(R.id.sign_btn);
        signLayout = inflate.findViewById(R.id.sign_layout);
        signLoadingButton = (AnimLoadingButton) inflate.findViewById(R.id.sign_loading_view);
        // When the success image animation starts, the address row is removed and the info text
        // hidden. When it ends, the info text appears and fades in over 500 ms.
        signLoadingButton.setShowImgAnimationListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                addressLayout.setVisibility(View.GONE);
                signSuccessInfoText.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                signSuccessInfoText.setVisibility(View.VISIBLE);
                fadeInSuccessInfo();
            }
        });
        // After the revert animation, the current status is applied again. The address row fades
        // back in only if the sign layout is visible.
        signLoadingButton.setRevertAnimationListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                signSuccessInfoText.setVisibility(View.GONE);
                setSignStatus(status);
                if (signLayout.getVisibility() == View.VISIBLE) {
                    fadeInAddressLayout();
                }
            }
        });
        // This view and addressLayout are assigned after the listeners above are registered. That
        // works because those listeners only run once an animation plays.
        signSuccessInfoText = (TextView) inflate.findViewById(R.id.sign_success_info_text);
        locationBtn = inflate.findViewById(R.id.location_btn);
        addressLayout = inflate.findViewById(R.id.address_layout);
        signLayout.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        return inflate;
    }

    /**
     * NULL leaves the layout enabled without changing its text. Completed states hide the address
     * row and disable the layout. Waiting states request a location, show the address row and keep
     * the layout enabled. The label and start colour come from the enum entry.
     */
    public void setSignStatus(SignStatus status) {
        this.status = status;
        signSuccessInfoText.setVisibility(View.GONE);
        if (this.status == SignStatus.NULL) {
            signLayout.setEnabled(true);
        } else if (this.status == SignStatus.HAVE_SIGN_IN
                || this.status == SignStatus.HAVE_SIGN_OUT) {
            addressLayout.setVisibility(View.GONE);
            signBtn.setText(this.status.des);
            signLayout.setEnabled(false);
            signLoadingButton.setStartColor(this.status.bgColor);
        } else {
            // Each call with a waiting state registers locationListener again, and the listener
            // unregisters itself on its first callback.
            requestLocation(locationListener);
            addressLayout.setVisibility(View.VISIBLE);
            signBtn.setText(this.status.des);
            signLayout.setEnabled(true);
            signLoadingButton.setStartColor(this.status.bgColor);
        }
    }

    /**
     * Blocks touches on a hosting context that implements ITouchInterceptedView; onEnd in
     * showSignResult releases them.
     */
    public void startSignLoading() {
        setTouchIntercepted(true);
        signBtn.setVisibility(View.GONE);
        signLoadingButton.startLoading();
    }

    /**
     * onEnd posts an event only when a callback has already set status to a completed state. A
     * failure leaves status waiting, so it just releases touches.
     */
    public void showSignResult(boolean success) {
        playResultAnimation(success, new SignLoadingAnimationListener() {
            @Override
            public void onStart() {
                setTouchIntercepted(true);
            }

            @Override
            public void onEnd() {
                if (status == SignStatus.HAVE_SIGN_IN) {
                    PublisherEvent.post(new SignInEvent());
                } else if (status == SignStatus.HAVE_SIGN_OUT) {
                    PublisherEvent.post(new SignOutEvent());
                }
                setTouchIntercepted(false);
            }
        });
    }

    /**
     * Has an effect only when the context implements ITouchInterceptedView.
     */
    private void setTouchIntercepted(boolean intercepted) {
        if (getContext() instanceof ITouchInterceptedView) {
            ((ITouchInterceptedView) getContext()).interceptTouchDispatch(intercepted);
        }
    }

    /**
     * On failure, the button label reappears at once and onEnd runs synchronously. On success, the
     * label stays hidden for 1700 ms, then fades in while its text size goes from 12 to 17 to 16
     * dip over a 400 ms set. onEnd runs when that set ends.
     */
    public void playResultAnimation(boolean success, final SignLoadingAnimationListener listener) {
        animating = true;
        if (listener != null) {
            listener.onStart();
        }
        signLoadingButton.stopLoading(success);
        if (!success) {
            animating = false;
            signBtn.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onEnd();
            }
        } else {
            signBtn.setVisibility(View.GONE);
            signBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ObjectAnimator txAnim = ObjectAnimator.ofFloat(signBtn, "alpha", 0, 1);
                    // Three keyframes make the text overshoot: it grows from 12 past its final
                    // size to 17, then settles at 16.
                    final ValueAnimator sizeAnim = ValueAnimator.ofFloat(12, 17, 16);
                    sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            signBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
                            animating = false;
                        }
                    });
                    final AnimatorSet as = new AnimatorSet();
                    as.setDuration(400);
                    as.playTogether(txAnim, sizeAnim);
                    // Made visible before the set starts, so the alpha change from 0 is seen
                    // rather than the label popping in.
                    signBtn.setVisibility(View.VISIBLE);
                    as.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) {
                                listener.onEnd();
                            }
                        }
                    });
                    as.start();
                }
            }, 1700);
        }
    }

    private void fadeInSuccessInfo() {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(signSuccessInfoText, "alpha", 0, 1);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    private void fadeInAddressLayout() {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(addressLayout, "alpha", 0, 1);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    /**
     * Callbacks around playResultAnimation: onStart runs before the button stops loading, and
     * onEnd runs after the result animation finishes, or at once on failure.
     */
    public interface SignLoadingAnimationListener {
        void onStart();

        void onEnd();
    }

    /**
     * Without coarse-location permission, asks for it and calls itself again from the granted
     * callback. With permission, it gets the manager from Shell once and registers the given
     * listener.
     */
    public void requestLocation(final FsLocationListener fsLocationListener) {
        if (!PermissionExecuter.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new PermissionExecuter().requestPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {
                @Override
                public void exe() {
                    requestLocation(fsLocationListener);
                }
            });
        } else {
            if (locationManager == null) {
                locationManager = Shell.getLocationManager();
            }
            if (locationManager != null) {
                locationManager.registerLocationListener(fsLocationListener);
            }
        }
    }

    public void unregisterLocationListener(FsLocationListener listener) {
        if (locationManager != null) {
            locationManager.unRegisterLocationListener(listener);
        }
    }

    @Override
    public boolean isEmpty() {
        // Always returns false, so this field never counts as empty.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The sign layout needs a location fix before the risk query starts, while the location
        // button only asks for a new fix.
        if (v == signLayout) {
            if (location == null) {
                ToastUtils.show("签到异常，请重试, 没有获取到地址信息");
            } else {
                queryRiskAndSign();
            }
        } else if (v == locationBtn) {
            requestLocation(locationListener);
        }
    }

    /**
     * Shows the loading state, sends the sign-in request and records a business tick right after
     * sending, not after the result arrives. Success sets status before showSignResult, so its
     * onEnd posts SignInEvent. Failure shows the server message and leaves status waiting.
     */
    private void signIn() {
        if (objectData != null) {
            startSignLoading();
            MetaDataRepository.getInstance().signIn(buildSignInData(), new MetaDataSource.SignInCallBack() {
                @Override
                public void onSuccess() {
                    status = SignStatus.HAVE_SIGN_IN;
                    showSignResult(true);
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtils.show(errMsg);
                    showSignResult(false);
                }
            });
            MetaDataBizTick.tickDetail(MetaDataBizOpID.SignIn, objectData.getObjectDescribeApiName(), objectData.getID());
        }
    }

    /**
     * Both builders copy the same record id, describe name, version, device id and risk
     * description. They differ only in whether the location goes into the sign-in or the sign-out
     * location info.
     */
    private SignData buildSignInData() {
        SignData signData = new SignData(signField);
        signData.setId(objectData.getID());
        signData.setSignInLocationInfo(location);
        signData.setDeviceId(deviceId);
        signData.setSystemRiskTypeDesc(systemRiskTypeDesc);
        signData.setObjectDescribeApiName(objectData.getObjectDescribeApiName());
        signData.setVersion(objectData.getVersion());
        return signData;
    }

    private SignData buildSignOutData() {
        SignData signData = new SignData(signField);
        signData.setId(objectData.getID());
        signData.setSignOutLocationInfo(location);
        signData.setDeviceId(deviceId);
        signData.setSystemRiskTypeDesc(systemRiskTypeDesc);
        signData.setObjectDescribeApiName(objectData.getObjectDescribeApiName());
        signData.setVersion(objectData.getVersion());
        return signData;
    }

    /**
     * Works the same way as signIn for the sign-out action, setting HAVE_SIGN_OUT on success.
     */
    private void signOut() {
        if (objectData != null) {
            startSignLoading();
            MetaDataRepository.getInstance().signOut(buildSignOutData(), new MetaDataSource.SignOutCallBack() {
                @Override
                public void onSuccess() {
                    status = SignStatus.HAVE_SIGN_OUT;
                    showSignResult(true);
                }

                @Override
                public void onFailure(String errMsg) {
                    ToastUtils.show(errMsg);
                    showSignResult(false);
                }
            });
            MetaDataBizTick.tickDetail(MetaDataBizOpID.SignOut, objectData.getObjectDescribeApiName(), objectData.getID());
        }
    }

    /**
     * Delegates to the context when it implements ILoadingView; otherwise nothing is shown.
     */
    @Override
    public void showLoadingView() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).showLoading();
        }
    }

    @Override
    public void dismissLoadingView() {
        Context context = getContext();
        if (context != null && context instanceof ILoadingView) {
            ((ILoadingView) context).dismissLoading();
        }
    }

    /**
     * 处理定位监听
     */
    private FsLocationListener locationListener = new FsLocationListener() {
        // Unregisters itself before handling the result, which makes each request one-shot. Result
        // code 0 with a non-null location is stored and passed on to resolve an address name. Any
        // other code shows a failure toast and keeps the previous location.
        public void onLocationReceived(FsLocationResult location, int resultCode) {
            CrmLog.d("SignInMView", "onLocationReceived: " + location);
            unregisterLocationListener(locationListener);
            switch (resultCode) {
                case 0:
                    if (location != null) {
                        updateLocation(location, false);
                    }
                    break;
                default:
                    CrmLog.w("SignInMView", "onLocationReceived fail, resultCode= " + resultCode);
                    ToastUtils.show("定位失败");
                    break;
            }
        }
    };

    /**
     * A null location hides the address text. With hasFeatureName set, the stored name is shown
     * directly; otherwise an UpdateFeatureNameTask looks it up in the background. The location is
     * stored at once, so signing can go ahead before the name arrives.
     */
    public void updateLocation(FsLocationResult location, boolean hasFeatureName) {
        this.location = location;
        if (this.location == null) {
            addressText.setVisibility(View.GONE);
        } else if (hasFeatureName) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(location.getFeatureName());
        } else {
            UpdateFeatureNameTask task = new UpdateFeatureNameTask();
            task.execute(location);
        }
    }

    /**
     * Clears the risk fields first so an earlier result is not reused, then queries risk control.
     * Both success and failure go on to doSign; after a failure, the request carries an empty
     * deviceId and a null description.
     */
    private void queryRiskAndSign() {
        deviceId = "";
        cheatRiskType = 0;
        systemRiskTypeDesc = null;
        RiskControlUtil.queryRiskControl(getContext(), new RiskControlUtil.QueryRiskControlListner() {

            @Override
            public void onSuccess(RiskControlBean bean) {
                deviceId = bean.deviceId;
                CheatRisk cheatRisk = bean.cheatRisk;
                cheatRiskType = cheatRisk.cheatRiskType;
                systemRiskTypeDesc = cheatRisk.cheatRiskDesc;
                doSign();

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.show(errorMessage);
                doSign();
            }
        });
    }

    /**
     * Checks the location again because doSign runs after the asynchronous risk query. Only
     * waiting states send a request; NULL and completed states do nothing.
     */
    private void doSign() {
        if (location == null) {
            ToastUtils.show("签到异常，请重试, 没有获取到地址信息");
        } else {
            if (status == SignStatus.WAIT_SIGN_IN) {
                signIn();
            } else if (status == SignStatus.WAIT_SIGN_OUT) {
                signOut();
            }
        }
    }

    /**
     * Async task to look up the feature name of a location.
     */
    private class UpdateFeatureNameTask extends AsyncTask<FsLocationResult, Void, ArrayList<FsLocationResult>> {

        @Override
        protected ArrayList<FsLocationResult> doInBackground(FsLocationResult... params) {
            return searchAddress(params);
        }

        @Override
        protected void onPostExecute(ArrayList<FsLocationResult> fsLocationResults) {
            applyFeatureName(fsLocationResults);
        }

        protected ArrayList<FsLocationResult> searchAddress(FsLocationResult... params) {
            return locationManager.searchAddress(params[0]);
        }

        /**
         * Takes the first non-empty feature name in list order. For example, results whose names
         * are empty and then a street name use the street name. The name is also written into the
         * stored location, the same object later placed in SignData. If no name is found, the
         * address text is made visible with its previous text.
         */
        protected void applyFeatureName(ArrayList<FsLocationResult> fsLocationResults) {
            super.onPostExecute(fsLocationResults);
            addressText.setVisibility(View.VISIBLE);
            String   featureName   = "";
            if (fsLocationResults != null && fsLocationResults.size() != 0) {
                for (FsLocationResult item : fsLocationResults) {
                    if (!TextUtils.isEmpty(item.getFeatureName())) {
                        featureName = item.getFeatureName();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(featureName)) {
                location.setFeatureName(featureName);
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(featureName);
            }
        }
    }
}
