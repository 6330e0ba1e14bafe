package com.nortatec.app.modules.office.project.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps objects between visits to a screen, one file a key in the app's cache folder (for example
 * the order of the apps being edited). A value that cannot be written or read is simply not kept.
 */
public class ProjectDataCache {

	/**
	 * One instance per process, built from the application context, so it holds no activity.
	 */
	private static ProjectDataCache instance;
	private final File folder;

	private ProjectDataCache(File folder) {
		this.folder = folder;
		folder.mkdirs();
	}

	public static synchronized ProjectDataCache get(Context context) {
		if (instance == null) {
			instance = new ProjectDataCache(new File(context.getApplicationContext().getCacheDir(), "ProjectDataCache"));
		}
		return instance;
	}

	public void put(String key, Serializable value) {
		try {
			// The key is used as the file name, so it must be a plain name without path
			// separators. A new value replaces the old file.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// A half-written file is deleted so a later read does not get a broken value. The old
			// value is gone too.
			new File(folder, key).delete();
		}
	}

	/** The object kept under key, or null. */
	public Object getAsObject(String key) {
		File file = new File(folder, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// An unreadable file or a class that no longer loads gives null, the same as an absent
			// key.
			return null;
		}
	}
}
