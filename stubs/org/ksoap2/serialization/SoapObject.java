/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (not served on Maven Central): an element of the
 * SOAP body, named by namespace and name, with its properties (child elements) in order; a property's value is
 * its text, a nested SoapObject, or null.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject
{
	private final String namespace;
	private final String name;
	final List<String> names = new ArrayList<String>();
	final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name)
	{
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getName()
	{
		return name;
	}

	public SoapObject addProperty(String name, Object value)
	{
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount()
	{
		return values.size();
	}

	public Object getProperty(int index)
	{
		return values.get(index);
	}

	/** The first property of that name, or null. */
	public Object getProperty(String name)
	{
		int index = names.indexOf(name);
		return index < 0 ? null : values.get(index);
	}
}
