/*
 * Runtime exception for data operations whose text is the given error prefixed with
 * "DbException:".
 */
package com.welvotec.gtffa.exception;

/**
 数据操作时抛出的异常
 */
public class DbException extends GtffaException
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param error 异常说明
	 */
	public DbException(String error)
	{
		super("DbException:"+error);
	}
}
