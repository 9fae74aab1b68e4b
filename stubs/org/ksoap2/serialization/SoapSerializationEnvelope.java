/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (not served on Maven Central).
 * Writes bodyOut (a SoapObject) as the Body's element, its properties as child elements holding their text:
 * unqualified and typed d:string when dotNet is false, in the element's namespace when it is true. Reads the reply's Body element
 * back into bodyIn as a SoapObject whose properties are text or nested SoapObjects.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope
{
	public boolean dotNet;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	/** The reply's first value: text, a SoapObject, or null. A SOAP fault is thrown as an IOException. */
	public Object getResponse() throws IOException
	{
		SoapObject body = (SoapObject) bodyIn;
		if (body == null)
		{
			return null;
		}
		if (ENV.equals(body.getNamespace()) && "Fault".equals(body.getName()))
		{
			throw new IOException("SOAP fault: " + body.getProperty("faultstring"));
		}
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws IOException
	{
		if (bodyOut != null)
		{
			xml.setPrefix("n0", ((SoapObject) bodyOut).getNamespace());
			write(xml, (SoapObject) bodyOut);
		}
	}

	private void write(XmlSerializer xml, SoapObject object) throws IOException
	{
		String ns = dotNet ? object.getNamespace() : "";
		xml.startTag(object.getNamespace(), object.getName());
		for (int i = 0; i < object.getPropertyCount(); i++)
		{
			Object value = object.getProperty(i);
			xml.startTag(ns, object.names.get(i));
			if (value == null)
			{
				xml.attribute(XSI, "nil", "true");
			}
			else
			{
				if (!dotNet)
				{
					xml.attribute(XSI, "type", "d:string");
				}
				xml.text(value.toString());
			}
			xml.endTag(ns, object.names.get(i));
		}
		xml.endTag(object.getNamespace(), object.getName());
	}

	@Override
	protected void parseBody(XmlPullParser xml) throws IOException, XmlPullParserException
	{
		bodyIn = read(xml, true);
	}

	/** Reads the element the parser stands on, up to and including its end tag. */
	private static Object read(XmlPullParser xml, boolean asObject) throws IOException, XmlPullParserException
	{
		boolean nil = "true".equals(xml.getAttributeValue(XSI, "nil"));
		SoapObject object = asObject ? new SoapObject(xml.getNamespace(), xml.getName()) : null;
		StringBuilder text = new StringBuilder();
		String namespace = xml.getNamespace();
		String name = xml.getName();
		while (xml.next() != XmlPullParser.END_TAG)
		{
			if (xml.getEventType() == XmlPullParser.START_TAG)
			{
				if (object == null)
				{
					object = new SoapObject(namespace, name);
				}
				String child = xml.getName();
				object.addProperty(child, read(xml, false));
			}
			else if (xml.getEventType() == XmlPullParser.TEXT)
			{
				text.append(xml.getText());
			}
		}
		return object != null ? object : nil ? null : text.toString();
	}
}
