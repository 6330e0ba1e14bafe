package com.nortatec.app.frame.exception;

/**
 * A checked exception, so callers must catch or declare it. All four constructors only pass their
 * arguments to Exception.
 */
public class CustomException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 用途：构造函数
	 */
	public CustomException()
	{
		super();
	}

	/**
	 * 用途：构造函数
	 * @param detailMessage 错误信息
	 */
	public CustomException(String detailMessage)
	{
		super(detailMessage);
	}

	/**
	 * 用途：构造函数
	 * @param detailMessage 错误信息
	 * @param throwable 异常
	 */
	public CustomException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	/**
	 * 用途：构造函数
	 * @param throwable 异常
	 */
	public CustomException(Throwable throwable)
	{
		super(throwable);
	}

}
