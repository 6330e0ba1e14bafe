/*
 * Holds one named group of images: a list of ImageItem entries, a count and the group's name, in
 * public fields with plain accessors, and is Serializable so a bucket can be passed whole.
 */
package com.nortatec.app.model.multimedia;

import java.io.Serializable;
import java.util.List;

/**
 * 图片集合
 */
public class ImageBucket implements Serializable {

	private static final long serialVersionUID = -7020018486104696917L;
	
	/**
	 * 图片的集合
	 */
	public List<ImageItem> imageList;
	/**
	 * 图片集合的大小
	 */
	public int count = 0;
	/**
	 * 图集名称
	 */
	public String bucketName;
	
	public String getBucketName() {
		return bucketName;
	}
	public int getCount() {
		return count;
	}
	public List<ImageItem> getImageList() {
		return imageList;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	/**
	 * The count is stored apart from imageList, so setting either one leaves the other unchanged.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public void setImageList(List<ImageItem> imageList) {
		this.imageList = imageList;
	}
	
}
