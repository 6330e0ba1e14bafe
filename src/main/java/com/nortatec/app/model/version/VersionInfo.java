package com.nortatec.app.model.version;

import com.nortatec.core.model.BaseModel;

/**
 * 服务器返回的版本信息
 */
public class VersionInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	/** 版本号 */
	private String version;
	/** 下载地址 */
	private String url;
	/** 更新说明 */
	private String description;
	/** "1" 为强制更新 */
	private String flag;

	/**
	 * version is a String, so no numeric ordering is defined in this class.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Compared as text. The value is null when the response has no flag.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
