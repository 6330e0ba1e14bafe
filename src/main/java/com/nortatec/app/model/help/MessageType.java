package com.nortatec.app.model.help;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.core.model.BaseModel;

/**
 * 消息类型：标题和以★分隔的常用内容，本地缓存在MessageType表
 */
@Table(name = "MessageType")
public class MessageType extends BaseModel {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an id that was never set reads as 0, not null.
	 */
	@Id
	@Column(name = "id")
	private int id;
	@Column(name = "title")
	private String title;
	/**
	 * Stored as one joined string; nothing in this class splits it on ★.
	 */
	@Column(name = "content")
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
