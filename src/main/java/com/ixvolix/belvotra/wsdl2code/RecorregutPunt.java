/*
 * Holds one SOAP record of ten named fields for ksoap2: three ints and seven strings. The
 * SoapObject constructor reads each property by name. It parses the three int properties from a
 * SoapPrimitive's text with Integer.parseInt, takes the others as text, and leaves absent or null
 * properties at their defaults. Unlike the UTM_X and UTM_Y doubles in Parada and ParadaMunicipi,
 * the UTMX and UTMY properties here are typed and stored as strings, so no numeric parse happens.
 * getPropertyCount, getProperty and getPropertyInfo share the index order 0 to 9.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecorregutPunt implements KvmSerializable {
    public int linId;
    public String nomLinia;
    public int verId;
    public int munId;
    public String nomMunicipi;
    public String uTMX;
    public String uTMY;
    public String codAMB;
    public String nomParada;
    public String ruptura;

	/**
	 * Ints start at 0 and strings at null.
	 */
	public RecorregutPunt(){}
	public RecorregutPunt(SoapObject soapObject)
	{
		// Null input leaves the all-default object.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("LinId"))
		{
			Object obj = soapObject.getProperty("LinId");
        	if (obj != null) {
        		// This is an exact class check. Text "3" becomes 3, while non-numeric text throws
        		// NumberFormatException out of the constructor.
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			linId = Integer.parseInt(((SoapPrimitive) obj).toString());
	    		}
	    		else if (obj instanceof Number)
	    			linId = (Integer)obj;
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
		if (soapObject.hasProperty("VerId"))
		{
			Object obj = soapObject.getProperty("VerId");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			// Follows the same rule as LinId; a missing VerId stays 0, which cannot be
	    			// told apart from a 0 that was actually sent.
	    			verId = Integer.parseInt(((SoapPrimitive) obj).toString());
	    		}
	    		else if (obj instanceof Number)
	    			verId = (Integer)obj;
        		}
		}
		if (soapObject.hasProperty("MunId"))
		{
			Object obj = soapObject.getProperty("MunId");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			munId = Integer.parseInt(((SoapPrimitive) obj).toString());
	    		}
	    		else if (obj instanceof Number)
	    			munId = (Integer)obj;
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
		if (soapObject.hasProperty("UTMX"))
		{
			Object obj = soapObject.getProperty("UTMX");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			// Kept as the primitive's text, so "431000.5" stays the string "431000.5"; any
	    			// numeric use needs its own parse.
	    			uTMX = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			uTMX = (String)obj;
        		}
		}
		if (soapObject.hasProperty("UTMY"))
		{
			Object obj = soapObject.getProperty("UTMY");
	    	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			uTMY = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			uTMY = (String)obj;
        		}
		}
		if (soapObject.hasProperty("CodAMB"))
		{
			Object obj = soapObject.getProperty("CodAMB");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			codAMB = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			codAMB = (String)obj;
        		}
		}
		if (soapObject.hasProperty("NomParada"))
		{
			Object obj = soapObject.getProperty("NomParada");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			nomParada = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			nomParada = (String)obj;
        		}
		}
		if (soapObject.hasProperty("Ruptura"))
		{
			Object obj = soapObject.getProperty("Ruptura");
			if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			ruptura = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			ruptura = (String)obj;
        		}
		}
	}
	@Override
	public Object getProperty(int index) {
		// Index i must match case i in getPropertyInfo; index 2 returns verId boxed as Integer,
		// which goes out as "VerId".
		switch(index){
		case 0:
			return linId;
		case 1:
			return nomLinia;
		case 2:
			return verId;
		case 3:
			return munId;
		case 4:
			return nomMunicipi;
		case 5:
			return uTMX;
		case 6:
			return uTMY;
		case 7:
			return codAMB;
		case 8:
			return nomParada;
		case 9:
			return ruptura;
		}
		// Indices outside 0 to 9 yield null.
		return null;
	}
	@Override
	public int getPropertyCount() {
		// Each switch has ten cases, and ksoap2 reads indices 0 to 9 based on this count.
		return 10;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	    // An unknown index leaves info as it was passed in, and properties is unused.
	    switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "LinId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NomLinia";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "VerId";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "MunId";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NomMunicipi";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			// Declared as a string type to match the uTMX field, so the value goes out as text.
			info.name = "UTMX";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "UTMY";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CodAMB";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "NomParada";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Ruptura";
			break;
	    }
	}
	@Override
	public void setProperty(int index, Object value) {
		// Values are only filled in from the SOAP response.
	}
}
