/*
 * Holds one stop, made of name and codAMB strings plus a Location, read from a SoapObject and
 * exposed for ksoap2 serialization as name, codAMB and location at indices 0 to 2.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Stop implements KvmSerializable, Serializable {

	public String name;

	public String codAMB;

	public Location location;

	public Stop() {
	}

	/**
	 * Strings are set only from a SoapPrimitive (via toString) or a String, and otherwise stay
	 * null. The location child is cast to SoapObject and passed to Location's constructor, so a
	 * present but null location still yields a Location with both coordinates null.
	 */
	public Stop(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("name")) {
			Object property = soapObject.getProperty("name");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				name = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				name = (String) property;
			}
		}
		if (soapObject.hasProperty("codAMB")) {
			Object property = soapObject.getProperty("codAMB");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				codAMB = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				codAMB = (String) property;
			}
		}
		if (soapObject.hasProperty("location")) {
			Object property = soapObject.getProperty("location");
			SoapObject soapProperty = (SoapObject) property;
			location = new Location(soapProperty);
		}
	}

	@Override
	public Object getProperty(int index) {
		// Indices outside 0 to 2 return null, and getPropertyInfo leaves info unchanged for them.
		// The order in both methods and the count of 3 must change together.
		switch (index) {
		case 0:
			return name;
		case 1:
			return codAMB;
		case 2:
			return location;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "name";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "codAMB";
			break;
		case 2:
			info.type = Location.class;
			info.name = "location";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
