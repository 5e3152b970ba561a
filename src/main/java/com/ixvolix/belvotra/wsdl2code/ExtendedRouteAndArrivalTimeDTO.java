/*
 * Maps one SOAP response element into an object with fourteen public fields, and exposes those
 * same fields back to ksoap2 by index. The SoapObject constructor copies each child it finds by
 * name, turning text primitives into int, boolean or String values. getProperty, getPropertyInfo
 * and getPropertyCount describe the fields in one shared index order from 0 to 13. These three
 * methods must stay in step: index n in getProperty has to be the field named and typed at index n
 * in getPropertyInfo, and the count has to equal the number of cases. setProperty ignores its
 * input, so values arrive only through the constructor or by direct assignment.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ExtendedRouteAndArrivalTimeDTO implements KvmSerializable {
	
	// -- public variables --
	// ------------------------
	public int arrivalTime;
	/**
	 * Read independently of arrivalTime; nothing in this class sets or checks one from the other,
	 * and the same holds for the other Specified flags.
	 */
	public boolean arrivalTimeSpecified;
	public String lineCode;
	public String lineState;
	public String roundedArrivalTime;
	public String routeId;
	public String stopCode;
	public String timeStamp;
	public boolean timeStampSpecified;
	public String updatedTime;
	public boolean updatedTimeSpecified;
	public int lineNumber;
	public boolean lineNumberSpecified;
	public String routeDescr;
	// ------------------------
	
	
	// -- Wsdl2Code --
	// ---------------
	// Constructor
	public ExtendedRouteAndArrivalTimeDTO(SoapObject soapObject)
	{
		// A null source leaves every field at its Java default: 0, false or null.
		if (soapObject == null)
			return;
		
		// Each block below follows the same pattern: look up the child by its exact name, then
		// convert it. A missing child, or one that matches neither branch, leaves the field
		// untouched.
		if (soapObject.hasProperty("arrivalTime"))
		{
			Object obj = soapObject.getProperty("arrivalTime");
			// The class test is exact, so a subclass of SoapPrimitive does not take this branch.
			// Integer.parseInt throws NumberFormatException on non-integer text such as 12.5 or an
			// empty value, which aborts the whole constructor before later fields are read.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            arrivalTime = Integer.parseInt(j.toString());
	        }
			else if (obj!= null && obj instanceof Number)
			{
				arrivalTime = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("arrivalTimeSpecified"))
		{
			Object obj = soapObject.getProperty("arrivalTimeSpecified");
			// Boolean.parseBoolean gives true only for the text true in any letter case. For
			// example, TRUE gives true, while 1 or yes give false, and it never throws.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            arrivalTimeSpecified = Boolean.parseBoolean(j.toString());
	        }
			else if (obj!= null && obj instanceof Boolean)
			{
				arrivalTimeSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("lineCode"))
		{
			Object obj = soapObject.getProperty("lineCode");
			// String fields take the primitive's text as it is, with no trimming and no change
			// from empty to null.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            lineCode = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				lineCode = (String) obj;
			}
		}
		if (soapObject.hasProperty("lineState"))
		{
			Object obj = soapObject.getProperty("lineState");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            lineState = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				lineState = (String) obj;
			}
		}
		if (soapObject.hasProperty("roundedArrivalTime"))
		{
			Object obj = soapObject.getProperty("roundedArrivalTime");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            roundedArrivalTime = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				roundedArrivalTime = (String) obj;
			}
		}
		if (soapObject.hasProperty("routeId"))
		{
			Object obj = soapObject.getProperty("routeId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            routeId = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				routeId = (String) obj;
			}
		}
		if (soapObject.hasProperty("stopCode"))
		{
			Object obj = soapObject.getProperty("stopCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            stopCode = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				stopCode = (String) obj;
			}
		}
		if (soapObject.hasProperty("timeStamp"))
		{
			Object obj = soapObject.getProperty("timeStamp");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            timeStamp = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				timeStamp = (String) obj;
			}
		}
		if (soapObject.hasProperty("timeStampSpecified"))
		{
			Object obj = soapObject.getProperty("timeStampSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	            timeStampSpecified = Boolean.parseBoolean(j.toString());
	        }
			else if (obj!= null && obj instanceof Boolean)
			{
				timeStampSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("updatedTime"))
		{
			Object obj = soapObject.getProperty("updatedTime");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	        	updatedTime = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				updatedTime = (String) obj;
			}
		}
		if (soapObject.hasProperty("updatedTimeSpecified"))
		{
			Object obj = soapObject.getProperty("updatedTimeSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	        	updatedTimeSpecified = Boolean.parseBoolean(j.toString());
	        }
			else if (obj!= null && obj instanceof Boolean)
			{
				updatedTimeSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("lineNumber"))
		{
			Object obj = soapObject.getProperty("lineNumber");
			// Same int conversion as arrivalTime; a number outside the int range also throws
			// NumberFormatException.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	        	lineNumber = Integer.parseInt(j.toString());
	        }
			else if (obj!= null && obj instanceof Number)
			{
				lineNumber = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("lineNumberSpecified"))
		{
			Object obj = soapObject.getProperty("lineNumberSpecified");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	        	lineNumberSpecified = Boolean.parseBoolean(j.toString());
	        }
			else if (obj!= null && obj instanceof Boolean)
			{
				lineNumberSpecified = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("routeDescr"))
		{
			Object obj = soapObject.getProperty("routeDescr");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
	        {
	        	SoapPrimitive j =(SoapPrimitive) obj;
	        	routeDescr = j.toString();
	        }
			else if (obj!= null && obj instanceof String)
			{
				routeDescr = (String) obj;
			}
		}
	}
	// Constructor buit
	public ExtendedRouteAndArrivalTimeDTO() 
	{}
	
	
	@Override
	public Object getProperty(int index) {
		// Indexes run from 0 to 13 in field declaration order. Int and boolean fields come back
		// boxed; for example, index 11 yields an Integer holding lineNumber.
		switch(index)
		{
		case 0:
			return arrivalTime;
		case 1:
			return arrivalTimeSpecified;
		case 2:
			return lineCode;
		case 3:
			return lineState;
		case 4:
			return roundedArrivalTime;
		case 5:
			return routeId;
		case 6:
			return stopCode;
		case 7:
			return timeStamp;
		case 8:
			return timeStampSpecified;
		case 9:
			return updatedTime;
		case 10:
			return updatedTimeSpecified;
		case 11:
			return lineNumber;
		case 12:
			return lineNumberSpecified;
		case 13:
			return routeDescr;
		}
		// Any index outside 0 to 13 yields null rather than an exception.
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases handled in getProperty and getPropertyInfo, since ksoap2
		// walks the indexes below this count.
		return 14;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		// Fills the name and type ksoap2 uses for each index. The names are the same element names
		// the constructor reads, so a rename must be made in both places. An unknown index leaves
		// info unchanged, and the properties table is never used.
		switch(index)
    	{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "arrivalTime";
			break;
		case 1:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "arrivalTimeSpecified";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lineCode";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lineState";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "roundedArrivalTime";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "routeId";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "stopCode";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "timeStamp";
			break;
		case 8:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "timeStampSpecified";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "updatedTime";
			break;
		case 10:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "updatedTimeSpecified";
			break;
		case 11:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "lineNumber";
			break;
		case 12:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "lineNumberSpecified";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "routeDescr";
			break;
    	}
	}

	/**
	 * Because the value is ignored, a reader that fills objects through this method gets an
	 * instance whose fields all keep their defaults.
	 */
	@Override
	public void setProperty(int index, Object value) {
		// Nothing to do
	}
	// ---------------

}
