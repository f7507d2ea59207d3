/*
 * Runs a capture screen with no camera device. onCreate builds the layout in code. The shutter
 * calls onCapture(), which locks the shutter, produces JPEG bytes in takePicture and hands them to
 * the three-argument onCapture that subclasses override. If that hook declines, reCapture returns
 * to preview and re-enables the shutter. The CameraModule methods let other code place views in
 * the frame, the control bar or the root, switch modes, open other screens and finish with a
 * result.
 */
package com.pelrofen.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrofen.BCR_Service_SDK.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The capture screen: a preview frame, a control bar with the shutter (and, when the intent asks
 * with EXTRA_SHOW_PICK_IMAGE, a gallery button), and the host operations of {@link CameraModule}.
 * The camera device stands outside: the shutter hands {@link #onCapture(byte[], CameraModule, boolean)}
 * the JPEG file named by the setting crm.camera.image, or, without it, a JPEG of the preview frame.
 */
public class CaptureActivity extends Activity implements CameraModule
{
    public static final String SETTING_IMAGE = "crm.camera.image";
    /**
     * Request code used when jump asks for a result; replies come back through onActivityResult
     * with this code.
     */
    private static final int REQ_JUMP = 0x4a4d;

    private RelativeLayout mRoot;
    private FrameLayout mFrame;
    private LinearLayout mControl;
    private ImageButton mShutter;
    /**
     * The current mode; setMode keeps the shutter enabled only in preview.
     */
    private int mMode = MODE_PREVIEW;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mRoot = new RelativeLayout(this);
        mFrame = new FrameLayout(this);
        mFrame.setId(R.id.frame);
        mFrame.setBackgroundColor(Color.BLACK);
        // The frame fills the whole screen, and the control bar added next is drawn over its
        // bottom 80dp.
        mRoot.addView(mFrame, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mControl = new LinearLayout(this);
        mControl.setGravity(Gravity.CENTER);
        // The bar is 80dp high, converted to pixels with the system display density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPixel(80));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRoot.addView(mControl, lp);

        mShutter = new ImageButton(this);
        mShutter.setImageResource(android.R.drawable.ic_menu_camera);
        mShutter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCapture();
            }
        });
        mControl.addView(mShutter);
        // The gallery button appears only when the starting intent sets EXTRA_SHOW_PICK_IMAGE to
        // true.
        if (getIntent().getBooleanExtra("EXTRA_SHOW_PICK_IMAGE", false))
        {
            ImageButton pick = new ImageButton(this);
            pick.setImageResource(android.R.drawable.ic_menu_gallery);
            pick.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onPickImage(v);
                }
            });
            mControl.addView(pick);
        }
        setContentView(mRoot);
    }

    /**
     * Called with the taken picture (null when none could be taken). Returns whether the picture
     * was taken over; if not, the screen goes back to preview.
     */
    public boolean onCapture(byte[] jpegData, CameraModule cameraModule, boolean isTakePictureSuccess)
    {
        // The base class takes nothing over, so without an override every capture ends in
        // reCapture.
        return false;
    }

    /** The gallery button was pressed. */
    public void onPickImage(View v)
    {
    }

    @Override
    public boolean onCapture()
    {
        // Refuses a call while a capture is running, which also covers callers other than the
        // disabled shutter.
        if (mMode == MODE_CAPTURE)
            return false;
        setMode(MODE_CAPTURE);
        byte[] jpeg = takePicture();
        // A null picture is passed on with success set to false rather than stopping here.
        boolean handled = onCapture(jpeg, this, jpeg != null);
        if (!handled)
            reCapture();
        return handled;
    }

    private byte[] takePicture()
    {
        // The file path comes from a JVM system property; null or empty means the frame is
        // captured instead.
        String path = System.getProperty(SETTING_IMAGE);
        if (path != null && path.length() > 0)
        {
            try (InputStream in = new FileInputStream(new File(path)))
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Copies until read returns -1 at the end of the file; the whole file is held in
                // memory.
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
                return out.toByteArray();
            }
            catch (IOException e)
            {
                // A read failure is logged and yields null, which reaches the hook as a failed
                // capture.
                Util.error("CaptureActivity", "cannot read " + path + ": " + e);
                return null;
            }
        }
        // Bitmap.createBitmap rejects a zero width or height, so a frame that is not yet laid out
        // is captured as 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mFrame.getWidth()), Math.max(1, mFrame.getHeight()), Bitmap.Config.ARGB_8888);
        // Renders the frame and all its child views, as currently drawn, into the bitmap.
        mFrame.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    public void reCapture()
    {
        setMode(MODE_PREVIEW);
    }

    @Override
    public void addViewToFrame(View view, ViewGroup.LayoutParams params)
    {
        mFrame.addView(view, params);
    }

    @Override
    public void addViewToControl(View view, ViewGroup.LayoutParams params)
    {
        mControl.addView(view, params);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params)
    {
        mRoot.addView(view, params);
    }

    @Override
    public void removeView(View view)
    {
        // Detaches the view from whatever group holds it; a view with no parent is left alone.
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void setMode(int mode)
    {
        mMode = mode;
        mShutter.setEnabled(mode == MODE_PREVIEW);
    }

    @Override
    public void jump(Intent intent, boolean requestContent)
    {
        // With requestContent the screen expects a reply under REQ_JUMP; otherwise the target
        // starts with no result expected.
        if (requestContent)
            startActivityForResult(intent, REQ_JUMP);
        else
            startActivity(intent);
    }

    @Override
    public void finish(Intent intent, int resultCode)
    {
        // The result has to be set before finish so that it reaches the calling activity.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /** There are no preview frames to pause. */
    @Override
    public void pausePreviewCallback()
    {
    }

    @Override
    public void resumePreviewCallback(long delay)
    {
    }

    /** No camera device: there is no preview size to choose. */
    @Override
    public Camera.Size getOptimalPreviewSize(int w, int h)
    {
        return null;
    }
}
