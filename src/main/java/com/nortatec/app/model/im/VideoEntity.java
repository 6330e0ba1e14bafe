package com.nortatec.app.model.im;

/**
 * 视频查询返回的数据实体
 *
 */
public class VideoEntity {

	public int ID; //媒体库中的id
	public String title;

	public int duration;
	public String filePath;//文件路径
	/**
	 * An int caps this at 2147483647, so a larger value can't be held here.
	 */
	public int size;//文件大小
}
