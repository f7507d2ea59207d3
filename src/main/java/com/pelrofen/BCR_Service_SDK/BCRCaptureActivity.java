/*
 * Captures a business-card image with the camera or picks one from the gallery, sends it to
 * BCR_Service.recognizeCard, and returns the result to the caller. onCreate puts capture-screen
 * extras into the launching Intent before super.onCreate, then reads credentials, language and
 * flags from the extras. A shot arrives in onCapture as JPEG bytes. A pick arrives in
 * onActivityResult as a Uri, which is checked for format and resolved to a file path. Both paths
 * run BCR_Reg_Task: it shows a progress dialog through mHandler, recognizes the card off the main
 * thread, sets RESULT_OK and finishes.
 */
package com.pelrofen.BCR_Service_SDK;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrofen.camera.CameraModule;
import com.pelrofen.camera.CaptureActivity;
import com.pelrofen.camera.FileFormatUtil;
import com.pelrofen.camera.Util;

import java.io.File;

public class BCRCaptureActivity extends CaptureActivity {
	private static String TAG = "BCRCaptureActivity";

	/**
	 * Built on the first task's onPreExecute and reused by later tasks; it is shown and dismissed
	 * only through mHandler messages.
	 */
	private ProgressDialog mProgressDialog;

	String userName;
	String password;
	String company;
	boolean needReturn = false;
	boolean posBaseCropped = false;// 是否需要进行名片旋转和裁切
	/**
	 * Passed unchanged to recognizeCard; it is 7 when the launching Intent has no
	 * INTENT_EXTRA_LANGUAGE.
	 */
	int lang;

	/**
	 * Marks the gallery pick in onActivityResult; results with any other request code go to the
	 * superclass.
	 */
	private static final int REQ_ID_LOAD_CARD = 10;

	private static final int MSG_SHOW_PROGRESS_DIALOG = 16;
	private static final int MSG_DISMISS_PROGRESS_DIALOG = 17;

	public static final String RESULT_CARD = "result_card";
	public static final String INTENT_EXTRA_USERNAME = "intent_extra_username";
	public static final String INTENT_EXTRA_PASSWORD = "intent_extra_password";
	public static final String INTENT_EXTRA_COMPANY = "intent_extra_company";
	public static final String INTENT_EXTRA_LANGUAGE = "intent_extra_language";
	public static final String INTENT_EXTRA_NEED_RETURN = "intent_extra_need_return";
	public static final String INTENT_EXTRA_POS_BASE_CROPPED = "intent_extra_pos_base_cropped";

	boolean isShowCamcardLogo = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		System.out.println("ddebug oncreate intent " + getIntent());

        // The extras are written and the Intent is set again before super.onCreate, so the capture
        // screen's options are in place when the superclass's onCreate runs.
        Intent intent = getIntent();
		// configure the capture screen
        intent.putExtra("EXTRA_FIRST_INDICATORS", new String[]{});
        intent.putExtra("EXTRA_SHOW_ZOOM", false);
        intent.putExtra("EXTRA_SHOW_SWITCHER", false);
		intent.putExtra("EXTRA_SHOW_SECOND_LEVEL_CONTROL", false);
        intent.putExtra("EXTRA_SHOW_PICK_IMAGE", true);

		setIntent(intent);

		super.onCreate(savedInstanceState);

		if (isShowCamcardLogo) {
			addCamcardLogo();
		}

		needReturn = getIntent().getBooleanExtra(INTENT_EXTRA_NEED_RETURN,
				false);
		userName = getIntent().getStringExtra(INTENT_EXTRA_USERNAME);
		password = getIntent().getStringExtra(INTENT_EXTRA_PASSWORD);
		company = getIntent().getStringExtra(INTENT_EXTRA_COMPANY);
		lang = getIntent().getIntExtra(INTENT_EXTRA_LANGUAGE, 7);
		posBaseCropped = getIntent().getBooleanExtra(
				INTENT_EXTRA_POS_BASE_CROPPED, false);

		System.out.println("ddebug oncreate needReturn is " + needReturn);
	}

	/**
	 * Builds a white label with an icon 6 dp to its left and places it centered at the bottom with
	 * a 28 dp margin. It uses the superclass's addView, so it is called only after super.onCreate.
	 */
	private void addCamcardLogo() {
		TextView text = new TextView(this);
		text.setText(R.string.support_by_camcard_pelrofen);
		text.setTextColor(getResources().getColor(R.color.color_white));
		text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cc_icon, 0, 0, 0);
		text.setCompoundDrawablePadding(Util.dpToPixel(6));
		text.setGravity(Gravity.CENTER);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// For parent-alignment rules, RelativeLayout only checks that the value is non-zero, so
		// the frame id here acts as TRUE.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.frame);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.frame);
		lp.bottomMargin = Util.dpToPixel(28);
		addView(text, lp);
	}

	@Override
	public boolean onCapture(byte[] jpegData, CameraModule camera, boolean crop) {
		// A null shot only logs: no task starts and the activity stays open, yet true is returned
		// in both cases.
		if (jpegData == null) {
			System.out.println("jpeg null  ");
		} else {
			new BCR_Reg_Task(true, jpegData, null).execute();
		}
		return true;
	}

    @Override
	public void onPickImage(View v) {
		go2Gallery();
	}

	/**
	 * If no app handles ACTION_PICK, the exception is printed and nothing else happens.
	 */
	private void go2Gallery() {
		try {
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.INTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, REQ_ID_LOAD_CARD);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick also falls through to the superclass, because only RESULT_OK with
		// REQ_ID_LOAD_CARD is handled here.
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_ID_LOAD_CARD) {
			Uri uri = data.getData();

			int isValidFile = FileFormatUtil.isSupportedFile(this, uri);
			// Going by these branches, 1 means a supported image, -1 means the file could not be
			// read, and any other value means an unsupported format.
			if (isValidFile == 1) {
				new BCR_Reg_Task(false, null, uri).execute();
			} else {
				String msg = "";
				if (isValidFile == -1) {
					msg = "图片读取失败，请重试";
				} else {
					msg = "图片请用JPEG或PNG格式";
				}
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns null when the Uri resolves to no file path, in which case recognizeCard receives
	 * null bytes.
	 */
	private byte[] handleImage(Uri uri) {

		byte[] data = null;
		final String nameFromURI = getImageFilenameFromURI(uri);

		if (nameFromURI != null) {

			data = BCR_Service.convertImageFile2Bytes(nameFromURI);

		}
		return data;
	}

	/**
	 * A file Uri yields its path. A content Uri yields the DATA column of the first row, and the
	 * cursor is closed after the read. Any other scheme, a null cursor or an empty cursor gives
	 * null.
	 */
	private String getImageFilenameFromURI(Uri uri) {

		String name = null;
		final String scheme = uri.getScheme();

		if ("file".equals(scheme)) {

			name = uri.getPath();

		} else if ("content".equals(scheme)) {

			final String mediaStoreColumns[] = { MediaStore.Images.ImageColumns.DATA };
			final Cursor cur = getContentResolver().query(uri,
					mediaStoreColumns, null, null, null);

			if (cur != null) {

				if (cur.moveToFirst()) {

					name = cur.getString(0);

				}

				cur.close();

			}

		}
		return name;
	}

	private class BCR_Reg_Task extends AsyncTask<Void, Integer, BCR_Service.ResultCard> {

		private String mBitmapDir;
		private boolean mIsByteData;
		private byte[] mJpegData;
		private Uri mImageUri;

		public BCR_Reg_Task(boolean isByte, byte[] jpegData, Uri uri) {
			mIsByteData = isByte;
			mJpegData = jpegData;
			mImageUri = uri;
		}

		@Override
		protected void onPreExecute() {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(BCRCaptureActivity.this);
				mProgressDialog.setMessage("名片识别中...");
				mProgressDialog.setCancelable(false);
			}

			mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS_DIALOG);

		}

		@Override
		protected BCR_Service.ResultCard doInBackground(Void... params) {

			// Creates PelroFen_Bcr_Image on external storage when it is missing.
			mBitmapDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/PelroFen_Bcr_Image/";

			File path = new File(mBitmapDir);

			if (!path.exists() || !path.isDirectory()) {

				path.mkdirs();

			}
			BCR_Service.ResultCard card = null;

			byte[] jpegData;
			if (mIsByteData) {
				jpegData = mJpegData;
			} else {
				// Gallery Uris are resolved and read here, on the worker thread, since this does a
				// content query and a file read.
				jpegData = handleImage(mImageUri);
			}
			card = BCR_Service.recognizeCard(BCRCaptureActivity.this, userName,
					password, company, jpegData, lang, needReturn,
					posBaseCropped);
			return card;
		}

		@Override
		protected void onPostExecute(BCR_Service.ResultCard result) {
			mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESS_DIALOG);

			// The launching Intent is reused as the result, so the caller gets its own extras back
			// plus RESULT_CARD. RESULT_OK is set even when the result is null, so callers must
			// check whether RESULT_CARD is present.
			Intent data = getIntent();
			if (result != null) {
				data.putExtra(RESULT_CARD, result);
			} else {
				System.out.println("result is null");
			}
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Created on the activity's thread, so show and dismiss run on the UI thread. The isShowing
	 * checks make a repeated show or dismiss do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_PROGRESS_DIALOG:
				if (mProgressDialog != null && !mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				break;

			case MSG_DISMISS_PROGRESS_DIALOG:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			}
		}
	};
}
