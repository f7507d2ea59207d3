/*
 * Runs a camera scan screen that decodes barcodes or QR codes and passes each decoded string to
 * registered processors. A caller builds the Intent with getIntent, carrying QrCodeScanArgs, and
 * onCreate reads them back. The camera opens from onResume or surfaceCreated, whichever finds the
 * preview surface ready. Opening it also computes the crop rectangle exposed through getX, getY,
 * getCropWidth and getCropHeight, and creates the CaptureActivityHandler returned by getHandler.
 * handleDecode receives each result: it beeps, vibrates and dispatches to the first matching
 * processor. onStop tears down the handler, camera and sound, then finishes, so the screen never
 * resumes after leaving the foreground.
 */
package com.mibetra.fs.qr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.common_utils.permission.GrantedExecuter;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fscommon_res.permission.PermissionExecuter;
import com.sybefen.fxlog.DebugEvent;
import com.sybefen.fxlog.FCLog;
import com.zbar.lib.R;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;
import com.zbar.lib.decode.ScanResultDecoder;

import java.io.IOException;

public class QrCodeScanActivity extends Activity implements SurfaceHolder.Callback, ScanResultDecoder {

    private static final DebugEvent TAG = new DebugEvent(QrCodeScanActivity.class.getSimpleName());
    private static final String EXTRA_ARGS = "args";

    /**
     * Torch state toggled by light(): true means the light is off, so the next call turns it on.
     */
    boolean flag = true;

    private Dialog mWaitingDialog;

    private CaptureActivityHandler mCaptureHandler;
    /**
     * Tells onResume whether the preview surface already exists, so it can open the camera
     * directly instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;

    /**
     * 声音
     */
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume; false unless the ringer is in normal mode.
     */
    private boolean playBeep;
    private boolean vibrate;
    private static final float BEEP_VOLUME = 0.50f;
    private static final long VIBRATE_DURATION = 200L;
    private CommonTitleView mCommonTitleView;
    private ViewGroup mContainer;

    private RelativeLayout mCropLayout;
    private QrCodeScanArgs mQrCodeScanArgs;

    /**
     * Reported through isNeedCapture; initCamera resets it to false after each successful camera
     * open.
     */
    private boolean isNeedCapture = false;
    /**
     * Holds the camera permission request, whose grant callback retries initCamera.
     */
    private PermissionExecuter permissionExecuter = new PermissionExecuter();

    @Override
    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean isNeedCapture) {
        this.isNeedCapture = isNeedCapture;
    }

    @Override
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    @Override
    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    @Override
    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * Crop rectangle in camera resolution coordinates, all zero until initCamera succeeds.
     */
    private int x = 0;
    private int y = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qr_scan);
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        mContainer = (ViewGroup) findViewById(R.id.cameraPreview);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        // Read under the same key that getIntent writes.
        mQrCodeScanArgs = (QrCodeScanArgs) getIntent().getSerializableExtra(EXTRA_ARGS);
        // With no registered processor, no result could ever be handled, so the screen shows an
        // error toast and closes instead of scanning.
        if (QrScanProcessorHolder.getInstance().getProcessors().size() == 0 || mQrCodeScanArgs == null) {
            ToastUtils.show("参数不正确");
            this.finish();
            return;
        }
        initTitle();
        String moreDescTxt = mQrCodeScanArgs.getMoreDescTxt();
        if (!TextUtils.isEmpty(moreDescTxt)) { // 有更多描述
            TextView textView = (TextView) findViewById(R.id.textView_moreDesc);
            textView.setVisibility(View.VISIBLE);
            textView.setText(moreDescTxt);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is the Builder default and means the result is left unset.
                    int moreDescActivityResult = mQrCodeScanArgs.getMoreDescActivityResult();
                    if (moreDescActivityResult != -1) {
                        QrCodeScanActivity.this.setResult(moreDescActivityResult);
                    }
                    QrCodeScanActivity.this.finish();
                }
            });
        }
    }

    private void initTitle() {
        mCommonTitleView = (CommonTitleView) findViewById(R.id.title);
        String title = mQrCodeScanArgs.getTitle();
        if (!TextUtils.isEmpty(title)) {
            mCommonTitleView.setTitle(title);
        }
        // Clears the title bar's existing actions before adding the single back action below.
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mQrCodeScanArgs.getBackBtnActivityResult() != -1) {
                    QrCodeScanActivity.this.setResult(mQrCodeScanArgs.getBackBtnActivityResult());
                }
                QrCodeScanActivity.this.finish();
            }
        };
        String txt = mQrCodeScanArgs.getBackBtnTxt();
        // An empty back text gives an icon-only action; otherwise the text is shown beside the
        // same icon.
        if (TextUtils.isEmpty(txt)) {
            mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, listener);
        } else {
            mCommonTitleView.addLeftTextAction(txt, R.drawable.return_before_new_normal, listener);
        }
    }

    protected void light() {
        // Each call flips flag, so calls alternate on, off, on, starting with on.
        if (flag) {
            flag = false;
            // 开闪光灯
            CameraManager.get().openLight();

        } else {
            flag = true;
            // 关闪光灯
            CameraManager.get().closeLight();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes both disable the beep for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the decode handler and drops queued restart_preview messages, so no delayed
        // restart runs after the camera closes.
        if (mCaptureHandler != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler.removeMessages(R.id.restart_preview);
            mCaptureHandler = null;
        }
        CameraManager.get().closeDriver();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Finishing here means leaving the foreground ends the scan; returning to the app does not
        // resume it.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
        // Clears the shared processor registry, so processors must be registered again before the
        // next launch.
        QrScanProcessorHolder.getInstance().clear();
    }

    /**
     * 处理扫描结果
     * 
     * @param result
     */
    @Override
    public void handleDecode(String result) {
        FCLog.d(QrDebugEvent.DEBUG_EVENT, "handleDecode:" + System.currentTimeMillis() + " qr code is : " + result);
        // The beep and vibration fire before the empty check, so an empty result still gives
        // feedback but is then ignored, with no preview restart.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (TextUtils.isEmpty(result)) {
            return;
        }
        QrScanProcessCallback callback = new QrScanProcessCallback() {

            @Override
            public void onProcessFinish() {
                // runOnUiThread lets a processor call onProcessFinish from any thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        QrCodeScanActivity.this.finish();
                    }
                });
            }

            @Override
            public void onRestartScan() {
                // The handler is null once onStop has run, so a late restart request is dropped.
                if (mCaptureHandler != null) {
                    mCaptureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
                }
            }
        };
        boolean canProcess = false;
        // Processors are tried in registry order; only the first whose canProcess accepts the
        // string handles it.
        for (IQrScanProcessor qrScanProcessor : QrScanProcessorHolder.getInstance().getProcessors()) {
            if (qrScanProcessor.canProcess(result)) {
                qrScanProcessor.process(this, result, callback);
                canProcess = true;
                break;
            }
        }
        if (!canProcess) {
            ToastUtils.show("无法识别当前二维码");
            // An unrecognised code restarts the preview after 1000 ms so scanning continues.
            mCaptureHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        }
    }

    private void initCamera(final SurfaceHolder surfaceHolder) {
        // Without the camera permission, the method requests it and re-enters itself from the
        // grant callback with the same holder.
        if (!PermissionExecuter.hasPermission(this, Manifest.permission.CAMERA)) {
            permissionExecuter.requestPermission(this, Manifest.permission.CAMERA, true, new GrantedExecuter() {

                @Override
                public void exe() {
                    initCamera(surfaceHolder);
                }
            });
        } else {
            try {

                // openDriver returns the surface angle, which picks the crop mapping below.
                int surfaceAngel = CameraManager.get().openDriver(this, mContainer, surfaceHolder);
                Point point = CameraManager.get().getCameraResolution();

                // The resolution's axes are swapped: a 1920x1080 point gives width 1080 and height
                // 1920.
                int width = point.y;
                int height = point.x;
                int x;
                int y;
                // At 270 the offset is measured from the container's right and bottom edges. For
                // example, container width 1080, crop right 840 and width 1080 give x =
                // 1080*(1080-840)/1080 = 240.
                if (surfaceAngel == 270) {
                    x = width * (mContainer.getWidth() - mCropLayout.getRight()) / mContainer.getWidth();
                    y = height * (mContainer.getHeight() - mCropLayout.getBottom()) / mContainer.getHeight();
                } else {

                    // Scales the crop's left and top by resolution over container size.
                    // Multiplying before dividing stops integer division from truncating the ratio
                    // to 0.
                    x = width * mCropLayout.getLeft() / mContainer.getWidth();
                    y = height * mCropLayout.getTop() / mContainer.getHeight();
                }

                // For a crop 600 wide in a 1080 container, width 1080 gives cropWidth 600, and
                // width 720 gives 720*600/1080 = 400.
                int cropWidth = width * mCropLayout.getWidth() / mContainer.getWidth();
                int cropHeight = height * mCropLayout.getHeight() / mContainer.getHeight();
                setX(x);
                setY(y);
                setCropWidth(cropWidth);
                setCropHeight(cropHeight);
                setNeedCapture(false);
            } catch (IOException ioe) {
                return;
            } catch (RuntimeException e) {
                permissionExecuter.showPermissionDenied(this, Manifest.permission.CAMERA, true);
                return;
            }
            // The handler is created once and reused while it exists; onStop sets it back to null.
            if (mCaptureHandler == null) {
                try {
                    mCaptureHandler = new CaptureActivityHandler(this, mQrCodeScanArgs.getScanType());
                } catch (Exception e) {
                    FCLog.e(TAG, Log.getStackTraceString(e));
                    ToastUtils.show("扫码时出错，请重试");
                    this.finish();
                }
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores repeat callbacks while the surface is already known.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback and waits for a new surface.
        hasSurface = false;
    }

    @Override
    public Handler getHandler() {
        // Null until initCamera creates the handler, and null again after onStop.
        return mCaptureHandler;
    }

    /**
     * 当扫描结束,发出提示音
     */
    private void initBeepSound() {
        // Runs only when the beep is allowed and no player exists yet, so repeated resumes reuse
        // one player.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The descriptor is closed right after setDataSource; prepare then runs synchronously
            // before any playback.
            AssetFileDescriptor file = getResources()
                                                     .openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // With the player dropped, playBeepSoundAndVibrate plays no sound but still
                // vibrates.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set true on every resume, so each decode vibrates for VIBRATE_DURATION ms.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Completion needs no action: start() on a completed player replays the beep from the
     * beginning on the next decode.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards every permission result to the PermissionExecuter notifier.
        PermissionExecuter.notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Pairs with onCreate, which reads the args from EXTRA_ARGS and closes the screen if they are
     * missing.
     */
    public static final Intent getIntent(Context context, QrCodeScanArgs args) {
        Intent intent = new Intent(context, QrCodeScanActivity.class);
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }
}
