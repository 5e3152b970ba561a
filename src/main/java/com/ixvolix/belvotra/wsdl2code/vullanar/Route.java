package com.ixvolix.belvotra.wsdl2code.vullanar;

import com.ixvolix.belvotra.model.Parada;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Route implements KvmSerializable, Serializable {

	/**
	 * Not read from the SoapObject and not counted among the six serialized properties, so it
	 * stays null unless it is assigned directly.
	 */
	public List<Parada> paradas;

	public String summary;

	public Vector<Leg> legs;

	public String copyrights;

	public OverviewPolyline overview_polyline;

	public String warning;

	public Bounds bounds;

	public Route() {
	}

	public Route(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("summary")) {
			Object property = soapObject.getProperty("summary");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				summary = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				summary = (String) property;
			}
		}
		// hasProperty only decides whether to scan. The loop then walks every child by index so
		// that each of several "leg" children is added, and a "leg" child whose exact class is not
		// SoapObject is skipped. legs stays null when no "leg" child exists.
		if (soapObject.hasProperty("leg")) {
			legs = new Vector<Leg>();
			int count = soapObject.getPropertyCount();
			for (int i = 0; i < count; ++i) {
				PropertyInfo propertyInfo = new PropertyInfo();
				soapObject.getPropertyInfo(i, propertyInfo);
				if (propertyInfo.getName().equals("leg")) {
					Object legProperty = soapObject.getProperty(i);
					if (legProperty != null && legProperty.getClass().equals(SoapObject.class)) {
						SoapObject legObject = (SoapObject) soapObject.getProperty(i);
						Leg result = new Leg(legObject);
						legs.add(result);
					}
				}
			}
		}
		if (soapObject.hasProperty("copyrights")) {
			Object property = soapObject.getProperty("copyrights");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				copyrights = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				copyrights = (String) property;
			}
		}
		// The child is cast straight to SoapObject. If it is present but null, OverviewPolyline's
		// constructor receives null and returns an instance with points unset.
		if (soapObject.hasProperty("overview_polyline")) {
			Object property = soapObject.getProperty("overview_polyline");
			SoapObject soapProperty = (SoapObject) property;
			overview_polyline = new OverviewPolyline(soapProperty);
		}
		if (soapObject.hasProperty("warning")) {
			Object property = soapObject.getProperty("warning");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				warning = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				warning = (String) property;
			}
		}
		if (soapObject.hasProperty("bounds")) {
			Object property = soapObject.getProperty("bounds");
			SoapObject soapProperty = (SoapObject) property;
			bounds = new Bounds(soapProperty);
		}
	}

	@Override
	public Object getProperty(int index) {
		// The index order here must match getPropertyInfo and the count of 6. Index 6 and above
		// return null, and paradas has no index.
		switch (index) {
		case 0:
			return summary;
		case 1:
			return legs;
		case 2:
			return copyrights;
		case 3:
			return overview_polyline;
		case 4:
			return warning;
		case 5:
			return bounds;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "summary";
			break;
		case 1:
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "leg";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "copyrights";
			break;
		case 3:
			info.type = OverviewPolyline.class;
			info.name = "overview_polyline";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "warning";
			break;
		case 5:
			info.type = Bounds.class;
			info.name = "bounds";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

}
