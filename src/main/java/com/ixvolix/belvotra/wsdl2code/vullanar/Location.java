/*
 * Holds a latitude and longitude pair as two strings read from a ksoap2 SoapObject, and exposes
 * them to ksoap2 serialization by index, with lat at 0 and lng at 1 in both getProperty and
 * getPropertyInfo.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Location implements KvmSerializable, Serializable {

	public String lat;

	public String lng;

	public Location() {
	}

	/**
	 * Each field is set only when its property is present and is either a SoapPrimitive, taken
	 * through toString, or a plain String. Any other value, or a null soapObject, leaves the field
	 * null.
	 */
	public Location(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("lat")) {
			Object property = soapObject.getProperty("lat");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				lat = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				lat = (String) property;
			}
		}
		if (soapObject.hasProperty("lng")) {
			Object property = soapObject.getProperty("lng");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				lng = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				lng = (String) property;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		// The index order here must stay in step with getPropertyInfo and the count of 2; any
		// other index yields null.
		switch (index) {
		case 0:
			return lat;
		case 1:
			return lng;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lat";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lng";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
