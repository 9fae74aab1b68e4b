/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (not served on Maven Central): call() POSTs the
 * envelope as SOAP 1.1 (text/xml, SOAPAction header) over HttpURLConnection with the given timeout, and parses
 * the reply (200, or 500 carrying a fault) into the envelope.
 */
package org.ksoap2.transport;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE
{
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws HttpResponseException, IOException, XmlPullParserException
	{
		StringWriter text = new StringWriter();
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(text);
		xml.startDocument("UTF-8", null);
		envelope.write(xml);
		xml.endDocument();
		byte[] request = text.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
			connection.setFixedLengthStreamingMode(request.length);
			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();
			int status = connection.getResponseCode();
			InputStream in = status == 200 ? connection.getInputStream() : status == 500 ? connection.getErrorStream() : null;
			if (in == null)
			{
				throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
			}
			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				envelope.parse(parser);
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			connection.disconnect();
		}
	}
}
