/*
 * Describes the transit part of a step: departure and arrival stops, the line, the number of stops
 * and headsign as strings, and departure and arrival times. The constructor copies strings when
 * they come as a SoapPrimitive or String, and hands each nested child to the Stop, Line or Time
 * constructor. The seven members are published by index for ksoap2 serialization, with
 * getProperty, getPropertyInfo and getPropertyCount kept in the same order. Step reads line from
 * here to choose its colour.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class TransitDetails implements KvmSerializable, Serializable {

	public Stop departure_stop;

	public Stop arrival_stop;

	public Line line;

	/**
	 * Kept as the string from the response, not a number, so it must be converted before any
	 * counting or arithmetic.
	 */
	public String num_stops;

	public String headsign;

	public Time departure_time;

	public Time arrival_time;

	public TransitDetails() {
	}

	public TransitDetails(SoapObject soapObject) {
		if (soapObject == null)
			return;
		// Nested children are cast to SoapObject without checking their type. A present but null
		// child reaches its constructor, which for Stop and Time returns an instance with all
		// fields null.
		if (soapObject.hasProperty("departure_stop")) {
			Object property = soapObject.getProperty("departure_stop");
			SoapObject soapProperty = (SoapObject) property;
			departure_stop = new Stop(soapProperty);
		}
		if (soapObject.hasProperty("arrival_stop")) {
			Object property = soapObject.getProperty("arrival_stop");
			SoapObject soapProperty = (SoapObject) property;
			arrival_stop = new Stop(soapProperty);
		}
		if (soapObject.hasProperty("line")) {
			Object property = soapObject.getProperty("line");
			SoapObject soapProperty = (SoapObject) property;
			line = new Line(soapProperty);
		}
		if (soapObject.hasProperty("num_stops")) {
			Object property = soapObject.getProperty("num_stops");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				num_stops = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				num_stops = (String) property;
			}
		}
		if (soapObject.hasProperty("headsign")) {
			Object property = soapObject.getProperty("headsign");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				headsign = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				headsign = (String) property;
			}
		}
		if (soapObject.hasProperty("departure_time")) {
			Object property = soapObject.getProperty("departure_time");
			SoapObject soapProperty = (SoapObject) property;
			departure_time = new Time(soapProperty);
		}
		if (soapObject.hasProperty("arrival_time")) {
			Object property = soapObject.getProperty("arrival_time");
			SoapObject soapProperty = (SoapObject) property;
			arrival_time = new Time(soapProperty);
		}
	}

	@Override
	public Object getProperty(int index) {
		// The index layout 0 to 6 is shared with getPropertyInfo, so inserting a member means
		// renumbering both methods and updating the count of 7. Out-of-range indices return null.
		switch (index) {
		case 0:
			return departure_stop;
		case 1:
			return arrival_stop;
		case 2:
			return line;
		case 3:
			return num_stops;
		case 4:
			return headsign;
		case 5:
			return departure_time;
		case 6:
			return arrival_time;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = Stop.class;
			info.name = "departure_stop";
			break;
		case 1:
			info.type = Stop.class;
			info.name = "arrival_stop";
			break;
		case 2:
			info.type = Line.class;
			info.name = "line";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "num_stops";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "headsign";
			break;
		case 5:
			info.type = Time.class;
			info.name = "departure_time";
			break;
		case 6:
			info.type = Time.class;
			info.name = "arrival_time";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
