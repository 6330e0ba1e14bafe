/* Stand-in for AndBase's AbFileUtil: the folder where the app keeps downloaded and captured images. */
package com.ab.util;

import android.content.Context;

import java.io.File;

public class AbFileUtil {

	/** The app's image folder (on external storage when there is one), made if missing. */
	public static String getImageDownloadDir(Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(base, "image");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
