/*
 * Wraps the Municipis list of a SOAP response, building a VectorMunicipi from the child
 * SoapObject. The list is exposed to ksoap2 as the only property, at index 0.
 */
package com.ixvolix.belvotra.wsdl2code;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DadesMunicipi implements KvmSerializable
{
    public VectorMunicipi municipis;

    public DadesMunicipi()
    {
        super();
    }

    public DadesMunicipi(SoapObject soapObject)
    {
        // With a null input or no Municipis element, municipis stays null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Municipis"))
        {
            // A Municipis value that is not a SoapObject makes the cast throw ClassCastException.
            SoapObject property = (SoapObject) soapObject.getProperty("Municipis");
            municipis = new VectorMunicipi(property);
        }
    }

    @Override
    public java.lang.Object getProperty(int propertyIndex)
    {
        switch(propertyIndex)
        {
            case 0:
                return municipis;
        }
        return null;
    }

    @Override
    public int getPropertyCount()
    {
        return 1;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, java.util.Hashtable hashtable, PropertyInfo info)
    {
        // The name Municipis must match the one the constructor looks up.
        switch(propertyIndex)
        {
            case 0:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Municipis";
                break;
        }
    }

    @Override
    public void setProperty(int index, java.lang.Object value)
    {
    }
}
