/*
 * Camera screen that captures or picks a business-card image, runs card recognition on a
 * background thread and returns the result to its caller. Before the base activity starts,
 * onCreate fixes the base camera options on the Intent; it then reads the account, language and
 * return flags that recognition needs. A captured JPEG first shows a progress dialog through the
 * Handler, and an image picked from the gallery is first resolved to bytes. Both paths then go
 * through threadRec, which calls BCR_Service.recognizeCard and finishes with RESULT_OK and the
 * launching Intent, carrying RESULT_CARD when recognition produced a result.
 */
package com.sybefen.plugin.crm.contact;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetra.fs.sizectrlviews.SizeControlTextView;
import com.sybefen.plugin.crm.R;
import com.pelrofen.BCR_Service_SDK.BCR_Service;
import com.pelrofen.camera.CameraModule;
import com.pelrofen.camera.CaptureActivity;
import com.pelrofen.camera.FileFormatUtil;
import com.pelrofen.camera.Util;

import java.io.File;

public class BCRCaptureActivityEx extends CaptureActivity {
    private static String TAG = "BCRCaptureActivityEx";
    private static final int REQ_ID_LOAD_CARD = 10;


    /**
     * Intent extras read in onCreate and passed unchanged to recognizeCard; RESULT_CARD is the
     * extra that carries the result back.
     */
    public final static String INTENT_EXTRA_USERNAME = "intent_extra_username";
    public final static String INTENT_EXTRA_PASSWORD = "intent_extra_password";
    public final static String INTENT_EXTRA_COMPANY = "intent_extra_company";
    public final static String INTENT_EXTRA_NEED_RETURN = "intent_extra_need_return";
    public final static String INTENT_EXTRA_LANGUAGE = "intent_extra_language";
    public final static String INTENT_EXTRA_POS_BASE_CROPPED = "intent_extra_pos_base_cropped";
    public final static String RESULT_CARD = "result_card";


    String userName;
    String password;
    String company;
    int lang;
    /**
     * Defaults that hold until onCreate reads the matching extras; both are passed to
     * recognizeCard.
     */
    boolean needReturn = false;
    boolean posBaseCropped = false;


    private static final int MSG_SHOW_PROGRESS_DIALOG = 16;
    private static final int MSG_DISMISS_PROGRESS_DIALOG = 17;

    private ProgressDialog mProgressDialog;

    /**
     * When true, onCreate adds the text-and-icon label over the camera view.
     */
    boolean isShowCamcardLogo = true;

    /**
     * Requests to show or dismiss the dialog go through this Handler so the recognition thread can
     * make them. Each request does nothing if the dialog is absent or already in the requested
     * state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_PROGRESS_DIALOG:
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                case MSG_SHOW_PROGRESS_DIALOG:
                    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //set default options
        System.out.println("ddebug oncreate intent " + getIntent());
        // These options are put on the Intent and set back before super.onCreate, so they are in
        // place when the base activity starts. Any values the caller supplied under these keys are
        // overwritten.
        Intent intent = getIntent();

        intent.putExtra("EXTRA_FIRST_INDICATORS", new String[0]);


        intent.putExtra("EXTRA_SHOW_ZOOM", false);
        intent.putExtra("EXTRA_SHOW_SWITCHER", false);
        intent.putExtra("EXTRA_SHOW_SECOND_LEVEL_CONTROL", false);
        intent.putExtra("EXTRA_SHOW_PICK_IMAGE", true);

        setIntent(intent);
        super.onCreate(savedInstanceState);

        //add logo
        if (isShowCamcardLogo)
            addCamcardLogo();

        //read settings from intent
        needReturn = getIntent().getBooleanExtra(INTENT_EXTRA_NEED_RETURN, false);
        userName = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
        password = getIntent().getStringExtra(INTENT_EXTRA_PASSWORD);
        company = getIntent().getStringExtra(INTENT_EXTRA_COMPANY);
        // Language defaults to 7 when the caller gives none.
        lang = getIntent().getIntExtra(INTENT_EXTRA_LANGUAGE, 7);
        posBaseCropped = getIntent().getBooleanExtra(INTENT_EXTRA_POS_BASE_CROPPED, false);

        System.out.println("ddebug oncreate needReturn is " + needReturn);

        BCR_Service.setEnableLog(true);
    }

    /**
     * The label sits bottom-centre with a 28 dp bottom margin, with its icon on the left and 6 dp
     * of padding.
     */
    private void addCamcardLogo() {
        RelativeLayout.LayoutParams params = null;

        TextView tv = new SizeControlTextView(this);
        tv.setText(R.string.support_by_camcard_pelrofen);
        tv.setTextColor(getResources().getColor(R.color.color_white));
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cc_icon, 0, 0, 0);
        tv.setCompoundDrawablePadding(Util.dpToPixel(6));
        tv.setGravity(Gravity.CENTER);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.frame);
        params.bottomMargin = Util.dpToPixel(28);
        addView(tv, params);
    }

    @Override
    public boolean onCapture(byte[] jpegData, CameraModule cameraModule, final boolean isTakePictureSuccess) {
        // A null jpegData means the capture failed: nothing further happens and the camera stays
        // open. Otherwise the dialog is created once, reused on later captures and shown before
        // recognition starts. True is returned in both cases.
        if (jpegData == null) // failed to take picture
        {
            System.out.println("jpeg null  ");
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("\u540d\u7247\u8bc6\u522b\u4e2d...");
                mProgressDialog.setCancelable(false);
            }

            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);
            threadRec(true, jpegData, null);
        }

        return true;
    }

    @Override
    public void onPickImage(View v) {
        go2Gallery();
    }

    private void go2Gallery() {
        try {
            Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            picture.setType("image/*");
            startActivityForResult(picture, REQ_ID_LOAD_CARD);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful gallery pick is handled here; every other result goes to the base
        // class. A status of 1 starts recognition, -1 gets the read-failure toast, and any other
        // value gets the JPEG-or-PNG format toast.
        if (resultCode == RESULT_OK && requestCode == REQ_ID_LOAD_CARD) {
            Uri uri = data.getData();
            int status = FileFormatUtil.isSupportedFile(this, uri);
            if (status == 1) {

                threadRec(false, null, uri);

            } else if (status == -1) {
                Toast.makeText(this, "图片读取失败，请重试", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "图片请用JPEG或PNG格式", Toast.LENGTH_SHORT).show();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * isCamera decides which input is used: jpegData for a capture, imageUri for a gallery pick.
     */
    protected void threadRec(boolean isCamera, final byte[] jpegData, final Uri imageUri) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                String imgPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/PelroFen_Bcr_Image/";
                File f = new File(imgPath);
                // Creates the image folder under external storage when the path is missing or is
                // not a directory.
                if (!f.exists() || !f.isDirectory()) {
                    f.mkdirs();
                }
                byte[] data = null;
                if (isCamera) {
                    data = jpegData;
                } else {
                    // For a picked image, data is null when the path can't be resolved: that is
                    // shown as a read failure and the screen stays open, as for an unreadable pick.
                    data = handleImage(imageUri);
                    if (data == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BCRCaptureActivityEx.this, "图片读取失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                }

                // Blocking call on this worker thread, using the account fields, language and
                // flags read in onCreate.
                BCR_Service.ResultCard result = BCR_Service.recognizeCard(BCRCaptureActivityEx.this, userName, password, company, data, lang, needReturn, posBaseCropped);

                // Sent for gallery picks too, where no dialog was shown; the Handler's state
                // checks make it do nothing then.
                mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);
                // The launching Intent is reused as the result, so a null result still finishes
                // with RESULT_OK but without RESULT_CARD. The caller has to check for that extra.
                Intent intent = getIntent();
                if (result != null) {
                    intent.putExtra(RESULT_CARD, result);
                } else {
                    System.out.println("result is null");
                }
                setResult(RESULT_OK, intent);
                finish();

            }

        });
        thread.start();
    }

    /**
     * Returns null when the Uri yields no file path; otherwise it returns the bytes from
     * BCR_Service.convertImageFile2Bytes.
     */
    private byte[] handleImage(Uri imageUri) {
        String filePath = getImageFilenameFromURI(imageUri);
        if (filePath != null) {
            byte[] buffer = BCR_Service.convertImageFile2Bytes(filePath);
            return buffer;
        }
        return null;
    }

    /**
     * A file Uri gives its path directly, and a content Uri is looked up through the MediaStore
     * DATA column, taking the first row. Any other scheme, a null cursor or an empty cursor gives
     * null.
     */
    private String getImageFilenameFromURI(Uri uri) {
        String imagePath = null;
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            imagePath = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null,
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imagePath = cursor.getString(0);
                }

                cursor.close();
            }
        }
        return imagePath;
    }
}
