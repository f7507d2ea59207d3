/*
 * Spinning loading indicator. start makes the view visible and rotates the ring image around its
 * own centre without end at a steady speed; stop clears the animation and hides the view. The
 * running flag makes repeated start or stop calls do nothing.
 */
package com.sybefen.plugin.crm.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybefen.plugin.crm.R;

public class LoadingBar extends RelativeLayout
{
    private ImageView ringView;
    private int duration = 1000;
    private boolean running = false;

    public LoadingBar(Context context)
    {
        super(context);
        init(context);
    }

    public LoadingBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_map_loading_bar, this, true);
        ringView = (ImageView) findViewById(R.id.ring);
    }

    /**
     * Read only when start builds the animation, so a change takes effect on the next start after
     * a stop.
     */
    public void setLoadingDuration(int duration)
    {
        this.duration = duration;
    }

    public void start()
    {
        if (!running)
        {
            // Pivot values of 0.5 relative to the view put the centre of rotation in the middle of
            // the ring.
            Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(duration);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatMode(Animation.INFINITE);
            setVisibility(VISIBLE);
            ringView.startAnimation(animation);
            running = true;
        }
    }

    public void stop()
    {
        if (running)
        {
            ringView.clearAnimation();
            setVisibility(GONE);
            running = false;
        }
    }
}
