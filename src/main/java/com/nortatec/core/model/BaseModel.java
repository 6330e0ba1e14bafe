/*
 * Base type for serializable models, carrying one public flag that marks an instance as cached,
 * with a getter and setter.
 */
package com.nortatec.core.model;

import java.io.Serializable;

/**
 * 对象基类
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 7905285067786510728L;

	// 缓存标记
	public boolean isCache;

	public BaseModel() {

	}

	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}
}
