/*
 * Wraps the Companyies and Linies lists of a SOAP response, handing each child SoapObject to the
 * VectorCompanyia or VectorLinia constructor. The two lists are exposed as indexes 0 and 1 for
 * ksoap2 serialization.
 */
package com.ixvolix.belvotra.wsdl2code;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DadesAMB implements KvmSerializable
{
    public VectorCompanyia companyies;

    public VectorLinia linies;

    public DadesAMB()
    {
        super();
    }

    public DadesAMB(SoapObject soapObject)
    {
        // A null input or a missing child element leaves the matching list null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Companyies"))
        {
            // The cast throws ClassCastException if the element holds anything other than a
            // SoapObject.
            SoapObject property = (SoapObject) soapObject.getProperty("Companyies");
            companyies = new VectorCompanyia(property);
        }
        if (soapObject.hasProperty("Linies"))
        {
            SoapObject property = (SoapObject) soapObject.getProperty("Linies");
            linies = new VectorLinia(property);
        }
    }

    @Override
    public java.lang.Object getProperty(int propertyIndex)
    {
        switch(propertyIndex)
        {
            case 0:
                return companyies;
            case 1:
                return linies;
        }
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 2;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, java.util.Hashtable hashtable, PropertyInfo info)
    {
        // Index 0 is Companyies and index 1 is Linies, the same order getProperty uses.
        switch(propertyIndex)
        {
            case 0:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Companyies";
                break;
            case 1:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Linies";
                break;
        }
    }

    @Override
    public void setProperty(int index, java.lang.Object value)
    {
    }
}
