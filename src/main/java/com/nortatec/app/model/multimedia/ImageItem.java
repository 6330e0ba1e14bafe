package com.nortatec.app.model.multimedia;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

	/**
	 * Both paths are public fields, so the accessors are not the only way in. thumbnailPath has no
	 * getter or setter.
	 */
	private static final long serialVersionUID = 1L;

	/** 缩略图路径 */
	public String thumbnailPath;
	/** 原图路径 */
	public String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
