/*
 * Extends App with appdesc and a list of ImageUpload entries. App's toString is inherited
 * unchanged, so it prints neither field, and setImagefile keeps the caller's list reference rather
 * than a copy.
 */
package com.nortatec.app.model.application;

import com.nortatec.app.model.multimedia.ImageUpload;

import java.util.List;

/**
 * 应用详情实体类
 */
public class AppDetail extends App {
	private String appdesc;
	private List<ImageUpload> imagefile;

	public String getAppdesc() {
		return appdesc;
	}

	public List<ImageUpload> getImagefile() {
		return imagefile;
	}

	public void setAppdesc(String appdesc) {
		this.appdesc = appdesc;
	}

	public void setImagefile(List<ImageUpload> imagefile) {
		this.imagefile = imagefile;
	}
}
