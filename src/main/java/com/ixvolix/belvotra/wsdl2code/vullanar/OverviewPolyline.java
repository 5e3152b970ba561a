/*
 * Wraps a single points string read from a SoapObject and exposes it to ksoap2 serialization as
 * property 0, named "points".
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OverviewPolyline implements KvmSerializable, Serializable {

	public String points;

	public OverviewPolyline() {
	}

	public OverviewPolyline(SoapObject soapObject) {
		if (soapObject == null)
			return;
		// points stays null when the property is absent, or is neither a SoapPrimitive (copied
		// through toString) nor a String. A null soapObject also leaves it unset.
		if (soapObject.hasProperty("points")) {
			Object property = soapObject.getProperty("points");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				points = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				points = (String) property;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		// Any index other than 0 returns null, matching the count of 1.
		switch (index) {
		case 0:
			return points;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "points";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
