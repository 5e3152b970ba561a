package com.ixvolix.belvotra.wsdl2code.vullanar;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * A route's bounds in the route planner's SOAP answer, written from its caller (Route): its two corners.
 */
public class Bounds implements Serializable {

	public Location northeast;

	public Location southwest;

	public Bounds(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("northeast"))
			northeast = new Location((SoapObject) soapObject.getProperty("northeast"));
		if (soapObject.hasProperty("southwest"))
			southwest = new Location((SoapObject) soapObject.getProperty("southwest"));
	}
}
