package com.nortatec.core.photo.multiselect.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图流程共用的状态：打开的选图界面，和一次最多能选的图片数
 */
public class ActivityStack {

	/** 选图流程中打开的界面 */
	public static List<Activity> activities = new ArrayList<Activity>();

	/** 一次最多能选的图片数 */
	public static int maxNum = 5;
}
