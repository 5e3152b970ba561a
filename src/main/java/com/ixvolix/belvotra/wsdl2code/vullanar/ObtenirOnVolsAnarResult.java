/*
 * Unpacks a top-level response into a status string and a vector of Route objects by walking every
 * child of the incoming SoapObject in order and dispatching on each child's name. Each "route"
 * child becomes one Route, so the vector keeps the order in which the routes appear. Both members
 * are exposed by index for ksoap2 serialization, status at 0 and the route vector at 1.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ObtenirOnVolsAnarResult implements KvmSerializable {

	public String status;

	public Vector<Route> routes;

	public ObtenirOnVolsAnarResult() {
	}

	public ObtenirOnVolsAnarResult(SoapObject soapObject) {
		if (soapObject == null)
			return;
		// Walks the children by index so that every "route" child is visited, however many there
		// are.
		int count = soapObject.getPropertyCount();
		for (int i = 0; i < count; ++i) {
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);
			Object property = soapObject.getProperty(i);
			if (propertyInfo.getName().equals("status")) {
				if (property != null && property.getClass().equals(SoapPrimitive.class)) {
					status = ((SoapPrimitive) property).toString();
				} else if (property != null && property instanceof String) {
					status = (String) property;
				}
			}
			if (propertyInfo.getName().equals("route")) {
				// The vector is created on the first "route" child even if that child is not a
				// SoapObject, so routes stays null only when no "route" child exists. A child
				// whose exact class is not SoapObject is not added.
				if (routes == null) {
					routes = new Vector<Route>();
				}
				if (property != null && property.getClass().equals(SoapObject.class)) {
					SoapObject routeObject = (SoapObject) soapObject.getProperty(i);
					Route result = new Route(routeObject);
					routes.add(result);
				}
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return status;
		case 1:
			return routes;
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
			info.name = "status";
			break;
		case 1:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "route";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
