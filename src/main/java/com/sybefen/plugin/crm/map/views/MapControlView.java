/*
 * A map overlay that inflates its control layout into itself, finds the search title bar, locate
 * button, scope chooser, loading bar and pin, and forwards locate clicks and scope choices to one
 * optional OnMapActionListener. Both constructors run initView, so these child fields are set
 * before any other method is called. Callers reach the child views through the getters, switch the
 * loading bar with setLoading and bounce the pin with animatePin.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybefen.plugin.crm.R;

public class MapControlView extends RelativeLayout {
    /**
     * Holds what inflate returns with attachToRoot true, which is the root passed in, so this
     * field and getControlLayout refer to this MapControlView itself.
     */
    private RelativeLayout controlLayout;
    private MapSearchTitleBar mapTopBar;
    private View locateView;
    private ChooseScopeView scopeView;

    private LoadingBar loadingBar;
    private OnMapActionListener actionListener;

    public MapControlView(Context context) {
        super(context);
        initView(context);
    }

    public MapControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public void setOnMapActionListener(OnMapActionListener l){
        actionListener = l;
    }

    public RelativeLayout getControlLayout(){
        return controlLayout;
    }

    public View getLocateView(){
        return locateView;
    }

    public ChooseScopeView getScopeView(){
        return scopeView;
    }

    public MapSearchTitleBar getMapTopBar(){
        return mapTopBar;
    }

    private ImageView pinView;

    /**
     * True starts the loading bar and false stops it; no current state is kept, so every call goes
     * straight to the bar.
     */
    public void setLoading(boolean loading){
        if(loading){
            loadingBar.start();
        }else{
            loadingBar.stop();
        }
    }

    private void initView(Context context){
        controlLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.map_controll_layout, this, true);
        mapTopBar = (MapSearchTitleBar) controlLayout.findViewById(R.id.search_title);
        mapTopBar.getMiddleEditText().setHint("\u641c\u7d22\u9644\u8fd1\u5ba2\u6237");
        locateView = controlLayout.findViewById(R.id.start_location_view);
        scopeView = (ChooseScopeView) controlLayout.findViewById(R.id.search_scope);
        loadingBar = (LoadingBar) controlLayout.findViewById(R.id.loading_view);
        pinView = (ImageView) controlLayout.findViewById(R.id.pin);

        // Clicks are dropped while no listener is set; the listener is handed locateView, the same
        // view that was clicked.
        locateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null){
                    actionListener.onLocateClick(locateView);
                }
            }
        });

        // The chosen scope is passed straight through as the listener's distance argument, and
        // nothing is forwarded while no listener is set.
        scopeView.setOnScopeChooseListener(new ChooseScopeView.OnScopeChooseListener() {
            @Override
            public void onScopeChoose(int scope) {
                if(actionListener != null){
                    actionListener.onSearchScopeChoose(scope);
                }
            }
        });
    }

    /**
     * Moves the pin 30 pixels up over 300 ms, then the single reverse repeat brings it back over
     * another 300 ms, so it ends where it started.
     */
    public void animatePin(){
        TranslateAnimation ta = new TranslateAnimation(0.0f, 0.0f, 0.0f, -30.0f);
        ta.setRepeatCount(1);
        ta.setRepeatMode(Animation.REVERSE);
        ta.setDuration(300);

        pinView.startAnimation(ta);
    }

    public interface OnMapActionListener{
        void onLocateClick(View v);
        void onSearchScopeChoose(int distance);
    }

}
