/*
 * Writes a Bitmap as JPEG at quality 80 into an existing file, and only when external storage is
 * mounted.
 */
package com.sybefen.plugin.crm.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
	
	public static void saveBitmap( File file, Bitmap bitmap ) {
		if( bitmap == null ) {
			return;
		}
		// The file must already exist, because this method never creates it.
		if( file == null || !file.exists() ){
			return;
		}
		//情况1：SDCard可用；状态：MEDIA_MOUNTED
		//其他情况：SDCard不可用
		
		String sd_state = Environment.getExternalStorageState();
		if( !sd_state.equals(Environment.MEDIA_MOUNTED) ) {
			return;
		}
		
		FileOutputStream fos = null;
		
		// Write errors are printed, not rethrown, and the finally block closes any opened stream,
		// so callers get no success signal.
		try {
			fos = new FileOutputStream(file);
			fos.flush();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		}
		catch(FileNotFoundException e) {
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		finally{
			if( fos != null ) {
				try {
					fos.close();
				}
				catch(IOException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
}
