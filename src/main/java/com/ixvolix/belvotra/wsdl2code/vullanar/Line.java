package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A transit step's line in the route planner's SOAP answer, written from its callers (TransitDetails, Step,
 * LineIconView and the route results): its short name, its colours and its vehicle.
 */
public class Line implements Serializable {

	public String short_name;

	public String color;

	public String text_color;

	public Vehicle vehicle;

	public Line(SoapObject soapObject) {
		if (soapObject == null)
			return;
		short_name = text(soapObject, "short_name");
		color = text(soapObject, "color");
		text_color = text(soapObject, "text_color");
		if (soapObject.hasProperty("vehicle"))
			vehicle = new Vehicle((SoapObject) soapObject.getProperty("vehicle"));
	}

	private static String text(SoapObject soapObject, String name) {
		if (!soapObject.hasProperty(name))
			return null;
		Object property = soapObject.getProperty(name);
		return property instanceof SoapPrimitive || property instanceof String ? property.toString() : null;
	}
}
