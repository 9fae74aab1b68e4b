/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpResponseException (not served on Maven Central): the SOAP call
 * got an HTTP status other than 200 (or 500 with a fault).
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException
{
	private final int statusCode;

	public HttpResponseException(String message, int statusCode)
	{
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode()
	{
		return statusCode;
	}
}
