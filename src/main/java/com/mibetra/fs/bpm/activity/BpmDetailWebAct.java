/*
 * Hosts two web-view fragments in one container, one with a business process instance's detail
 * page and one with its flow diagram, and swaps between them. onCreate reads a TaskMViewArg from
 * the intent or saved state, falling back to object-data extras. It fills URL templates with the
 * instance and task IDs, then creates the presenter and shows the detail fragment. The contract
 * methods switch2SVGFrag, refresh and safeFinish change the page from outside. The isSVGFrag flag
 * is shared by the title bar, back handling and fragment switching, and tracks which page is
 * showing.
 */
package com.mibetra.fs.bpm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.bpm.BPMBizTick;
import com.mibetra.fs.bpm.beans.MSimpleTask;
import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.contracts.BpmWebContract;
import com.mibetra.fs.bpm.events.BpmEditFormEvent;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.bpm.presenters.BpmWebPresenter;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.js.views.JsApiWebChromeClient;
import com.mibetra.fs.js.views.JsApiWebViewClient;
import com.mibetra.fs.js.views.JsApiWebViewFragmentEx;
import com.mibetra.fs.js.views.X5JsApiWebChromeClient;
import com.mibetra.fs.js.views.X5JsApiWebViewClient;
import com.mibetra.fs.js.webview.ICommonTitleView;
import com.mibetra.fs.js.webview.OnRightButtonsMenuListener;
import com.mibetra.fs.js.webview.TitleBarMenu;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fshttp.web.http.WebApiUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * Shows the details of a business process and its flow diagram in web views.
 */
public class BpmDetailWebAct extends BaseActivity implements BpmWebContract.View, ICommonTitleView {

    /**
     * Both fragments are looked up by these tags, so an instance already in the fragment manager,
     * including one restored after recreation, is reused instead of being added a second time.
     */
    private static final String DETAIL_FRAG_TAG = "detail_frag_tag";
    private static final String SVG_FRAG_TAG = "svg_frag_tag";

    /**
     * The constant TASK_ARG_KEY.
     */
    private static final String TASK_ARG_KEY = "task_arg_key";

    /**
     * URL of business process details with task parameters.
     */
    private static final String BPM_DETAIL_URL =
            "/fsh5/bpm/5.6/index.html?fromapp=1&embed=1&id=$InstanceID$&taskid=$ActivityInstanceID$&stageid=$TaskStageID$#/detail";

    /**
     * URL of business process details with only the instance parameter.
     */
    private static final String BPM_DETAIL_ONLY_INSTANCE_URL =
            "/fsh5/bpm/5.6/index.html?fromapp=1&embed=1&id=$InstanceID$#/detail";

    /**
     * URL of business process diagram.
     */
    private static final String BPM_SVG_URL = "/fsh5/bpm/5.6/index.html?embed=1&id=$InstanceID$#/flow";

    /**
     * Task parameters of the business process details URL.
     */
    private static final String BPM_TASK_EXTRA_PARAM = "&taskid=$ActivityInstanceID$&stageid=$TaskStageID$";

    /**
     * parameter names.
     */
    private static final String INSTANCE_ID = "$InstanceID$";

    /**
     * parameter names.
     */
    private static final String ACTIVITY_INSTANCE_ID = "$ActivityInstanceID$";

    /**
     * parameter names.
     */
    private static final String TASK_STAGE_ID = "$TaskStageID$";

    /**
     * URL of business process details and parameters.
     */
    private String mDetailUrl;

    /**
     * URL of business process details without task parameters.
     */
    private String mDetailOnlyInstanceUrl;

    /**
     * URL of business process chart.
     */
    private String mSvgURL;

    /**
     * Created in onCreate only when an instance ID exists. The "more" title action and the detail
     * fragment's init callback both call into it.
     */
    private BpmWebContract.Presenter mPresenter;

    /**
     * Set by showDetailFragment; it stays null if onCreate closed the screen because no instance
     * ID was found.
     */
    private JsApiWebViewFragmentEx mDetailFragment;
    /**
     * Set only when the diagram page is first opened through switch2SVGFrag.
     */
    private JsApiWebViewFragmentEx mSvgFragment;

    /**
     * Comes from the task argument, or else from the "objDataId" extra; every page URL is built
     * from it.
     */
    private String mInstanceID;
    /**
     * Filled with mStageID by getExtraParam for only two task types; if either stays empty, the
     * detail URL drops its task parameters.
     */
    private String mActivityInstanceID;
    private String mStageID;

    /**
     * True while the diagram is showing; onBackPressed and switch2SVGFrag branch on it, and
     * showDetailFragment resets it.
     */
    private boolean isSVGFrag = false;

    /**
     * Passed to the presenter and saved on state save, so recreation rebuilds the same IDs and
     * URLs from it.
     */
    private TaskMViewArg mTaskMViewArg;

    private final TitleBarMenu mTitleBarMenu = new TitleBarMenu(this);

    /**
     * Gets intent.
     *
     * @param context the context
     * @param arg     the task argument
     * @return the intent
     */
    public static Intent getIntent(Context context, TaskMViewArg arg) {
        // The argument travels as a serializable extra under TASK_ARG_KEY, which initData reads
        // back on a fresh start.
        Intent intent = new Intent(context, BpmDetailWebAct.class);
        intent.putExtra(TASK_ARG_KEY, arg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpm_detail_web);
        // initData must run first because it sets mInstanceID; with no ID the activity shows a
        // toast and closes without creating the presenter or any fragment.
        initData(savedInstanceState);
        if (TextUtils.isEmpty(mInstanceID)) {
            ToastUtils.show("流程无法进入");
            finish();
        } else {
            // The presenter must exist before initTitleEx and showDetailFragment, since the "more"
            // action and the fragment's init callback both use mPresenter.
            mPresenter = new BpmWebPresenter(this, mTaskMViewArg);
            mPresenter.start();
            initTitleEx();
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // showDetailFragment commits the transaction itself.
            showDetailFragment(t);
            // mTaskMViewArg is non-null here: initData builds one whenever it found the ID in the
            // extras rather than in an argument.
            BPMBizTick
                    .buildDetailEvent("View", mTaskMViewArg.getApiName())
                    .tick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the argument is saved; initData rebuilds the IDs and all three URLs from it on
        // recreation, including an argument that was built from the extras.
        outState.putSerializable(TASK_ARG_KEY, mTaskMViewArg);
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        //Arguments
        if (savedInstanceState == null){
            // On a fresh start the argument comes from the intent; on recreation the saved copy
            // below takes precedence.
            mTaskMViewArg = (TaskMViewArg) intent.getSerializableExtra(TASK_ARG_KEY);
        }else{
            mTaskMViewArg = (TaskMViewArg)savedInstanceState.getSerializable(TASK_ARG_KEY);
        }
        if (mTaskMViewArg != null){
            mInstanceID = mTaskMViewArg.getInstanceID();
            // Task-specific IDs are read only when an argument exists; otherwise the detail URL
            // falls back to instance-only form.
            getExtraParam(mTaskMViewArg);
        }

        //Fall back to the object data extras when no task argument was given
        if (TextUtils.isEmpty(mInstanceID) && getIntent() != null){
            mInstanceID = getIntent().getStringExtra("objDataId");
            String instanceApiName = getIntent().getStringExtra("objDescApiName");
            if (mTaskMViewArg == null){
                // A synthesized argument is created only when none came in, so the presenter and
                // the view event below still receive one.
                mTaskMViewArg = new TaskMViewArg();
                mTaskMViewArg.put("instance_id",mInstanceID);
                mTaskMViewArg.put("apiName",instanceApiName);
            }
        }

        if (!TextUtils.isEmpty(mInstanceID)) {
            // Example: instance "42", activity "7", stage "s1" gives
            // "...id=42&taskid=7&stageid=s1#/detail". If either task value is empty, the
            // still-unsubstituted BPM_TASK_EXTRA_PARAM text is deleted literally, giving
            // "...id=42#/detail". That constant must therefore match the template's tail exactly.
            String BpmDetailUrl = BPM_DETAIL_URL.replace(INSTANCE_ID, mInstanceID);
            if (TextUtils.isEmpty(mActivityInstanceID) || TextUtils.isEmpty(mStageID)) {
                BpmDetailUrl = BpmDetailUrl.replace(BPM_TASK_EXTRA_PARAM, "");
            } else {
                BpmDetailUrl = BpmDetailUrl.replace(ACTIVITY_INSTANCE_ID, mActivityInstanceID).replace(TASK_STAGE_ID, mStageID);
            }
            // Each URL gets the host prefix from WebApiUtils. When there is no ID, all three stay
            // null, and switch2SVGFrag checks mSvgURL for that.
            mDetailUrl = WebApiUtils.getWebViewRequestUrl() + BpmDetailUrl;
            mDetailOnlyInstanceUrl = WebApiUtils.getWebViewRequestUrl() + BPM_DETAIL_ONLY_INSTANCE_URL.replace(INSTANCE_ID,
                    mInstanceID);
            mSvgURL = WebApiUtils.getWebViewRequestUrl() + BPM_SVG_URL.replace(INSTANCE_ID, mInstanceID);
        }
    }

    /**
     * Only ObjectUnCompletedTask and MSimpleTask supply the activity instance and lane IDs. A null
     * task, a WorkflowInstanceVO or any other type leaves both fields unset, so the detail URL
     * omits task parameters.
     */
    private void getExtraParam(TaskMViewArg arg) {
        Object taskInstance = arg.getTaskInfo();

        if (taskInstance != null){
            if (taskInstance instanceof ObjectUnCompletedTask){
                mActivityInstanceID = String.valueOf(((ObjectUnCompletedTask) taskInstance).getActivityInstanceId());
                mStageID = ((ObjectUnCompletedTask) taskInstance).getLaneId();
            }else if(taskInstance instanceof WorkflowInstanceVO){
                // A workflow instance carries no task parameters
            }else if(taskInstance instanceof MSimpleTask){
                mActivityInstanceID = String.valueOf(((MSimpleTask) taskInstance).getActivityInstanceId());
                mStageID = ((MSimpleTask) taskInstance).getLaneId();
            }
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        updateTitle("业务流程");
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mCommonTitleView.addLeftAction(R.drawable.return_webview_close_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommonTitleView.addRightAction(R.drawable.more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadPage();
            }
        });

    }

    /**
     * The diagram fragment is hidden, not removed, so a later switch2SVGFrag finds and reuses it.
     */
    private void back2Detail() {
        clearTitleView();
        initTitleEx();

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        hideAllFrag(t); // First hide the SVG, and then re-show details
        showDetailFragment(t);
    }

    private void clearTitleView() {
        mCommonTitleView.removeAllLeftActions();
        mCommonTitleView.removeAllRightActions();
    }

    private void hideAllFrag(FragmentTransaction t) {
        if (mSvgFragment != null) {
            t.hide(mSvgFragment);
        }
        if (mDetailFragment != null) {
            t.hide(mDetailFragment);
        }
    }

    private void showDetailFragment(FragmentTransaction t) {
        // The flag is reset first, so back presses go to the detail page's web history again.
        isSVGFrag = false;
        // The lookup is by tag, so a fragment already in the manager is shown again rather than
        // added twice.
        mDetailFragment = (JsApiWebViewFragmentEx) getSupportFragmentManager().findFragmentByTag(DETAIL_FRAG_TAG);
        // If it does not exist, create and add
        boolean isNew = mDetailFragment == null;
        if (isNew) {
            mDetailFragment = new JsApiWebViewFragmentEx();
            // The business-type suffix keeps the detail fragment distinct from the diagram
            // fragment, which uses "_svg".
            mDetailFragment.setBusinessType(this.getClass().getName() + "_detail");
        }
        // The clients and JS bridge are attached, and the presenter bound, before loadUrl, so
        // the first page load already uses them. A fragment the manager restored after recreation
        // gets its view only when the screen starts, so it is set up then the same way; one whose
        // view already exists keeps its page.
        mDetailFragment.setFragmentInitFinishedListener(new Runnable() {
            @Override
            public void run() {
                onJsApiWebViewFragmentLoaded(mDetailFragment);
                mDetailFragment.initJsApi(mCommonTitleView);
                mPresenter.bindWebView(mDetailFragment);
                mDetailFragment.loadUrl(mDetailUrl);
            }
        });
        if (isNew) {
            // commitAllowingStateLoss avoids an exception if this runs after state was saved, at
            // the cost of the change being lost if the activity is then restored.
            t.add(R.id.frag_container, mDetailFragment, DETAIL_FRAG_TAG).commitAllowingStateLoss();
        }
        // If it exists, show it directly without reloading
        else {
            t.show(mDetailFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Each call gives the fragment fresh client objects for both the system web view and X5. Both
     * init callbacks call this before loadUrl.
     */
    private void onJsApiWebViewFragmentLoaded(JsApiWebViewFragmentEx fragment) {
        fragment.setJsApiWebViewClient(new JsApiWebViewClient());
        fragment.setJsApiWebChromeClient(new JsApiWebChromeClient());
        fragment.setX5JsApiWebViewClient(new X5JsApiWebViewClient());
        fragment.setX5JsApiWebChromeClient(new X5JsApiWebChromeClient());
    }

    @Override
    public void switch2SVGFrag() {
        // Repeated calls while the diagram is showing do nothing, and so does a call when no
        // instance ID produced a diagram URL.
        if (isSVGFrag || TextUtils.isEmpty(mSvgURL)) {
            return;
        }
        isSVGFrag = true;
        clearTitleView();
        // This replaces every title action with a single cancel action; back2Detail restores the
        // normal set through initTitleEx.
        mCommonTitleView.addLeftTextAction("取消", R.drawable.btn_title_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back2Detail();
            }
        });
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // First hide the details, then display SVG
        mSvgFragment = (JsApiWebViewFragmentEx) getSupportFragmentManager().findFragmentByTag(SVG_FRAG_TAG);
        hideAllFrag(t);
        // If it does not exist, create and add
        if (mSvgFragment == null) {
            mSvgFragment = new JsApiWebViewFragmentEx();
            mSvgFragment.setBusinessType(this.getClass().getName() + "_svg");
            // A new diagram fragment loads only once its view is ready. Unlike the detail page, it
            // gets no JS bridge or presenter binding.
            mSvgFragment.setFragmentInitFinishedListener(new Runnable() {
                @Override
                public void run() {
                    onJsApiWebViewFragmentLoaded(mSvgFragment);
                    mSvgFragment.loadUrl(mSvgURL);
                }
            });
            t.add(R.id.frag_container, mSvgFragment, SVG_FRAG_TAG).commitAllowingStateLoss();
        }
        // If it exists, show it and load the diagram again
        else {
            t.show(mSvgFragment).commitAllowingStateLoss();
            // Unlike the detail page, an existing diagram is reloaded each time it is shown.
            mSvgFragment.loadUrl(mSvgURL);
        }
    }

    @Override
    public void onBackPressed() {
        // Back order: diagram returns to details; details step back through web history; only with
        // no history left does the screen close.
        if (isSVGFrag) {
            back2Detail();
        } else {
            if (mDetailFragment.canGoBack()) {
                mDetailFragment.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail fragment receives activity results; the diagram fragment gets none.
        if (mDetailFragment != null) {
            mDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public CommonTitleView getCommonTitleView() {
        return mCommonTitleView;
    }

    /**
     * The menu methods delegate to mTitleBarMenu, which was built around this activity at field
     * initialization.
     */
    @Override
    public void showFsMenu(List<String> menuItems) {
        mTitleBarMenu.show(menuItems);
    }

    @Override
    public void hideFsMenu() {
        mTitleBarMenu.hide();
    }

    @Override
    public void setOnRightButtonsMenuListener(OnRightButtonsMenuListener listener) {
        mTitleBarMenu.setListener(listener);
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    @Override
    public BaseActivity getActivityContext() {
        return this;
    }

    public boolean isActive() {
        // False once finishing or destroyed; refresh and safeFinish check it so calls arriving
        // after the screen starts closing do nothing.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public void setPresenter(BpmWebContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
        mPresenter = presenter;
    }

    @Override
    public void refresh() {
        // A null URL makes the private overload reload the current detail page.
        refresh(null);
    }

    /**
     * An empty URL reloads whatever the detail fragment currently shows; otherwise it navigates to
     * the given URL.
     */
    private void refresh(String url) {
        if (isActive()) {
            if (TextUtils.isEmpty(url)) {
                mDetailFragment.reload();
            } else {
                mDetailFragment.loadUrl(url);
            }
        }
    }

    @Override
    public void safeFinish() {
        if (isActive()) {
            finish();
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> eventBusList = super.onGetEvents();
        // When the event's getSaved() is false, the detail page is loaded by instance ID only,
        // without the task parameters; events where it is true change nothing here.
        eventBusList.add(new MainSubscriber<BpmEditFormEvent>() {
            @Override
            public void onEventMainThread(BpmEditFormEvent event) {
                if (!event.getSaved()) {
                    refresh(mDetailOnlyInstanceUrl);
                }
            }
        });
        return eventBusList;
    }
}
