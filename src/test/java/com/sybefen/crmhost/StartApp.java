/*
 * Runs one screen of the program as a standalone command and reports what it shows. start launches
 * CrmServer, prepares the device features, binds the host file service, builds the chosen
 * activity, then calls settle, collectTexts and writePng in that order, and always stops the
 * server. Other tests also call settle, collectTexts and playDevice. CREATED is shared by every
 * settle call in the JVM, so each SurfaceView gets surfaceCreated only once.
 */
package com.sybefen.crmhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.fileserver.HostFileService;
import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.sybefen.crmserver.CrmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the CRM server stand-in on loopback with
 * its data folder, runs the program from the manifest's launcher (or -Dscreen=<activity class>),
 * prints the texts the screen shows and writes target/screen.png. Surefire's default run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {
    /**
     * Weak keys let destroyed views be collected. The set only answers whether surfaceCreated has
     * already been sent to a view.
     */
    private static final Set<SurfaceView> CREATED = Collections.newSetFromMap(new WeakHashMap<>());

    @Test
    public void start() throws Exception {
        // The server starts before the activity is built, so the screen's first requests already
        // find it.
        CrmServer server = CrmServer.start();
        playDevice(RuntimeEnvironment.getApplication());
        // The host's file service, which add/edit screens bind, answers with its stand-in's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                IFileServer.g_FileServiceComponentName, new HostFileService().onBind(null));
        try {
            String screen = System.getProperty("screen");
            // An absent or empty screen property means the manifest's launcher. Otherwise the
            // property is a full activity class name, resolved in the application's package by
            // setClassName.
            Intent intent = screen == null || screen.isEmpty()
                    ? RuntimeEnvironment.getApplication().getPackageManager()
                            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                    : new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
            // asSubclass throws ClassCastException before anything is built if the named class is
            // not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            // The screen is settled before its texts are read, so the server's replies are already
            // on it.
            settle(server, root);

            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("== " + type.getName() + " shows:");
            for (String t : texts) {
                System.out.println("  " + t);
            }
            File png = new File("target/screen.png");
            writePng(root, png);
            System.out.println("== screen written to " + png.getAbsolutePath());
        } finally {
            // The server is stopped even when the build, settle or png write throws.
            server.stop();
        }
    }

    /**
     * The device's part that Robolectric leaves out: the media player knows every sound (the scan
     * screen's beep) and the camera permission is granted; settle gives each laid-out SurfaceView
     * its surface (the scan preview).
     */
    public static void playDevice(Application app) {
        // Every data source gets an empty MediaInfo, so preparing any sound succeeds instead of
        // failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Calls surfaceCreated once for each laid-out SurfaceView under view, as a device's window does. */
    private static void createSurfaces(View view) {
        // A width above 0 means the view has been laid out, and CREATED.add returns false for a
        // view already handled, so its callbacks never run twice. SurfaceView is not a ViewGroup,
        // so the recursion stops there.
        if (view instanceof SurfaceView && view.getWidth() > 0 && CREATED.add((SurfaceView) view)) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            // The callbacks are copied first, so a callback that registers or removes callbacks
            // cannot disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Lets the server's answers arrive and the main thread handle them; the screen's clock moves
     * along and each step draws a frame, so scroll animations run as on a device; each laid-out
     * SurfaceView gets its surface.
     */
    public static void settle(CrmServer server, View root) throws InterruptedException {
        // One off-screen bitmap receives every frame. It is at least 1x1 because createBitmap
        // rejects zero sizes, for example for a root that has not been laid out.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        int seen = -1;
        for (int i = 0; i < 50; i++) {
            createSurfaces(root);
            // Each step moves the main looper clock 100ms and also sleeps 100ms of real time,
            // giving the server thread's replies time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(frame);
            Thread.sleep(100);
            int now = server.requests().size();
            // The loop stops when the request count has not changed over a step, but never before
            // i = 11, so at least twelve steps run (about 1.2 s). It stops at the latest after 50
            // steps (about 5 s). For example, counts 2, 2, 2... stop at i = 11.
            if (now == seen && i > 10) {
                break;
            }
            seen = now;
        }
        // A last idle runs tasks already due without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void collectTexts(View view, List<String> out) {
        // Views that are not VISIBLE or have a zero size are skipped along with their whole
        // subtree, so hidden or unlaid views add no text.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed, so callers compare exact trimmed
            // strings in depth-first order.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static void writePng(View root, File file) throws Exception {
        // A root with no size yet falls back to a fixed canvas size, so a png is still written.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 2340;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bitmap starts transparent, so it is painted white first and areas the views
        // leave unpainted come out white.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
