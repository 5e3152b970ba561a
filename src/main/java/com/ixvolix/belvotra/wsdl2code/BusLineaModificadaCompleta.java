/*
 * Holds one line record from a SOAP response as public fields and converts it in both directions
 * for ksoap2. The SoapObject constructor looks up each element by name. It either parses the text
 * of a SoapPrimitive or takes a Java value that is already typed, and it passes the Parades,
 * Horaris and Trams child objects to the VectorParada, VectorHorari and VectorTram constructors.
 * For sending, ksoap2 reads getPropertyCount and then asks getPropertyInfo and getProperty for
 * each index, so indexes 0 to 16 must name and return the same field in both switches. Any element
 * missing from the input leaves its field at the Java default.
 */
package com.ixvolix.belvotra.wsdl2code;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BusLineaModificadaCompleta implements KvmSerializable
{
    /**
     * Set from the Id element. When that element is absent or null, id stays 0, which is the same
     * value a real id of 0 would give.
     */
    public int id;

    public String nom;

    public String data;

    public String descripcioInterna;

    /**
     * Matched by the element name idCompanyia, which starts in lower case, unlike the other
     * elements. The lookup uses this exact spelling, so the constructor and getPropertyInfo must
     * both keep it.
     */
    public int idCompanyia;

    public String companyia;

    /**
     * This and the other boolean fields stay false when their element is absent, so a false value
     * does not show whether the response carried it.
     */
    public boolean integradaSistTarif;

    public boolean adaptada;

    public String tipusLinia;

    public boolean activa;

    public String pDF;

    public String uRL;

    public String linkTMB;

    public String mitjaTransport;

    /**
     * Built from the Parades child element and left null when that element is absent; horaris and
     * trams behave the same way.
     */
    public VectorParada parades;

    public VectorHorari horaris;

    public VectorTram trams;

    /**
     * Leaves every field at its default, so an instance can be filled field by field before it is
     * sent.
     */
    public BusLineaModificadaCompleta()
    {
        super();
    }

    public BusLineaModificadaCompleta(SoapObject soapObject)
    {
        // A null input gives an object with all fields at their defaults instead of an exception.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Id"))
        {
            java.lang.Object obj = soapObject.getProperty("Id");
            // The class is compared exactly, so only a plain SoapPrimitive takes this branch. Its
            // text, such as "42", becomes 42, while text that is not a whole number makes
            // Integer.parseInt throw NumberFormatException and ends construction.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                String result = primitive.toString();
                id = Integer.parseInt(result);
            }
            else if (obj != null && obj instanceof Number)
            {
                // Taken when the value is already a Java Number. A null value matches neither
                // branch and leaves id at 0.
                id = (int) obj;
            }
        }
        if (soapObject.hasProperty("Nom"))
        {
            java.lang.Object obj = soapObject.getProperty("Nom");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                // The string fields copy the element text returned by toString. A value that is
                // neither a SoapPrimitive nor a String is ignored, and the field stays null.
                nom = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                nom = (String) obj;
            }
        }
        if (soapObject.hasProperty("Data"))
        {
            java.lang.Object obj = soapObject.getProperty("Data");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                data = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                data = (String) obj;
            }
        }
        if (soapObject.hasProperty("DescripcioInterna"))
        {
            java.lang.Object obj = soapObject.getProperty("DescripcioInterna");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                descripcioInterna = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                descripcioInterna = (String) obj;
            }
        }
        if (soapObject.hasProperty("idCompanyia"))
        {
            java.lang.Object obj = soapObject.getProperty("idCompanyia");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                String result = primitive.toString();
                // Parsed the same way as id, so non-numeric text here also throws
                // NumberFormatException.
                idCompanyia = Integer.parseInt(result);
            }
            else if (obj != null && obj instanceof Number)
            {
                idCompanyia = (int) obj;
            }
        }
        if (soapObject.hasProperty("Companyia"))
        {
            java.lang.Object obj = soapObject.getProperty("Companyia");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                companyia = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                companyia = (String) obj;
            }
        }
        if (soapObject.hasProperty("IntegradaSistTarif"))
        {
            java.lang.Object obj = soapObject.getProperty("IntegradaSistTarif");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                String result = primitive.toString();
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or
                // "yes" become false instead of raising an error.
                integradaSistTarif = Boolean.parseBoolean(result);
            }
            else if (obj != null && obj instanceof Boolean)
            {
                integradaSistTarif = (boolean) obj;
            }
        }
        if (soapObject.hasProperty("Adaptada"))
        {
            java.lang.Object obj = soapObject.getProperty("Adaptada");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                String result = primitive.toString();
                adaptada = Boolean.parseBoolean(result);
            }
            else if (obj != null && obj instanceof Boolean)
            {
                adaptada = (boolean) obj;
            }
        }
        if (soapObject.hasProperty("TipusLinia"))
        {
            java.lang.Object obj = soapObject.getProperty("TipusLinia");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                tipusLinia = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                tipusLinia = (String) obj;
            }
        }
        if (soapObject.hasProperty("Activa"))
        {
            java.lang.Object obj = soapObject.getProperty("Activa");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                String result = primitive.toString();
                activa = Boolean.parseBoolean(result);
            }
            else if (obj != null && obj instanceof Boolean)
            {
                activa = (boolean) obj;
            }
        }
        if (soapObject.hasProperty("PDF"))
        {
            java.lang.Object obj = soapObject.getProperty("PDF");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                pDF = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                pDF = (String) obj;
            }
        }
        if (soapObject.hasProperty("URL"))
        {
            java.lang.Object obj = soapObject.getProperty("URL");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                uRL = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                uRL = (String) obj;
            }
        }
        if (soapObject.hasProperty("LinkTMB"))
        {
            java.lang.Object obj = soapObject.getProperty("LinkTMB");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                linkTMB = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                linkTMB = (String) obj;
            }
        }
        if (soapObject.hasProperty("MitjaTransport"))
        {
            java.lang.Object obj = soapObject.getProperty("MitjaTransport");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                mitjaTransport = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                mitjaTransport = (String) obj;
            }
        }
        if (soapObject.hasProperty("Parades"))
        {
            // Each list is cast straight to SoapObject, so a value of another type, such as a
            // SoapPrimitive, throws ClassCastException. Reading the items of the list is left to
            // VectorParada.
            SoapObject property = (SoapObject) soapObject.getProperty("Parades");
            parades = new VectorParada(property);
        }
        if (soapObject.hasProperty("Horaris"))
        {
            SoapObject property = (SoapObject) soapObject.getProperty("Horaris");
            horaris = new VectorHorari(property);
        }
        if (soapObject.hasProperty("Trams"))
        {
            SoapObject property = (SoapObject) soapObject.getProperty("Trams");
            trams = new VectorTram(property);
        }
    }

    /**
     * Returns the field behind each index, in the order getPropertyInfo names them. Int and
     * boolean fields come back boxed, and an index outside 0 to 16 returns null.
     */
    @Override
    public java.lang.Object getProperty(int propertyIndex)
    {
        switch(propertyIndex)
        {
            case 0:
                return id;
            case 1:
                return nom;
            case 2:
                return data;
            case 3:
                return descripcioInterna;
            case 4:
                return idCompanyia;
            case 5:
                return companyia;
            case 6:
                return integradaSistTarif;
            case 7:
                return adaptada;
            case 8:
                return tipusLinia;
            case 9:
                return activa;
            case 10:
                return pDF;
            case 11:
                return uRL;
            case 12:
                return linkTMB;
            case 13:
                return mitjaTransport;
            case 14:
                return parades;
            case 15:
                return horaris;
            case 16:
                return trams;
        }
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        // Number of properties ksoap2 walks, from index 0 to 16. Adding a field means raising this
        // count and adding a case with the same index to both getProperty and getPropertyInfo.
        return 17;
    }

    /**
     * Gives ksoap2 the element name and type for each index, using the same names the SoapObject
     * constructor reads. The hashtable argument is not used, and an index outside 0 to 16 leaves
     * info unchanged.
     */
    @Override
    public void getPropertyInfo(int propertyIndex, java.util.Hashtable hashtable, PropertyInfo info)
    {
        switch(propertyIndex)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Id";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Nom";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Data";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DescripcioInterna";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "idCompanyia";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Companyia";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IntegradaSistTarif";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Adaptada";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TipusLinia";
                break;
            case 9:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Activa";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PDF";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "URL";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LinkTMB";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MitjaTransport";
                break;
            case 14:
                // The three lists are described only as VECTOR_CLASS; no element type is set on
                // info here.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Parades";
                break;
            case 15:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Horaris";
                break;
            case 16:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Trams";
                break;
        }
    }

    @Override
    public void setProperty(int index, java.lang.Object value)
    {
    }
}
