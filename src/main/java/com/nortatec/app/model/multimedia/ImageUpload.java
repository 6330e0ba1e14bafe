/*
 * Carries the details of one image upload as a BaseModel with plain getters and setters: the
 * original and new file names, size, path, a success flag, and the image's width and height.
 */
package com.nortatec.app.model.multimedia;

import com.nortatec.core.model.BaseModel;

/**
 * 图片上传
 */
public class ImageUpload extends BaseModel {
	
	private static final long serialVersionUID = 7961057091952416354L;
	
	private String filename;
	/**
	 * Size is the only numeric field; as an int it holds values up to 2,147,483,647 and is 0 until
	 * set.
	 */
	private int filesize;
	private String filepath;
	/**
	 * The success flag is a String, not a boolean, so it can hold any text and stays null until
	 * set.
	 */
	private String issuccess;
	private String newfilename;
	/**
	 * Width and height are Strings too, so any numeric use needs parsing first.
	 */
	private String width;
	private String height;
	
	
	public String getFilename() {
		return filename;
	}
	public String getFilepath() {
		return filepath;
	}
	public int getFilesize() {
		return filesize;
	}
	public String getHeight() {
		return height;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public String getNewfilename() {
		return newfilename;
	}
	public String getWidth() {
		return width;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public void setNewfilename(String newfilename) {
		this.newfilename = newfilename;
	}
	public void setWidth(String width) {
		this.width = width;
	}

	@Override
	public String toString() {
		return "ImageUpload [filename=" + filename + ", filesize=" + filesize
				+ ", filepath=" + filepath + ", issuccess=" + issuccess
				+ ", newfilename=" + newfilename + ", width=" + width
				+ ", height=" + height + "]";
	}
	
}
