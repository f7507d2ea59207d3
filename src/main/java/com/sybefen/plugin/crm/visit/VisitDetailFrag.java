/*
 * Adds a sign-in/sign-out panel to a visit detail page and drives it from the visit's sign state.
 * updateVisitInfo stores the visit and uses isAssistVisit to choose between the signStatus path
 * and the assistSignStatus path. In a waiting state it requests a device fix into locationResult.
 * A tap then either signs directly, checks distance against the customer location, or opens an
 * address picker first. A picked address is posted as an event, shown in the customer-location
 * item and uploaded, and the distance check resumes if signing was waiting on it. createExtraView
 * must run before any other view method, and setPresenter before onDetailBound or any tap.
 */
package com.sybefen.plugin.crm.visit;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.location.api.FsLocationListener;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.location.api.IFsMultiLocationManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.multiaddress.SelectAddressAct;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.AssistSignStatus;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitLocationResult;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;
import com.sybefen.plugin.crm.visit.contracts.VisitDetailContract;
import com.sybefen.plugin.crm.visit.event.SelectCustomerAddressEvent;
import com.sybefen.plugin.crm.visit.reconstruct.UpdateFeatureNameTask;
import com.sybefen.plugin.crm.visit.reconstruct.VisitCheckDistanceHelper;
import com.sybefen.plugin.crm.visit.reconstruct.VisitSignHelper;
import com.sybefen.plugin.crm.visit.views.VisitSignLoadingView;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class VisitDetailFrag extends BaseObjDetailFrag<VisitInfo> {
    /**
     * onStart fires when playSignAnimation begins. onEnd fires at once on failure, or when the
     * success animation set ends.
     */
    public interface SignLoadingAnimationListener {
        void onStart();

        void onEnd();
    }

    /**
     * The visit last passed to updateVisitInfo, and null before that. Taps, the location upload
     * and the assist sign calls all read it.
     */
    private VisitInfo visitInfo;

    private VisitDetailContract.Presenter presenter;

    @Override
    public void onDetailBound(VisitInfo detail, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        // Needs setPresenter to have run; otherwise this call throws NullPointerException.
        presenter.go2InfoPage();
    }

    @Override
    public String getCustomerId(VisitInfo visitInfo) {
        return visitInfo == null ? null : visitInfo.customerId;
    }

    @Override
    public String getCustomerName(VisitInfo visitInfo) {
        return visitInfo == null ? null : visitInfo.mShowCustomerName;
    }

    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Visit;
    }

    private TextView addressText;
    private TextView signButton;
    private View signLayout;
    private View addressLayout;
    /**
     * Latest device fix, null until a successful location callback arrives. It is handed to every
     * presenter sign call and to both address pickers.
     */
    private FsLocationResult locationResult;
    private View signContainer;
    private VisitSignLoadingView signLoadingView;
    private TextView signSuccessInfoText;

    @Override
    public View createExtraView() {
        // Inflated without a parent; the root becomes signContainer, so hiding it hides the whole
        // sign panel.
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_visit_detail, null, false);
        signContainer = view;
        addressText = (TextView) view.findViewById(R.id.address_text);
        signButton = (TextView) view.findViewById(R.id.sign_btn);
        signLayout = view.findViewById(R.id.sign_layout);

        signLoadingView = (VisitSignLoadingView) view.findViewById(R.id.sign_loading_view);
        // On start of the success animation the address row is removed and the success text is
        // made INVISIBLE, which keeps its layout space. On end the text is shown and faded in.
        signLoadingView.setShowImgAnimationListener(new AnimatorListenerAdapter() {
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
                fadeInSignSuccessInfo();
            }
        });
        // After a revert, the current status is rendered again, which restores button text,
        // enabled state and address row. The address only fades in if the sign layout is visible.
        signLoadingView.setRevertAnimationListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                signSuccessInfoText.setVisibility(View.GONE);
                if (isAssistVisit) {
                    showAssistSignStatus(assistSignStatus);
                } else {
                    showSignStatus(signStatus);
                }
                if (signLayout.getVisibility() == View.VISIBLE) {
                    fadeInAddress();
                }
            }
        });
        // The listeners above read these fields only when an animation fires, so they can be
        // assigned after the listeners are registered.
        signSuccessInfoText = (TextView) view.findViewById(R.id.sign_success_info_text);

        locationBtn = view.findViewById(R.id.location_btn);
        addressLayout = view.findViewById(R.id.address_layout);

        // The fragment itself handles clicks; onClick tells the two views apart by identity.
        signLayout.setOnClickListener(this);
        locationBtn.setOnClickListener(this);
        return view;
    }

    public void showSignLoading() {
        // The button is hidden so the loading view takes its place until playSignAnimation stops
        // it.
        signButton.setVisibility(View.GONE);
        signLoadingView.startLoading();
    }

    /**
     * Set while a sign-result animation runs, so updateVisitInfo does not show the button in the
     * middle of it.
     */
    private boolean signAnimating = false;

    /**
     * On failure the loading view stops, the button returns at once and onEnd fires synchronously.
     * On success the button stays hidden for 1700 ms. It then fades in while its text size goes
     * 12, 17, 16 dip over 400 ms, and onEnd fires when the set ends.
     */
    public void playSignAnimation(boolean isSuccess, final SignLoadingAnimationListener listener) {
        signAnimating = true;
        if (listener != null) listener.onStart();
        signLoadingView.stopLoading(isSuccess);
        if (!isSuccess) {
            signAnimating = false;
            signButton.setVisibility(View.VISIBLE);
            if (listener != null) listener.onEnd();
        } else {
            signButton.setVisibility(View.GONE);
            signButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ObjectAnimator alphaAnim = ObjectAnimator.ofInt(signButton, "alpha", 0, 1);
                    // Keyframes overshoot to 17 dip and settle at 16 dip across the 400 ms
                    // duration.
                    ValueAnimator sizeAnim = ValueAnimator.ofFloat(12.0f, 17.0f, 16f);
                    sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float size = (Float) animation.getAnimatedValue();
                            signButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                            // The flag is cleared from the first size frame, not when the set
                            // ends.
                            signAnimating = false;
                        }
                    });
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.setDuration(400);
                    animSet.playTogether(alphaAnim, sizeAnim);
                    // Made visible just before start so the animated frames are drawn.
                    signButton.setVisibility(View.VISIBLE);
                    animSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (listener != null) listener.onEnd();
                        }
                    });
                    animSet.start();
                }
            }, 1700L);
        }
    }

    private void fadeInSignSuccessInfo() {
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(signSuccessInfoText, "alpha", 0, 1);
        showAlpha.setDuration(500);
        showAlpha.start();
    }

    private void fadeInAddress() {
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(addressLayout, "alpha", 0, 1);
        showAlpha.setDuration(500);
        showAlpha.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The visit is stored as a Serializable argument under "visit_info".
     */
    public static VisitDetailFrag newInstance(VisitInfo visitInfo) {
        VisitDetailFrag fragment = new VisitDetailFrag();
        Bundle args = new Bundle();
        args.putSerializable("visit_info", visitInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Main refresh entry; a null visitInfo is ignored. When
     * VisitUtils.isOnlySecondTrue(isAssistVisit, isFastSelling) is true, no status is rendered and
     * the whole sign panel is hidden. Otherwise the matching status is rendered and the panel is
     * hidden only for the NULL status. The customer-location item is refreshed in both cases.
     */
    public void updateVisitInfo(VisitInfo visitInfo, List<AllAuthData> allAuthDatas, VisitExtendBean detailBean) {
        if (visitInfo != null) {
            // A null detailBean counts as not fast selling.
            boolean isFastSelling = detailBean != null && detailBean.mIsFastSelling;
            this.visitInfo = visitInfo;
            isAssistVisit = VisitUtils.isAssistVisit(visitInfo);
            super.refreshDetail(visitInfo);
            //如果没有动画没有执行，则显示签到按钮
            if (!signAnimating) {
                signButton.setVisibility(View.VISIBLE);
            }
            if (!VisitUtils.isOnlySecondTrue(isAssistVisit, isFastSelling)) {
                if (isAssistVisit) {
                    showAssistSignStatus(AssistSignStatus.getStatusByKey(visitInfo.assistVisit.getAssistSignStatus()));
                } else {
                    showSignStatus(SignStatus.getStatusByKey(visitInfo.signStatus));
                }
            }

            updateCustomerLocationItem(visitInfo, allAuthDatas);

            if (VisitUtils.isOnlySecondTrue(isAssistVisit, isFastSelling)) {
                signContainer.setVisibility(View.GONE);
            } else {
                if (isAssistVisit) {
                    // Reads the status field that the show call above just stored.
                    signContainer.setVisibility(assistSignStatus == AssistSignStatus.NULL ? View.GONE : View.VISIBLE);
                } else {
                    signContainer.setVisibility(signStatus == SignStatus.NULL ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    /**
     * The first call creates the item and caches it in fieldViews under "客户定位"; later calls only
     * update its text and active state. The click listener keeps the canChange and visitInfo
     * captured at creation, so later permission changes reach it only through setItemActive.
     */
    private void updateCustomerLocationItem(final VisitInfo visitInfo, List<AllAuthData> allAuthDatas) {
        // 没有定位时，客户定位显示“无定位信息”
        String address;
        if (VisitUtils.hasLocation(visitInfo, customerLocation)) {
            address = visitInfo.customerAddress;
        } else {
            address = "无定位信息";
        }
        if (fieldViews.containsKey("客户定位")) {
            fieldViews.get("客户定位").setText(address);
            setItemActive("客户定位", VisitUtils.canChangeLocation(visitInfo, allAuthDatas));
        } else {
            final boolean canChange = VisitUtils.canChangeLocation(visitInfo, allAuthDatas);
            TextView textView = addInfoItem("客户定位", address,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (canChange) {
                                // Cleared so that the upload after this pick does not go on to
                                // sign.
                                needSelectAddress = false;
                                startActivityForResult(SelectAddressAct.getIntent(activity, visitInfo.customerId, visitInfo.customerName,
                                        "选择定位", null, true), SELECT_ADDRESS_REQUEST_CODE);
                            }
                        }
                    }, canChange);
            fieldViews.put("客户定位", textView);
        }
    }

    /**
     * Does nothing while customerLocation is null. The item text changes before the server
     * replies. The sign step resumes only on a successful result, and only if a tap set
     * needSelectAddress.
     */
    private void uploadCustomerLocation() {
        if (customerLocation != null) {
            TextView textView = fieldViews.get("客户定位");
            if (textView != null) {
                textView.setText(customerLocation.getAddress());
            }
            // Coordinates are sent as String.valueOf of the stored numbers.
            VisitService.updateVisitLocation(visitInfo.visitId, customerLocation.getAddress(),
                    String.valueOf(customerLocation.getLongitude()), String.valueOf(customerLocation.getLatitude()),
                    new WebApiExecutionCallbackWrapper<UpdateVisitLocationResult>(UpdateVisitLocationResult.class) {
                        @Override
                        public void showToast(String msg) {
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void handleResult(UpdateVisitLocationResult result) {
                            if (needSelectAddress) {
                                checkDistanceAndSign();
                            }
                        }
                    });
        }
    }

    /**
     * Stores the status and lays out the panel in one of three cases. NULL hides the panel.
     * HAVE_SIGN_IN or HAVE_SIGN_OUT shows the status text with the address row hidden and taps
     * disabled. Any other status starts a location request so locationResult is ready, shows the
     * address row and enables taps. Non-NULL cases also set the loading view's start colour to the
     * status colour.
     */
    public void showSignStatus(SignStatus signStatus) {
        this.signStatus = signStatus;
        signSuccessInfoText.setVisibility(View.GONE);
        signContainer.setVisibility(View.VISIBLE);
        if (this.signStatus == SignStatus.NULL) {
            signContainer.setVisibility(View.GONE);
            signLayout.setEnabled(true);
        } else if (this.signStatus == SignStatus.HAVE_SIGN_IN || this.signStatus == SignStatus.HAVE_SIGN_OUT) {
            addressLayout.setVisibility(View.GONE);
            signButton.setText(this.signStatus.des);
            signLayout.setEnabled(false);
            signLoadingView.setStartColor(this.signStatus.bgColor);
        } else {
            // Each call in a waiting state registers the listener again; the listener removes
            // itself on its first callback.
            requestLocation(locationListener);
            addressLayout.setVisibility(View.VISIBLE);
            signButton.setText(this.signStatus.des);
            signLayout.setEnabled(true);
            signLoadingView.setStartColor(this.signStatus.bgColor);
        }
    }

    /**
     * Same three cases as showSignStatus, applied to the assist status field.
     */
    public void showAssistSignStatus(AssistSignStatus assistSignStatus) {
        this.assistSignStatus = assistSignStatus;
        signSuccessInfoText.setVisibility(View.GONE);
        signContainer.setVisibility(View.VISIBLE);
        if (this.assistSignStatus == AssistSignStatus.NULL) {
            signContainer.setVisibility(View.GONE);
            signLayout.setEnabled(true);
        } else if (this.assistSignStatus == AssistSignStatus.HAVE_SIGN_IN || this.assistSignStatus == AssistSignStatus.HAVE_SIGN_OUT) {
            addressLayout.setVisibility(View.GONE);
            signButton.setText(this.assistSignStatus.des);
            signLayout.setEnabled(false);
            signLoadingView.setStartColor(this.assistSignStatus.bgColor);
        } else {
            requestLocation(locationListener);
            addressLayout.setVisibility(View.VISIBLE);
            signButton.setText(this.assistSignStatus.des);
            signLayout.setEnabled(true);
            signLoadingView.setStartColor(this.assistSignStatus.bgColor);
        }
    }

    /**
     * Shows the distance dialog for the current mode; confirming signs, cancelling does nothing.
     */
    public void checkDistanceThenSign(double distance, int limitDistance) {
        if (isAssistVisit) {
            VisitCheckDistanceHelper.showAssistSignDistanceDialog((FragmentActivity) activity, distance, limitDistance,
                    assistSignStatus, new VisitCheckDistanceHelper.IVisitCheckDistance() {
                        @Override
                        public void onConfirm() {
                            assistSignInOrOut();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            VisitCheckDistanceHelper.showSignDistanceDialog((FragmentActivity) activity, distance, limitDistance,
                    signStatus, new VisitCheckDistanceHelper.IVisitCheckDistance() {
                        @Override
                        public void onConfirm() {
                            signInOrOut();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * The success text is set before the presenter call so the success animation shows the right
     * wording. Other statuses do nothing. locationResult may be null here when reached through a
     * direct-sign choice.
     */
    private void signInOrOut() {
        if (signStatus == SignStatus.WAIT_SIGN_IN) {
            signSuccessInfoText.setText("签到成功!");
            presenter.signIn(locationResult);
        } else if (signStatus == SignStatus.WAIT_SIGN_OUT) {
            signSuccessInfoText.setText("签退成功!");
            presenter.signOut(locationResult);
        }
    }

    private void assistSignInOrOut() {
        if (assistSignStatus == AssistSignStatus.WAIT_SIGN_IN) {
            signSuccessInfoText.setText("签到成功!");
            presenter.assistSignIn(locationResult, visitInfo);
        } else if (assistSignStatus == AssistSignStatus.WAIT_SIGN_OUT) {
            signSuccessInfoText.setText("签退成功!");
            presenter.assistSignOut(locationResult, visitInfo);
        }
    }

    public void setPresenter(VisitDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Obtained from Shell on the first permitted requestLocation; while null, stopLocation skips
     * unregistering.
     */
    private IFsMultiLocationManager locationManager = null;

    /**
     * A null result hides the address text. With isFeatureExist the feature name is shown
     * directly. Otherwise an async task looks it up, and a non-empty name is written into
     * locationResult and shown; an empty name leaves the text unchanged.
     */
    public void updateLocation(FsLocationResult result, boolean isFeatureExist) {
        locationResult = result;
        if (locationResult == null) {
            addressText.setVisibility(View.GONE);
        } else {
            if (isFeatureExist) {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(result.getFeatureName());
            } else {
                UpdateFeatureNameTask task = new UpdateFeatureNameTask(locationManager, new UpdateFeatureNameTask.IGetFeatureName() {
                    @Override
                    public void onGetFeatureName(String featureName) {
                        if (!TextUtils.isEmpty(featureName)) {
                            locationResult.setFeatureName(featureName);
                            addressText.setVisibility(View.VISIBLE);
                            addressText.setText(featureName);
                        }
                    }
                });
                task.execute(result);
            }
        }
    }

    /**
     * Without coarse location permission, it asks and calls itself again once granted; otherwise
     * it registers the listener.
     */
    public void requestLocation(final FsLocationListener listener) {
        if (!PermissionExecuter.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new PermissionExecuter().requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, new GrantedExecuter() {
                @Override
                public void exe() {
                    requestLocation(listener);
                }
            });
        } else {
            if (locationManager == null) {
                locationManager = Shell.getLocationManager();
            }
            locationManager.registerLocationListener(listener);
        }
    }

    /**
     * Chooses between the assist and normal branches in every status, sign and distance method.
     */
    private boolean isAssistVisit = false;
    private SignStatus signStatus = SignStatus.NULL;
    private AssistSignStatus assistSignStatus = AssistSignStatus.NULL;
    private View locationBtn;
    /**
     * Item key to its value TextView, filled by updateCustomerLocationItem.
     */
    private HashMap<String, TextView> fieldViews = new HashMap<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the shared listener so no callback reaches a destroyed fragment.
        stopLocation(locationListener);
    }

    public void stopLocation(FsLocationListener listener) {
        if (locationManager != null) {
            locationManager.unRegisterLocationListener(listener);
        }
    }

    /**
     * One-shot: unregisters itself first, so each requestLocation yields at most one update.
     * Status 0 with a non-null result is handled as success and has its feature name looked up.
     * Any other status is logged and toasted.
     */
    private FsLocationListener locationListener = new FsLocationListener() {
        @Override
        public void onLocationReceived(FsLocationResult result, int locationStatus) {
            CrmLog.d(tag, "onLocationReceived: " + result);
            stopLocation(this);
            switch (locationStatus) {
                case 0:
                    if (result != null) {
                        updateLocation(result, false);
                    }
                    break;

                default:
                    CrmLog.w(tag, "onLocationReceived fail, resultCode= " + locationStatus);
                    ToastUtils.show(getResources().getString(R.string.locate_failed_error));
                    break;
            }
        }
    };

    /**
     * For the sign layout, when VisitUtils.hasLocation is false a helper dialog lets the user
     * choose an action; otherwise the distance check runs. The location button records a tracking
     * event. It then requests a fix if none exists yet, or opens the sign-address picker with
     * request code 238.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == signLayout) {
            if (isAssistVisit) {
                if (!VisitUtils.hasLocation(visitInfo, customerLocation)) {
                    VisitSignHelper.trySignAssist((FragmentActivity) activity, assistSignStatus, visitInfo.visitId,
                            new VisitSignHelper.IChooseSignAction() {
                                @Override
                                public void onChooseSignAction(VisitSignHelper.SignAction signAction) {
                                    // The assist path acts only on direct sign choices; any other
                                    // choice does nothing here.
                                    if (VisitSignHelper.SignAction.DirSignin == signAction ||
                                            VisitSignHelper.SignAction.DirSignout == signAction) {
                                        assistSignInOrOut();
                                    }
                                }
                            });
                } else {
                    checkDistanceAndSign();
                }
            } else {
                if (!VisitUtils.hasLocation(visitInfo, customerLocation)) {
                    VisitSignHelper.trySign((FragmentActivity) activity, signStatus, visitInfo.visitId, new VisitSignHelper.IChooseSignAction() {
                        @Override
                        public void onChooseSignAction(VisitSignHelper.SignAction signAction) {
                            if (VisitSignHelper.SignAction.DirSignin == signAction ||
                                    VisitSignHelper.SignAction.DirSignout == signAction) {
                                signInOrOut();
                            } else if (VisitSignHelper.SignAction.LocAndSignin == signAction ||
                                    VisitSignHelper.SignAction.LocAndSignout == signAction) {
                                // Flags the pending sign and opens the picker with the current
                                // fix. After a pick, the event triggers the upload, and its
                                // success handler calls checkDistanceAndSign.
                                needSelectAddress = true;
                                startActivityForResult(SelectAddressAct.getIntent(activity, visitInfo.customerId, visitInfo.customerName,
                                        "维护定位", locationResult, true), SELECT_ADDRESS_REQUEST_CODE);
                            }
                        }
                    });
                } else {
                    checkDistanceAndSign();
                }
            }
        } else if (view == locationBtn) {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.Location,
                    presenter.getObjApiName(), presenter.getObjectId());
            if (locationResult == null) {
                requestLocation(locationListener);
            } else {
                Shell.selectSignAddress(activity, locationResult, 238);
            }
        }
    }

    /**
     * Without a fix it only shows a toast. Otherwise it hands the current status, visit, customer
     * location, fix and presenter to the helper for the active mode.
     */
    private void checkDistanceAndSign() {
        if (locationResult == null) {
            ToastUtils.show("签到异常，请重试, 没有获取到地址信息");
        } else {
            if (isAssistVisit) {
                VisitCheckDistanceHelper.checkAssistLocationDistance(assistSignStatus, visitInfo, customerLocation, locationResult, presenter);
            } else {
                VisitCheckDistanceHelper.checkLocationDistance(signStatus, visitInfo, customerLocation, locationResult, presenter);
            }
        }
    }

    /**
     * True only between a locate-and-sign choice and the upload that resumes signing.
     */
    private boolean needSelectAddress = false;

    /**
     * Handles only RESULT_OK for SELECT_ADDRESS_REQUEST_CODE with non-null data; code 238 is not
     * handled here. It posts an event instead of uploading directly, and the subscriber in
     * createSubscribers performs the upload on the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_ADDRESS_REQUEST_CODE) {
            if (data != null) {
                customerLocation = (CustomerLocationInfo) data.getSerializableExtra("address_data");
                PublisherEvent.post(new SelectCustomerAddressEvent(customerLocation));
            }
        }
    }

    /**
     * 0x4001 is 16385, which fits the lower 16 bits that support-library fragments allow for
     * request codes.
     */
    private static final int SELECT_ADDRESS_REQUEST_CODE = 0X4001;
    private CustomerLocationInfo customerLocation;

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        // Sets customerLocation from the event and uploads it, so any posted
        // SelectCustomerAddressEvent updates this visit.
        subscribers.add(new MainSubscriber<SelectCustomerAddressEvent>() {
            @Override
            public void onEventMainThread(SelectCustomerAddressEvent event) {
                customerLocation = event.getLocation();
                uploadCustomerLocation();
            }
        });
        return subscribers;
    }
}
