/*
 * Wraps the Parades list of a SOAP response and exposes it to ksoap2 as index 0. Unlike
 * BusLineaModificadaCompleta, which reads Parades into a VectorParada, this class reads it into a
 * VectorParadaMunicipi.
 */
package com.ixvolix.belvotra.wsdl2code;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DadesParada implements KvmSerializable
{
    public VectorParadaMunicipi parades;

    public DadesParada()
    {
        super();
    }

    public DadesParada(SoapObject soapObject)
    {
        // A null input or a missing Parades element leaves parades null.
        if (soapObject == null)
            return;
        if (soapObject.hasProperty("Parades"))
        {
            // The cast throws ClassCastException when Parades is not a SoapObject.
            SoapObject property = (SoapObject) soapObject.getProperty("Parades");
            parades = new VectorParadaMunicipi(property);
        }
    }

    @Override
    public java.lang.Object getProperty(int propertyIndex)
    {
        switch(propertyIndex)
        {
            case 0:
                return parades;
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
                info.name = "Parades";
                break;
        }
    }

    @Override
    public void setProperty(int index, java.lang.Object value)
    {
    }
}
