package com.nortatec.core.scrollview;

/**
 * 手指抬起时的滚动方向
 */
public enum ScrollState {
	/** 没有滚动 */
	STOP,
	/** 内容向上滚动（手指上滑） */
	UP,
	/** 内容向下滚动（手指下滑） */
	DOWN
}
