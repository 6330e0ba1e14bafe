/* Stand-in for AndBase's AbFileHttpResponseListener: the answer's body is saved to a file, which is handed to onSuccess. */
package com.ab.http;

import java.io.File;

public abstract class AbFileHttpResponseListener extends AbHttpResponseListener {

	private File file;

	/** The body goes to a file named after the URL in the app's cache folder. */
	public AbFileHttpResponseListener() {
	}

	/** The body goes to the given file. */
	public AbFileHttpResponseListener(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public abstract void onSuccess(int statusCode, File file);
}
