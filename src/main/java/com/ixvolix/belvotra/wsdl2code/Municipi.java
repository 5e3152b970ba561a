/*
 * Maps one SOAP record with seven named fields onto public fields and back for ksoap2. The
 * SoapObject constructor reads each property by name. It converts a SoapPrimitive to text with
 * toString, or to an int with Integer.parseInt, and leaves any absent or null property at its Java
 * default. getPropertyCount, getProperty and getPropertyInfo share one index order, 0 to 6, which
 * ksoap2 walks when it writes the object out, and setProperty stores nothing.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Municipi implements KvmSerializable {
	public int idMunicipi;
	public String nomMunicipi;
	public String nomLinia;
	public String companyia;
	public String descripcioDeLinia;
	public String uRL;
	public String linkTMB;
	/**
	 * Leaves every field at its default: 0 for idMunicipi and null for the six strings.
	 */
	public Municipi(){}
	public Municipi(SoapObject soapObject)
	{
		// A null SoapObject gives the same all-default object as the no-argument constructor.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("IdMunicipi"))
		{
			Object obj = soapObject.getProperty("IdMunicipi");
        	if (obj != null) {
        		// The test is an exact class match, so a subclass of SoapPrimitive skips this
        		// branch and falls to the Number check. Text such as "12" parses to 12, while
        		// non-numeric text makes parseInt throw NumberFormatException out of the
        		// constructor.
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			idMunicipi = Integer.parseInt(((SoapPrimitive) obj).toString());
	    		}
	    		else if (obj instanceof Number)
	    			idMunicipi = (Integer)obj;
        		}
		}
		if (soapObject.hasProperty("NomMunicipi"))
		{
			Object obj = soapObject.getProperty("NomMunicipi");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			nomMunicipi = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			nomMunicipi = (String)obj;
        		}
		}
		if (soapObject.hasProperty("NomLinia"))
		{
			Object obj = soapObject.getProperty("NomLinia");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			nomLinia = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			nomLinia = (String)obj;
        		}
		}
		if (soapObject.hasProperty("Companyia"))
		{
			Object obj = soapObject.getProperty("Companyia");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			companyia = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			companyia = (String)obj;
        		}
		}
		if (soapObject.hasProperty("DescripcioDeLinia"))
		{
			Object obj = soapObject.getProperty("DescripcioDeLinia");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			descripcioDeLinia = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			descripcioDeLinia = (String)obj;
        		}
		}
		if (soapObject.hasProperty("URL"))
		{
			Object obj = soapObject.getProperty("URL");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			uRL = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			uRL = (String)obj;
        		}
		}
		if (soapObject.hasProperty("LinkTMB"))
		{
			Object obj = soapObject.getProperty("LinkTMB");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			linkTMB = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			linkTMB = (String)obj;
        		}
		}
	}
	@Override
	public Object getProperty(int index) {
		// Index i here must name the same property as case i in getPropertyInfo; for example index
		// 5 returns uRL, which goes out under the name "URL". The int field is autoboxed to
		// Integer.
		switch(index){
		case 0:
			return idMunicipi;
		case 1:
			return nomMunicipi;
		case 2:
			return nomLinia;
		case 3:
			return companyia;
		case 4:
			return descripcioDeLinia;
		case 5:
			return uRL;
		case 6:
			return linkTMB;
		}
		// An index outside 0 to 6 returns null.
		return null;
	}
	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 asks for
		// indices 0 up to this count minus one.
		return 7;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	    // An index outside 0 to 6 leaves info untouched, and the properties table is not read.
	    switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdMunicipi";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NomMunicipi";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NomLinia";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Companyia";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "DescripcioDeLinia";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "URL";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LinkTMB";
			break;
	    }
	}
	@Override
	public void setProperty(int index, Object value) {
		// Values are only filled in from the SOAP response.
	}
}
