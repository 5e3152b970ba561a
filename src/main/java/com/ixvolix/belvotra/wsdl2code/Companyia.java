/*
 * Holds the Id, Nom and Web values of a record from a SOAP response and converts them in both
 * directions for ksoap2. The SoapObject constructor looks up each element by name and accepts
 * either a SoapPrimitive, whose text is used, or a value already typed as Number or String.
 * getPropertyCount, getPropertyInfo and getProperty expose the same three fields as indexes 0 to
 * 2.
 */
package com.ixvolix.belvotra.wsdl2code;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Companyia implements KvmSerializable
{
    public int id;

    public String nom;

    public String web;

    public Companyia()
    {
        super();
    }

    public Companyia(SoapObject soapObject)
    {
        // With a null input every field keeps its default: id is 0, and nom and web are null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Id"))
        {
            java.lang.Object obj = soapObject.getProperty("Id");
            // Non-numeric text in Id makes Integer.parseInt throw NumberFormatException, which
            // ends construction.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                String result = primitive.toString();
                id = Integer.parseInt(result);
            }
            else if (obj != null && obj instanceof Number)
            {
                id = (int) obj;
            }
        }
        if (soapObject.hasProperty("Nom"))
        {
            java.lang.Object obj = soapObject.getProperty("Nom");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                nom = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                nom = (String) obj;
            }
        }
        // A missing or null Web element leaves web null.
        if (soapObject.hasProperty("Web"))
        {
            java.lang.Object obj = soapObject.getProperty("Web");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive = (SoapPrimitive) obj;
                web = primitive.toString();
            }
            else if (obj != null && obj instanceof String)
            {
                web = (String) obj;
            }
        }
    }

    /**
     * Returns id boxed for index 0, nom for 1, web for 2, and null for any other index.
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
                return web;
        }
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 3;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, java.util.Hashtable hashtable, PropertyInfo info)
    {
        // The names here must be the same element names the constructor reads, so that a value
        // written out under a name is read back under that name.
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
                info.name = "Web";
                break;
        }
    }

    @Override
    public void setProperty(int index, java.lang.Object value)
    {
    }
}
