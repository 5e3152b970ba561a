/*
 * Turns a SOAP object into a plain record and hands it back to ksoap2 through KvmSerializable. The
 * SoapObject constructor reads each named property only when it is present, converts primitive
 * text to an int or a String, and passes the RecorregutPunts child to VectorRecorregutPunt, which
 * builds the list of points. For serialization, getProperty, getPropertyCount and getPropertyInfo
 * describe the same five fields by index 0 to 4, so all three must keep the same order.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Tram implements KvmSerializable {
	
    public int idMunicipi;
    public String nomMunicipi;
    public String nomLinia;
    public int versio;
    public VectorRecorregutPunt recorregutPunts;

    public  Tram () {
        super();
    }

    /**
     * A null input leaves every field at its default, which is 0 for the ints and null for the
     * rest. Any property missing from the input also keeps that default.
     */
    public  Tram (SoapObject inObj) {
        super();
        
        if (inObj == null)
            return;
       
        if (inObj.hasProperty("IdMunicipi"))
        {
            Object obj = inObj.getProperty("IdMunicipi");
            // The class check is exact, so only a plain SoapPrimitive reaches parseInt. Text such
            // as "42" gives 42, while non-numeric text throws NumberFormatException.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                idMunicipi = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                idMunicipi = ((Integer) obj).intValue();
            }
        }
        if (inObj.hasProperty("NomMunicipi"))
        {
            Object obj = inObj.getProperty("NomMunicipi");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                nomMunicipi = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nomMunicipi = (String) obj;
            }
        }
        if (inObj.hasProperty("NomLinia"))
        {
            Object obj = inObj.getProperty("NomLinia");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                nomLinia = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                nomLinia = (String) obj;
            }
        }
        if (inObj.hasProperty("Versio"))
        {
            Object obj = inObj.getProperty("Versio");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                versio = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                versio = ((Integer) obj).intValue();
            }
        }
        if (inObj.hasProperty("RecorregutPunts"))
        {
            // If the property is present but null, VectorRecorregutPunt returns early, so the
            // field holds an empty vector rather than null.
            SoapObject j =(SoapObject) inObj.getProperty("RecorregutPunts");
            recorregutPunts = new VectorRecorregutPunt(j);
        }

    }

    
    /**
     * The ints are returned boxed. An index outside 0 to 4 falls through the switch and returns
     * null.
     */
    public Object getProperty(int index) {
        switch(index){
            case 0:
                return idMunicipi;
            case 1:
                return nomMunicipi;
            case 2:
                return nomLinia;
            case 3:
                return versio;
            case 4:
                return recorregutPunts;
        }
        return null;
    }

    public int getPropertyCount() {
        return 5;
    }

    /**
     * Fills only the name and type. An index outside 0 to 4 leaves info as the caller passed it.
     */
    @SuppressWarnings("unchecked")
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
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
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Versio";
                break;
            case 4:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "RecorregutPunts";
                break;
        }
    }

    public void setProperty(int index, Object value) {

    }
        
}
