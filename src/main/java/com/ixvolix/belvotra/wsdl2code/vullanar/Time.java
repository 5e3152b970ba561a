/*
 * Holds three strings, value, text and time_zone, copied from a SoapObject and published for
 * ksoap2 serialization in that order at indices 0 to 2.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Time implements KvmSerializable, Serializable {

	/**
	 * Kept as the raw text of the response with no numeric parsing, so callers must convert it
	 * themselves before any arithmetic.
	 */
	public String value;

	public String text;

	public String time_zone;

	public Time() {
	}

	/**
	 * Each field is filled on its own. An absent property, a null value or a value that is neither
	 * a SoapPrimitive nor a String leaves that field null, so a Time may be only partly populated.
	 * The SoapPrimitive test is an exact class match, so a subclass of SoapPrimitive is not taken
	 * through toString.
	 */
	public Time(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("value")) {
			Object property = soapObject.getProperty("value");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				value = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				value = (String) property;
			}
		}
		if (soapObject.hasProperty("text")) {
			Object property = soapObject.getProperty("text");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				text = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				text = (String) property;
			}
		}
		if (soapObject.hasProperty("time_zone")) {
			Object property = soapObject.getProperty("time_zone");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				time_zone = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				time_zone = (String) property;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return value;
		case 1:
			return text;
		case 2:
			return time_zone;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// All three are declared as strings. An index outside 0 to 2 leaves info as it was passed
		// in.
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "value";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "text";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "time_zone";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object newValue) {

	}

}
