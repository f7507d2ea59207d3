/*
 * Shows a list of visits on the shared visit map screen and lets the user reorder them as a route.
 * The static getIntent puts the visits, counts, user, date, query info and filter into extras.
 * initExtraView reads them back, lets an optional RoutePlanConfig replace the date and list, then
 * builds a DVisitFrag with that list and places it in the extra container. Most bus subscribers
 * from onGetEvents only raise needRefresh so that onResume reloads the fragment; others start
 * navigation or forward list selections. setEditMode switches the title bar between a browse state
 * and a drag-to-reorder state, and an edit event returns the current order as the activity result.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.RideRouteResult;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.AddVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.EditVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.event.visit.FinishEvent;
import com.mibetra.fs.pluginapi.crm.event.visit.config.RoutePlanConfig;
import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.event.AbolishOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.ChangeOwnerOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.RecoverOpsEvent;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;
import com.sybefen.plugin.crm.visit.adapters.VisitSpecialAdapter;
import com.sybefen.plugin.crm.visit.event.DVisitMapRangeChangedEvent;
import com.sybefen.plugin.crm.visit.event.GoNavigationEvent;
import com.sybefen.plugin.crm.visit.event.ReuseEvent;
import com.sybefen.plugin.crm.visit.event.SelectVisitItemEvent;
import com.sybefen.plugin.crm.visit.event.SignInSuccessAndIsCopyAddress;
import com.sybefen.plugin.crm.visit.event.SignOutSuccessAndIsCopyAddress;
import com.sybefen.plugin.crm.visit.frags.DVisitFrag;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DVisitMapAct extends BaseVisitMapAct {
    private static final long MIN_CLICK_INTERVAL = 1000;
    private User mUser;
    private Date mDate;
    private CommonQueryInfo mCommonQueryInfo;
    /**
     * Set by the bus subscribers and read in onResume. Nothing here clears it, so once it is set,
     * every later resume reloads the visits.
     */
    private boolean needRefresh = false;
    /**
     * Holds the last text passed to updateTitleSubTxt, even when that text was empty and no view
     * was created.
     */
    private String mSubTitleString;
    private SizeControlTextView mtvCenterSubText;
    private SizeControlTextView mMainTitleText;
    /**
     * Finished and total visit counts from the launching intent. Both are 0 when absent, and both
     * are passed unchanged to DVisitFrag.newInstance.
     */
    private int mFinished;
    private int mTotal;
    private int mFilterKey;
    private boolean mIsEditMode = false;
    /**
     * Rows for the list adapter. They come from the intent, or are rebuilt from a RoutePlanConfig
     * when it carries a non-empty list.
     */
    private List<VisitInfoWrapper> mDataWrappers;
    /**
     * Created only in initExtraView and stays null if the activity started without an intent,
     * which is why most handlers check it before use.
     */
    private DVisitFrag mFragment;

    private RelativeLayout mLayoutTopMap;
    private RelativeLayout guideLayoutOne;
    private RelativeLayout guideLayoutTwo;
    private RelativeLayout guideLayoutThree;

    private static final String VISIT_INFO_DATA = "visit_info_data";
    private static final String VISIT_FINISHED_KEY = "visit_finished_key";
    private static final String VISIT_TOTAL_KEY = "visit_total_key";
    private static final String CHOOSED_PERSON_KEY = "choosed_person_key";
    private static final String CHOOSED_DATE_KEY = "choosed_date_key";
    private static final String COMMON_QUERY_INFO_KEY = "common_query_info_key";
    private static final String FILTER_KEY = "filter_key";

    private static final String VISIT_MAP_IS_FIRST = "visit_map_isfirst";
    private static final String FOLLOW_CUSTOMER_FILE = "follow_customer_file";

    private long mLastChangeModeTime = 0;

    /**
     * Stores every argument under the keys that initExtraView reads back. The visit list is an
     * ArrayList, so it goes in as a Serializable extra, and the User, Date and CommonQueryInfo are
     * likewise read back with getSerializableExtra.
     */
    public static Intent getIntent(Context context, ArrayList<VisitInfoWrapper> visitInfos, int finished, int total,
                                   User user, Date date, CommonQueryInfo queryInfo, int filterKey) {
        Intent intent = new Intent(context, DVisitMapAct.class);
        intent.putExtra(VISIT_INFO_DATA, visitInfos);
        intent.putExtra(VISIT_FINISHED_KEY, finished);
        intent.putExtra(VISIT_TOTAL_KEY, total);
        intent.putExtra(CHOOSED_PERSON_KEY, user);
        intent.putExtra(CHOOSED_DATE_KEY, date);
        intent.putExtra(COMMON_QUERY_INFO_KEY, queryInfo);
        intent.putExtra(FILTER_KEY, filterKey);
        return intent;
    }

    @Override
    protected void initExtraView(LinearLayout linearLayoutExtra) {
        super.initExtraView(linearLayoutExtra);
        // With no intent, every field keeps its default and no fragment is added.
        if (getIntent() == null) {
            return;
        }
        // Unchecked cast of the serialized list; it is null when the extra is absent.
        mDataWrappers = (List<VisitInfoWrapper>) getIntent().getSerializableExtra(VISIT_INFO_DATA);
        mFinished = getIntent().getIntExtra(VISIT_FINISHED_KEY, 0);
        mTotal = getIntent().getIntExtra(VISIT_TOTAL_KEY, 0);
        mUser = (User) getIntent().getSerializableExtra(CHOOSED_PERSON_KEY);
        mDate = (Date) getIntent().getSerializableExtra(CHOOSED_DATE_KEY);
        mCommonQueryInfo = (CommonQueryInfo) getIntent().getSerializableExtra(COMMON_QUERY_INFO_KEY);
        mFilterKey = getIntent().getIntExtra(FILTER_KEY, 0);
        // Runs after the plain extras so a RoutePlanConfig can overwrite mDate and mDataWrappers.
        // Runs before the fragment is built so the adapter gets the final list.
        parseRoutePlanConfig(getIntent());
        mFragment = DVisitFrag.newInstance(1, mFinished, mTotal, mUser);
        mFragment.setListAdapter(new VisitSpecialAdapter(mContext, mDataWrappers, 2));
        mFragment.applyFilter(mCommonQueryInfo, mFilterKey);
        // commitAllowingStateLoss lets the replace go through even after the state was saved, at
        // the cost that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_extra_container, mFragment).commitAllowingStateLoss();
        // The main title must come before the subtitle: the first updateMainTitle call clears the
        // middle layout, which would drop a subtitle added earlier.
        updateMainTitle("\u8def\u7ebf\u89c4\u5212");
        // mIsEditMode starts false, so the title bar opens with the back action and the reorder
        // action.
        setEditMode(mIsEditMode);
        if (mDate != null) {
            // M and d are not padded, so month 3 and day 5 print as 3 and 5 rather than 03 and 05.
            // The format uses the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5");
            updateTitleSubTxt(sdf.format(mDate));
        }
    }

    /**
     * Reads the optional KEY_ROUTEPLAN_CONFIG extra. When the config is present, its title date
     * always replaces mDate, even when that date is null, but its visit list replaces
     * mDataWrappers only when the list is non-empty. Each wrapper starts unselected with a 1-based
     * index and a 0-based position, so the third visit gets index 3 and position 2.
     */
    private void parseRoutePlanConfig(Intent intent) {
        RoutePlanConfig routePlanConfig = (RoutePlanConfig) intent.getSerializableExtra("KEY_ROUTEPLAN_CONFIG");
        if (routePlanConfig != null) {
            mDate = routePlanConfig.getTitleDate();
            List<VisitInfo> newVisitList = routePlanConfig.getVisitList();
            if (newVisitList != null && !newVisitList.isEmpty()) {
                mDataWrappers = new ArrayList<>();
                int length = newVisitList.size();
                for (int i = 0; i < length; i++) {
                    VisitInfoWrapper wrapper = new VisitInfoWrapper();
                    wrapper.visitInfo = newVisitList.get(i);
                    wrapper.isSelected = false;
                    wrapper.index = i + 1;
                    wrapper.position = i;
                    mDataWrappers.add(wrapper);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when an event marked the list stale and the fragment exists.
        if (needRefresh && mFragment != null) {
            mFragment.reloadVisits();
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        MainSubscriber<AddVisitEvent> eventAdd = new MainSubscriber<AddVisitEvent>() {
            @Override
            public void onEventMainThread(AddVisitEvent addVisitEvent) {
                needRefresh = true;
            }
        };
        MainSubscriber<EditVisitEvent> eventEdit = new MainSubscriber<EditVisitEvent>() {
            @Override
            public void onEventMainThread(EditVisitEvent editVisitEvent) {
                needRefresh = true;
                // Besides marking the list stale, an edit publishes the current visit order as the
                // activity result.
                setResultOKIfSatisfied();
            }
        };
        MainSubscriber<DeleteOpsEvent> eventDelete = new MainSubscriber<DeleteOpsEvent>() {
            @Override
            public void onEventMainThread(DeleteOpsEvent deleteOpsEvent) {
                needRefresh = true;
            }
        };
        MainSubscriber<ReuseEvent> eventReuse = new MainSubscriber<ReuseEvent>() {
            @Override
            public void onEventMainThread(ReuseEvent reuseEvent) {
                needRefresh = true;
            }
        };
        MainSubscriber<AbolishOpsEvent> eventAbolish = new MainSubscriber<AbolishOpsEvent>() {
            @Override
            public void onEventMainThread(AbolishOpsEvent abolishOpsEvent) {
                needRefresh = true;
            }
        };
        MainSubscriber<GoNavigationEvent> eventGoNav = new MainSubscriber<GoNavigationEvent>() {
            @Override
            public void onEventMainThread(final GoNavigationEvent goNavigationEvent) {
                // The start point is the current location held by the base map activity.
                final FsMapUtils.NaviParam origin = new FsMapUtils.NaviParam(mCurrentLocation.getAddress(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                // geo holds longitude and latitude joined by the "#%$" separator, longitude first.
                // An empty or missing part becomes "0.0" before parsing.
                String[] arrgeoString = goNavigationEvent.visitInfo.geo.split("\\#\\%\\$", -1);
                // For geo "116.4#%$39.9" the split gives ["116.4", "39.9"], so latitude is 39.9
                // and longitude 116.4. The -1 limit keeps a trailing empty part, so "116.4#%$"
                // yields an empty second part and latitude "0.0".
                String latitude = arrgeoString.length < 2 || arrgeoString[1].equals("") ? "0.0" : arrgeoString[1];
                arrgeoString[0] = arrgeoString[0].equals("") ? "0.0" : arrgeoString[0];
                // LatLng takes latitude first, so the second geo part comes first here.
                LatLng des = new LatLng(SafeStrUtils.parseDoubleSafe(latitude),
                        SafeStrUtils.parseDoubleSafe(arrgeoString[0]));
                final FsMapUtils.NaviParam destination = des != null
                        ? new FsMapUtils.NaviParam(goNavigationEvent.visitInfo.customerAddress, des.latitude, des.longitude)
                        : null;
                // startNavi reports map apps through one of two callbacks. Both show a list dialog
                // whose chosen index picks from mapTypes, so mapNames and mapTypes must line up by
                // position.
                FsMapUtils.startNavi(mContext, origin, destination, new FsMapUtils.OpenMapNaviListener() {
                    @Override
                    public void onMapTypesFound(final List<FsMapUtils.MapType> mapTypes, List<String> mapNames) {
                        DialogFragmentWrapper.showListDialog(mContext, "\u9009\u62e9\u5730\u56fe",
                                mapNames.toArray(new String[mapNames.size()]), new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view,
                                                              int which, CharSequence text) {
                                        // Starts the chosen map app with the current location as
                                        // the start and the customer address and coordinates as
                                        // the end.
                                        FsMapUtils.startNaviApp(mContext, mapTypes.get(which),
                                                origin.address, origin.latitude, origin.longitude,
                                                destination.address, destination.latitude, destination.longitude);
                                    }
                                });
                    }

                    @Override
                    public void onDefaultMapTypes(final List<FsMapUtils.MapType> mapTypes, List<String> mapNames) {
                        DialogFragmentWrapper.showListDialog(mContext, "\u65e0\u53ef\u7528\u5730\u56fe\uff0c\u53bb\u4e0b\u8f7d",
                                mapNames.toArray(new String[mapNames.size()]), new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view,
                                                              int which, CharSequence text) {
                                        // In this callback the chosen entry opens that map type's
                                        // website instead of starting navigation.
                                        FsMapUtils.openMapWebsite(mContext, mapTypes.get(which));
                                    }
                                });
                    }
                });
            }
        };
        MainSubscriber<SelectVisitItemEvent> eventSelect = new MainSubscriber<SelectVisitItemEvent>() {
            @Override
            public void onEventMainThread(SelectVisitItemEvent selectVisitItemEvent) {
                // Selections arrive as bus events and are handled like a direct list click through
                // onListItemClick.
                onListItemClick(selectVisitItemEvent.item);
            }
        };
        MainSubscriber<FinishEvent> eventFinish = new MainSubscriber<FinishEvent>() {
            @Override
            public void onEventMainThread(FinishEvent finishEvent) {
                needRefresh = true;
            }
        };
        MainSubscriber<ChangeOwnerOpsEvent> eventChangeOwner = new MainSubscriber<ChangeOwnerOpsEvent>() {
            @Override
            public void onEventMainThread(ChangeOwnerOpsEvent changeOwnerOpsEvent) {
                needRefresh = true;
            }
        };
        MainSubscriber<SignInSuccessAndIsCopyAddress> eventQianDao = new MainSubscriber<SignInSuccessAndIsCopyAddress>() {
            @Override
            public void onEventMainThread(SignInSuccessAndIsCopyAddress event) {
                needRefresh = true;
            }
        };

        MainSubscriber<SignOutSuccessAndIsCopyAddress> eventQianTui = new MainSubscriber<SignOutSuccessAndIsCopyAddress>() {
            @Override
            public void onEventMainThread(SignOutSuccessAndIsCopyAddress event) {
                needRefresh = true;
            }
        };


        MainSubscriber<RecoverOpsEvent> eventRedirect = new MainSubscriber<RecoverOpsEvent>() {
            @Override
            public void onEventMainThread(RecoverOpsEvent recoverOpsEvent) {
                needRefresh = true;
            }
        };
        list.add(eventAdd);
        list.add(eventEdit);
        list.add(eventDelete);
        list.add(eventReuse);
        list.add(eventAbolish);
        list.add(eventGoNav);
        list.add(eventSelect);
        list.add(eventFinish);
        list.add(eventChangeOwner);
        list.add(eventQianDao);
        list.add(eventQianTui);
        list.add(eventRedirect);
        return list;
    }

    /**
     * Copies the fragment's rows, in their current order, into a VisitInfo list and returns it
     * under RESULT_ROUTEPLAN_LIST with RESULT_OK. With no rows it returns early and leaves any
     * earlier result in place. mFragment must already exist when this runs.
     */
    private void setResultOKIfSatisfied() {
        Intent intent = new Intent();
        ArrayList<VisitInfoWrapper> visitList = mFragment.getItems();
        if (visitList == null || visitList.isEmpty()) {
            return;
        }
        ArrayList<VisitInfo> retainList = new ArrayList<>();
        for (VisitInfoWrapper wrapper : visitList) {
            retainList.add(wrapper.visitInfo);
        }
        intent.putExtra("RESULT_ROUTEPLAN_LIST", retainList);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the marker callback: each marker click passed to it removes the matching visit
        // from the fragment's list.
        setCallback(new MarkerClickCallback() {
            @Override
            public void onMarkerClick(VisitInfoWrapper wrapper) {
                if (mFragment != null) {
                    mFragment.removeVisit(wrapper);
                }
            }
        });
    }

    @Override
    public void onChooseUser(User user) {
        // Switching user reloads the fragment for that user and posts a
        // DVisitMapRangeChangedEvent. With no fragment nothing happens, and the event is not
        // posted either.
        if (mFragment != null) {
            mFragment.changeUser(user);
            PublisherEvent.post(new DVisitMapRangeChangedEvent(user));
        }
    }

    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Once the title view exists it is reused, even for an empty title; before that, an empty or
     * null title is ignored. On first creation the method clears the title bar's middle layout,
     * then adds a 20sp, single-line, centered view.
     */
    private void updateMainTitle(String title) {
        if (mMainTitleText != null) {
            mMainTitleText.setText(title);
        } else if (!TextUtils.isEmpty(title)) {
            mMainTitleText = new SizeControlTextView(mContext);
            mMainTitleText.setTextColor(this.getResources().getColor(R.color.title_text_color));
            mMainTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            mMainTitleText.setEllipsize(TextUtils.TruncateAt.END);
            mMainTitleText.setSingleLine();
            mMainTitleText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            mCommonTitleView.getMiddleLayout().removeAllViews();
            mCommonTitleView.getMiddleLayout().addView(mMainTitleText, layoutParams);
            mMainTitleText.setText(title);
        }
    }

    /**
     * Works like updateMainTitle, but appends below the title without clearing the layout. The
     * -2dip top margin pulls the 11dp white subtitle slightly up toward the title.
     */
    private void updateTitleSubTxt(String subText) {
        mSubTitleString = subText;
        if (mtvCenterSubText != null) {
            mtvCenterSubText.setText(subText);
        } else if (!TextUtils.isEmpty(subText)) {
            mtvCenterSubText = new SizeControlTextView(mContext);
            mtvCenterSubText.setTextColor(Color.parseColor("#ffffff"));
            mtvCenterSubText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

            mtvCenterSubText.setEllipsize(TextUtils.TruncateAt.END);
            mtvCenterSubText.setSingleLine();
            mtvCenterSubText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = FSScreen.dip2px(-2);
            mCommonTitleView.getMiddleLayout().addView(mtvCenterSubText, layoutParams);
            mtvCenterSubText.setText(subText);
        }
    }

    /**
     * Rebuilds both sides of the title bar on each call; removeAllViews keeps repeated toggles
     * from stacking buttons. Each action switches the fragment's drag state and the title bar
     * together, and does nothing without a fragment. The two edit-mode actions differ only in that
     * the left one also calls exitDragMode.
     */
    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            mCommonTitleView.getLeftLayout().removeAllViews();
            mCommonTitleView.addLeftAction("\u53d6\u6d88", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment != null) {
                        mFragment.exitDragMode();
                        mFragment.setDragMode(false);
                        setEditMode(false);
                    }
                }
            });
            mCommonTitleView.getRightLayout().removeAllViews();
            mCommonTitleView.addRightAction("\u4fdd\u5b58", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment != null) {
                        mFragment.setDragMode(false);
                        setEditMode(false);
                    }
                }
            });
        } else {
            mCommonTitleView.getLeftLayout().removeAllViews();
            mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mCommonTitleView.getRightLayout().removeAllViews();
            mCommonTitleView.addRightAction("\u8c03\u6574\u8def\u7ebf", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFragment != null) {
                        mFragment.setDragMode(true);
                        setEditMode(true);
                    }
                }
            });
        }
    }
}
