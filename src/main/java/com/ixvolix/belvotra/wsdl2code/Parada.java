/*
 * Maps one SOAP record with twelve named fields onto public fields for ksoap2: two ints, two
 * doubles and eight strings. The SoapObject constructor looks up each property by name and
 * converts a SoapPrimitive from its text, with Integer.parseInt for the ints and
 * Double.parseDouble for the doubles. Absent or null properties stay at their defaults.
 * getPropertyCount, getProperty and getPropertyInfo share one index order, 0 to 11, so moving or
 * adding a field means updating all three together.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Parada implements KvmSerializable {
	public int idLinia;
	public int ordre;
	public String ruptura;
	public String codAMB;
	public String nom;
	public double uTM_X;
	public double uTM_Y;
	public String adreca;
	public String municipi;
	public String estatParada;
	public String mobiliari;
	public String linies;

	/**
	 * All fields keep their defaults: 0 for the ints, 0.0 for the doubles and null for the
	 * strings.
	 */
	public Parada(){}
	public Parada(SoapObject soapObject)
	{
		// Null input returns with every field at its default, the same as the no-argument
		// constructor.
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("IdLinia"))
		{
			Object obj = soapObject.getProperty("IdLinia");
        	if (obj != null) {
        		// Only an exact SoapPrimitive class takes this branch. Text such as "7" becomes 7,
        		// while non-numeric text throws NumberFormatException out of the constructor, so
        		// the half-filled object is never returned.
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			idLinia = Integer.parseInt(((SoapPrimitive) obj).toString());
	    		}
	    		else if (obj instanceof Number)
	    			idLinia = (Integer)obj;
        		}
		}
		if (soapObject.hasProperty("Ordre"))
		{
			Object obj = soapObject.getProperty("Ordre");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			ordre = Integer.parseInt(((SoapPrimitive) obj).toString());
	    		}
	    		else if (obj instanceof Number)
	    			ordre = (Integer)obj;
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
		if (soapObject.hasProperty("Nom"))
		{
			Object obj = soapObject.getProperty("Nom");
	    	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			nom = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			nom = (String)obj;
        		}
		}
		if (soapObject.hasProperty("UTM_X"))
		{
			Object obj = soapObject.getProperty("UTM_X");
    		if (obj != null) {
    			// Double.parseDouble accepts decimal text, so "430512.25" is stored as 430512.25;
    			// unparsable text throws NumberFormatException.
    			if (obj.getClass().equals(SoapPrimitive.class))
	    			uTM_X = Double.parseDouble(((SoapPrimitive) obj).toString());
	    		else if (obj instanceof Number)
	    			uTM_X = (Integer)obj;
    		}	
		}
		if (soapObject.hasProperty("UTM_Y"))
		{
			Object obj = soapObject.getProperty("UTM_Y");
	    	if (obj != null) {
		    	// Parsed on its own, separately from UTM_X, so a response that carries only one of
		    	// the two leaves the other at 0.0.
		    	if (obj.getClass().equals(SoapPrimitive.class))
		    		uTM_Y = Double.parseDouble(((SoapPrimitive) obj).toString());
		    	else if (obj instanceof Number)
		    		uTM_Y = (Integer)obj;
	    	}	
		}
		if (soapObject.hasProperty("Adreca"))
		{
			Object obj = soapObject.getProperty("Adreca");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			adreca = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			adreca = (String)obj;
        		}
		}
		if (soapObject.hasProperty("Municipi"))
		{
			Object obj = soapObject.getProperty("Municipi");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			municipi = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			municipi = (String)obj;
        		}
		}
		if (soapObject.hasProperty("EstatParada"))
		{
			Object obj = soapObject.getProperty("EstatParada");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			estatParada = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			estatParada = (String)obj;
        		}
		}
		if (soapObject.hasProperty("Mobiliari"))
		{
			Object obj = soapObject.getProperty("Mobiliari");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			mobiliari = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			mobiliari = (String)obj;
        		}
		}
		if (soapObject.hasProperty("Linies"))
		{
			Object obj = soapObject.getProperty("Linies");
        	if (obj != null) {
        		if (obj.getClass().equals(SoapPrimitive.class))
	    		{
	    			linies = ((SoapPrimitive) obj).toString();
	    		}
	    		else if (obj instanceof String)
	    			linies = (String)obj;
        		}
		}
	}
	@Override
	public Object getProperty(int index) {
		// Index i here and in getPropertyInfo must describe the same field; index 5 returns uTM_X
		// autoboxed to Double, which goes out as "UTM_X".
		switch(index){
		case 0:
			return idLinia;
		case 1:
			return ordre;
		case 2:
			return ruptura;
		case 3:
			return codAMB;
		case 4:
			return nom;
		case 5:
			return uTM_X;
		case 6:
			return uTM_Y;
		case 7:
			return adreca;
		case 8:
			return municipi;
		case 9:
			return estatParada;
		case 10:
			return mobiliari;
		case 11:
			return linies;
		}
		// Indices outside 0 to 11 give null.
		return null;
	}
	@Override
	public int getPropertyCount() {
		// ksoap2 serializes indices 0 through this count minus one, so it must match the twelve
		// cases in both switches.
		return 12;
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
	    // An unknown index leaves info as it was passed in, and the properties table is unused.
	    switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdLinia";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Ordre";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Ruptura";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CodAMB";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Nom";
			break;
		case 5:
			// Unlike the other cases, this sets the type to the Double class directly rather than
			// to a PropertyInfo constant.
			info.type = Double.class;
			info.name = "UTM_X";
			break;
		case 6:
			info.type = Double.class;
			info.name = "UTM_Y";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Adreca";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Municipi";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "EstatParada";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Mobiliari";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Linies";
			break;
	    }
	}
	@Override
	public void setProperty(int index, Object value) {
		// Values are only filled in from the SOAP response.
	}
}
