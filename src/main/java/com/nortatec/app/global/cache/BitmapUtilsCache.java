/*
 * Keeps process-wide BitmapUtils instances, one per kind of image, each built lazily from the
 * application context on first request and returned unchanged on every later call.
 */
package com.nortatec.app.global.cache;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

// 缓存图片
public class BitmapUtilsCache {
	
	private static BitmapUtils bitmapUtils;  // 一般图片
	private static BitmapUtils diskBitmapUtils; // 磁盘缓存图片，用做缓存临时图片
	private static BitmapUtils ceoBitmapUtils;  // ceo和crm模块共用的图片缓存
	private static BitmapUtils ceoSupplierBitmapUtils;  
	
	/**
	 * The application context keeps the cached instance from holding onto the calling screen.
	 */
	public static BitmapUtils getBitmapUtils(Context context) {
		if(bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}
	
	/**
	 * The path only counts on the first call; later calls get the instance built with that first
	 * path, whatever they pass.
	 */
	public static BitmapUtils getDiskBitmapUtils(Context context,String path) {
		if(diskBitmapUtils == null) {
			diskBitmapUtils = new BitmapUtils(context.getApplicationContext(), path);
		}
		return diskBitmapUtils;
	}
	
	/**
	 * Shares the ceo field with getCeoBitmapUtils, so whichever of the two runs first fixes the
	 * cache path for both.
	 */
	public static BitmapUtils getCrmBitmapUtils(Context context,String path) {
		if(ceoBitmapUtils == null) {
			ceoBitmapUtils = new BitmapUtils(context.getApplicationContext(), path);
		}
		return ceoBitmapUtils;
	}
	
	public static BitmapUtils getCeoBitmapUtils(Context context,String path) {
		if(ceoBitmapUtils == null) {
			ceoBitmapUtils = new BitmapUtils(context.getApplicationContext(), path);
		}
		return ceoBitmapUtils;
	}
	
	public static BitmapUtils getCeoSupplierBitmapUtils(Context context) {
		if(ceoSupplierBitmapUtils == null) {
			ceoSupplierBitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return ceoSupplierBitmapUtils;
	}
	
}
