package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A step's or leg's duration in the route planner's SOAP answer, written from its callers (Step, Leg and the route
 * screens): its value and its text as received.
 */
public class Duration implements Serializable {

	public String value;

	public String text;

	public Duration(SoapObject soapObject) {
		if (soapObject == null)
			return;
		value = text(soapObject, "value");
		text = text(soapObject, "text");
	}

	private static String text(SoapObject soapObject, String name) {
		if (!soapObject.hasProperty(name))
			return null;
		Object property = soapObject.getProperty(name);
		return property instanceof SoapPrimitive || property instanceof String ? property.toString() : null;
	}
}
