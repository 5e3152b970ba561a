package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A transit line's vehicle in the route planner's SOAP answer, written from its callers (LineIconView and the
 * route results): its type (BUS, SUBWAY...), its icon's URL and its local icon's.
 */
public class Vehicle implements Serializable {

	public String type;

	public String icon;

	public String local_icon;

	public Vehicle(SoapObject soapObject) {
		if (soapObject == null)
			return;
		type = text(soapObject, "type");
		icon = text(soapObject, "icon");
		local_icon = text(soapObject, "local_icon");
	}

	public String getIcon() {
		return icon;
	}

	private static String text(SoapObject soapObject, String name) {
		if (!soapObject.hasProperty(name))
			return null;
		Object property = soapObject.getProperty(name);
		return property instanceof SoapPrimitive || property instanceof String ? property.toString() : null;
	}
}
