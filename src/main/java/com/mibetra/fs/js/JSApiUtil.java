/*
 * Turns a URL starting with THUMB_PATH_URL into a WebResourceResponse. The decoded text after the
 * prefix is a file path, which must exist and lie under shared storage or the user's image
 * directory. A background thread writes the thumbnail into a pipe whose reading end is returned at
 * once; any other URL or path yields null.
 */
package com.mibetra.fs.js;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebResourceResponse;

import com.mibetra.fs.common_utils.PhotoUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.context.FSContextManager;
import com.sybefen.fxlog.DebugEvent;
import com.sybefen.fxlog.FCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;

public class JSApiUtil {

	public static final String THUMB_PATH_URL = "http://www.host.example/jsApi/uploadImageThumb?path=";

	static final DebugEvent TAG = new DebugEvent(JSApiUtil.class.getName());

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static WebResourceResponse interceptThumbRequest(
			final Context context, String url) {
		WebResourceResponse response = null;
		if (null != url && url.startsWith(THUMB_PATH_URL)) {
			try {
				// The prefix has no escapes, so decoding the whole URL leaves its length
				// unchanged: "...path=%2Fsdcard%2Fa.jpg" gives the path /sdcard/a.jpg; if decoding
				// fails, the still-encoded text is used.
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				FCLog.d(TAG, e.toString());
			}
			final String path = url.substring(THUMB_PATH_URL.length(),
					url.length());
			final File f = new File(path);
			if (!f.exists()) {
				ToastUtils.show("文件不存在！");
			} else if (isInside(f, Environment.getExternalStorageDirectory())
					|| isInside(f, FSContextManager.getCurUserContext().getSDOperator().getExternalDirForImage())) {
				// Only pictures on shared storage (the gallery's) and the folder compressed copies
				// are written to are served; the app's private files are not.
				try {
					// The pipe's buffer is small and write blocks while it is full, so the writer
					// must run on its own thread while the caller reads input.
					final PipedOutputStream output = new PipedOutputStream();
					PipedInputStream input = new PipedInputStream(output);
					// 后台线程生成缩略图并写入管道
					(new Thread() {
						public void run() {
							File temp = new File(context.getCacheDir(), "thumb_"
									+ System.currentTimeMillis());
							Bitmap thumb = null;
							InputStream inputStream = null;
							try {
								thumb = PhotoUtils.extractThumbnail(path,
										temp.getAbsolutePath());
								inputStream = new FileInputStream(temp);
								byte[] buffer = new byte[1024];
								int len = 0;
								while ((len = inputStream.read(buffer, 0,
										buffer.length)) != -1) {
									output.write(buffer, 0, len);
								}
							} catch (Exception e) {
								e.printStackTrace();
								FCLog.d(TAG, e.toString());
							} finally {
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								try {
									// Closing the write end gives the reader end-of-stream; this
									// runs in finally so that a failed thumbnail still ends the
									// response instead of leaving the reader waiting.
									output.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The bitmap and the temp file are only needed until their bytes
								// are in the pipe.
								if (null != thumb) {
									if (!thumb.isRecycled()) {
										thumb.recycle();
									}
								}
								if (temp.exists()) {
									temp.delete();
								}
							}
						}
					}).start();

					response = new WebResourceResponse("text/json",
							"UTF-8", input);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					FCLog.d(TAG, e.toString());
				} catch (IOException e) {
					e.printStackTrace();
					FCLog.d(TAG, e.toString());
				}
			}
		}

		return response;
	}

	private static boolean isInside(File file, File dir) {
		try {
			// Canonical paths resolve ".." and links, and the appended separator keeps /sdcard2/x
			// from matching /sdcard; a null dir or an IOException gives false.
			return dir != null && file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
