package com.nortatec.core.photo.multiselect.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nortatec.app.model.multimedia.ImageBucket;
import com.nortatec.app.model.multimedia.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机相册：按文件夹（相册）分组的全部图片，新图在前
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver contentResolver;
	private List<ImageBucket> buckets;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * This must be called before the first getImagesBucketList, which queries through this
	 * resolver.
	 */
	public void init(Context context) {
		contentResolver = context.getContentResolver();
	}

	/**
	 * 相册列表
	 * @param refresh 为true时重新读取，否则用上次读到的
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// A cached list is reused until refresh is true, even an empty one from a denied query.
		if (refresh || buckets == null) {
			buckets = readBuckets();
		}
		return buckets;
	}

	private List<ImageBucket> readBuckets() {
		Map<String, String> thumbnails = readThumbnails();
		// Insertion order keeps buckets in order of their newest image, since rows come newest
		// first.
		Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
		// The indexes used below follow this order: 0 id, 1 path, 2 bucket id, 3 bucket name.
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.imagePath = cursor.getString(1);
					// Null when the image has no thumbnail row.
					item.thumbnailPath = thumbnails.get(cursor.getString(0));
					String bucketId = cursor.getString(2);
					ImageBucket bucket = byId.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						// The name is taken from the bucket's first row only.
						bucket.bucketName = cursor.getString(3);
						bucket.imageList = new ArrayList<ImageItem>();
						byId.put(bucketId, bucket);
					}
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<ImageBucket>(byId.values());
	}

	/** 图片id到缩略图路径 */
	private Map<String, String> readThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		String[] columns = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					thumbnails.put(cursor.getString(0), cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
		}
		return thumbnails;
	}

	/** 没有读取存储的权限时返回null */
	private Cursor query(Uri uri, String[] columns, String sortOrder) {
		try {
			return contentResolver.query(uri, columns, null, null, sortOrder);
		} catch (SecurityException e) {
			return null;
		}
	}
}
