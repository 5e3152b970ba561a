/*
 * Builds one step of a route leg from a SoapObject. It copies travel_mode and html_instructions as
 * strings and passes the location, polyline, duration, distance and transit_details children to
 * their own constructors. The eight parsed members are exposed by index for ksoap2 serialization,
 * in matching order in getProperty and getPropertyInfo. The three is* methods classify the step by
 * comparing travel_mode against fixed mode strings. getLineColor turns the transit line's colour
 * string into an Android colour int, computes it once and caches it.
 */
package com.ixvolix.belvotra.wsdl2code.vullanar;

import android.graphics.Color;

import com.ixvolix.belvotra.R;
import com.ixvolix.belvotra.application.CetramsaApplication;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Step implements KvmSerializable, Serializable {

	public String travel_mode;

	public Location start_location;

	public Location end_location;

	public OverviewPolyline polyline;

	public Duration duration;

	public String html_instructions;

	public Distance distance;

	public TransitDetails transit_details;

	/**
	 * The comparison with travel_mode is exact and case-sensitive, so "transit" in lower case
	 * would not match.
	 */
	private static final String STEP_TYPE_TRANSIT = "TRANSIT";

	private static final String STEP_TYPE_WALKING = "WALKING";

	private static final String STEP_TYPE_BICYCLE = "BICYCLING";

	/**
	 * Cache for getLineColor, where null means not yet computed. It is not among the ksoap2
	 * properties.
	 */
	private Integer color;

	public Step() {
	}

	/**
	 * Nested children are cast to SoapObject without a type check. A present but null child still
	 * reaches its constructor, which for Location and OverviewPolyline returns an instance with
	 * all fields null.
	 */
	public Step(SoapObject soapObject) {
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("travel_mode") == true) {
			Object property = soapObject.getProperty("travel_mode");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				travel_mode = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				travel_mode = (String) property;
			}
		}
		if (soapObject.hasProperty("start_location") == true) {
			Object property = soapObject.getProperty("start_location");
			SoapObject soapProperty = (SoapObject) property;
			start_location = new Location(soapProperty);
		}
		if (soapObject.hasProperty("end_location") == true) {
			Object property = soapObject.getProperty("end_location");
			SoapObject soapProperty = (SoapObject) property;
			end_location = new Location(soapProperty);
		}
		if (soapObject.hasProperty("polyline") == true) {
			Object property = soapObject.getProperty("polyline");
			SoapObject soapProperty = (SoapObject) property;
			polyline = new OverviewPolyline(soapProperty);
		}
		if (soapObject.hasProperty("duration") == true) {
			Object property = soapObject.getProperty("duration");
			SoapObject soapProperty = (SoapObject) property;
			duration = new Duration(soapProperty);
		}
		if (soapObject.hasProperty("html_instructions") == true) {
			Object property = soapObject.getProperty("html_instructions");
			if (property != null && property.getClass().equals(SoapPrimitive.class)) {
				html_instructions = ((SoapPrimitive) property).toString();
			} else if (property != null && property instanceof String) {
				html_instructions = (String) property;
			}
		}
		if (soapObject.hasProperty("distance") == true) {
			Object property = soapObject.getProperty("distance");
			SoapObject soapProperty = (SoapObject) property;
			distance = new Distance(soapProperty);
		}
		if (soapObject.hasProperty("transit_details") == true) {
			Object property = soapObject.getProperty("transit_details");
			SoapObject soapProperty = (SoapObject) property;
			transit_details = new TransitDetails(soapProperty);
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return travel_mode;
		case 1:
			return start_location;
		case 2:
			return end_location;
		case 3:
			return polyline;
		case 4:
			return duration;
		case 5:
			return html_instructions;
		case 6:
			return distance;
		case 7:
			return transit_details;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 8;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "travel_mode";
			break;
		case 1:
			info.type = Location.class;
			info.name = "start_location";
			break;
		case 2:
			info.type = Location.class;
			info.name = "end_location";
			break;
		case 3:
			info.type = OverviewPolyline.class;
			info.name = "polyline";
			break;
		case 4:
			info.type = Duration.class;
			info.name = "duration";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "html_instructions";
			break;
		case 6:
			info.type = Distance.class;
			info.name = "distance";
			break;
		case 7:
			info.type = TransitDetails.class;
			info.name = "transit_details";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

	}

	/**
	 * Calling equals on the constant means a null travel_mode gives false rather than throwing.
	 */
	public boolean isTransit() {
		return STEP_TYPE_TRANSIT.equals(travel_mode);
	}

	public boolean isWalking() {
		return STEP_TYPE_WALKING.equals(travel_mode);
	}

	public boolean isBicycling() {
		return STEP_TYPE_BICYCLE.equals(travel_mode);
	}

	/**
	 * The first call parses transit_details.line.color with Color.parseColor, so "#FF0000" gives
	 * 0xFFFF0000. Any exception falls back to the want_go_gray resource colour. That includes a
	 * missing transit_details or line, and a string parseColor rejects. The result is cached in
	 * color, so later changes to transit_details do not change what is returned.
	 */
	public int getLineColor() {
		if (color == null) {
			try {
				color = Color.parseColor(transit_details.line.color);
			} catch (Exception e) {
				color = CetramsaApplication.getContext().getResources()
						.getColor(R.color.want_go_gray);
			}
		}
		return color;
	}

}
