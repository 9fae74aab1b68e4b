/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (not served on Maven Central): a SOAP 1.1 envelope whose Body
 * holds bodyOut on the way out and bodyIn once the reply is parsed.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyOut;
	public Object bodyIn;
	public int version;

	public SoapEnvelope(int version)
	{
		this.version = version;
	}

	public void write(XmlSerializer xml) throws IOException
	{
		xml.setPrefix("i", XSI);
		xml.setPrefix("d", XSD);
		xml.setPrefix("v", ENV);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Header");
		xml.endTag(ENV, "Header");
		xml.startTag(ENV, "Body");
		writeBody(xml);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
	}

	/** Reads the reply up to the first element inside its Body and hands that to parseBody(). */
	public void parse(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		while (xml.next() != XmlPullParser.END_DOCUMENT)
		{
			if (xml.getEventType() == XmlPullParser.START_TAG && ENV.equals(xml.getNamespace()) && "Body".equals(xml.getName()))
			{
				if (xml.nextTag() == XmlPullParser.START_TAG)
				{
					parseBody(xml);
				}
				return;
			}
		}
		throw new XmlPullParserException("no SOAP Body in the reply");
	}

	protected void writeBody(XmlSerializer xml) throws IOException
	{
	}

	protected void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException
	{
	}
}
