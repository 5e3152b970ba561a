/*
 * Builds a leg from a ksoap2 SoapObject by reading its named child properties. String fields go
 * through text, and nested objects go to the Step, Duration and Time constructors. A null object
 * leaves every field null, and each field stays null when its property is absent.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A route's leg in the route planner's SOAP answer, written from its callers (Route and the route screens): its
 * steps in document order (every "step" child), its ends' addresses, its duration and its times.
 */
public class Leg implements Serializable {

	public Vector<Step> steps;

	public String start_address;

	public String end_address;

	public Duration duration;

	public Time departure_time;

	public Time arrival_time;

	public Leg(SoapObject soapObject) {
		if (soapObject == null)
			return;
		// steps stays null, not empty, when no child is named step. hasProperty only answers
		// whether one exists, so the loop below scans every index to collect all of them.
		if (soapObject.hasProperty("step")) {
			steps = new Vector<Step>();
			// Names are read per index through PropertyInfo because getProperty(name) yields a
			// single match. A step child that is not a SoapObject, such as a primitive, is skipped
			// instead of cast.
			for (int i = 0; i < soapObject.getPropertyCount(); ++i) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject.getPropertyInfo(i, propertyInfo);
				if ("step".equals(propertyInfo.getName()) && soapObject.getProperty(i) instanceof SoapObject)
					steps.add(new Step((SoapObject) soapObject.getProperty(i)));
			}
		}
		start_address = text(soapObject, "start_address");
		end_address = text(soapObject, "end_address");
		if (soapObject.hasProperty("duration"))
			duration = new Duration((SoapObject) soapObject.getProperty("duration"));
		if (soapObject.hasProperty("departure_time"))
			departure_time = new Time((SoapObject) soapObject.getProperty("departure_time"));
		if (soapObject.hasProperty("arrival_time"))
			arrival_time = new Time((SoapObject) soapObject.getProperty("arrival_time"));
	}

	/**
	 * Gives the property's string form when it is a SoapPrimitive or String. It gives null when
	 * the property is absent or is a nested object, so a complex child never lands in a text
	 * field.
	 */
	private static String text(SoapObject soapObject, String name) {
		if (!soapObject.hasProperty(name))
			return null;
		Object property = soapObject.getProperty(name);
		return property instanceof SoapPrimitive || property instanceof String ? property.toString() : null;
	}
}
