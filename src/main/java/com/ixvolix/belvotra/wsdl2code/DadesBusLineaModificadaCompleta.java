/*
 * Wraps one Linies list of a SOAP response, whose items are read by
 * VectorBusLineaModificadaCompleta. The list is exposed to ksoap2 as the only property, at index
 * 0.
 */
package com.ixvolix.belvotra.wsdl2code;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DadesBusLineaModificadaCompleta implements KvmSerializable
{
    public VectorBusLineaModificadaCompleta linies;

    public DadesBusLineaModificadaCompleta()
    {
        super();
    }

    public DadesBusLineaModificadaCompleta(SoapObject soapObject)
    {
        // A null input or an absent Linies element leaves linies null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Linies"))
        {
            // The cast throws ClassCastException if Linies holds something other than a
            // SoapObject.
            SoapObject property = (SoapObject) soapObject.getProperty("Linies");
            linies = new VectorBusLineaModificadaCompleta(property);
        }
    }

    /**
     * Index 0 returns linies; any other index returns null.
     */
    @Override
    public java.lang.Object getProperty(int propertyIndex)
    {
        switch(propertyIndex)
        {
            case 0:
                return linies;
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
        switch(propertyIndex)
        {
            case 0:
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
