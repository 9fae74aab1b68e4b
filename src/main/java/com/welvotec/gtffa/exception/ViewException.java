/*
 * Runtime exception for view handling whose text is the given error prefixed with
 * "ViewException:".
 */
package com.welvotec.gtffa.exception;

/**
 * 视图处理时抛出的异常
 */
public class ViewException extends GtffaException
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param error 异常信息
	 */
	public ViewException(String error)
	{
		super("ViewException:"+error);
	}
}
