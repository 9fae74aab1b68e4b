/*
 * Runtime exception base that keeps its message in its own field rather than passing it to
 * RuntimeException; toString and printStackTrace use that text whenever it is non-null.
 */
package com.welvotec.gtffa.exception;

/**
 系统异常抛出时的基类
 */
public class GtffaException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	/** 异常说明 */
	private String errorString = null;

	/**
	 *@param error 异常说明
	 */
	public GtffaException(String error)
	{
		this.errorString = error;
	}

	@Override
	public void printStackTrace()
	{
		if(this.errorString != null)System.err.println(this.errorString);
		
		super.printStackTrace();
	}
	
	@Override
	public String toString()
	{
		if(this.errorString != null)return this.errorString;
		
		return super.toString();
	}
}
