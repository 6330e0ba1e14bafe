package com.nortatec.app;

import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

import standin.server.Store;

/**
 * Test helper: the camera app and the media store it writes through. Android scans a file that an app (targeting
 * below 30) gives the camera for its output in the media store first; this media store hands the file's own Uri back.
 * A test that shoots runs in native graphics, so that the picture is a real JPEG.
 */
public class CameraStandIn extends ContentProvider {

	/** Puts the media store in place. */
	public static void install() {
		Robolectric.setupContentProvider(CameraStandIn.class, MediaStore.AUTHORITY);
	}

	/** Writes a width x height picture where the camera intent asks for its output, as the camera app does. */
	public static void shoot(Intent camera, int width, int height) throws IOException {
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull("the camera is given no output file", output);
		FileOutputStream picture = new FileOutputStream(output.getPath());
		try {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
		} finally {
			picture.close();
		}
	}

	/** The width of the picture that the server stand-in keeps at the url. */
	public static int width(Store store, String url) throws IOException {
		return ImageIO.read(new ByteArrayInputStream(store.file(url.substring(url.indexOf("upload/"))).data)).getWidth();
	}

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle scanned = new Bundle();
		scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		return scanned;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
