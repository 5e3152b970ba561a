/*
 * Builds a list of ExtendedRouteAndArrivalTimeDTO from a SOAP array and exposes it to ksoap2 as
 * KvmSerializable. The constructor walks the input's children in order and converts only those
 * whose class is exactly SoapObject, so nulls and primitives are skipped. The serializer uses the
 * vector's size as the property count and reads each element by its index.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorExtendedRouteAndArrivalTimeDTO extends Vector<ExtendedRouteAndArrivalTimeDTO> implements KvmSerializable  {

    public VectorExtendedRouteAndArrivalTimeDTO () {
        super();
    }

    
    public VectorExtendedRouteAndArrivalTimeDTO (SoapObject inObj) {
        super();
        
        if (inObj == null)
            return;
        
        if (inObj instanceof SoapObject){
            SoapObject j = (SoapObject) inObj;
            int size = j.getPropertyCount();
            for (int i=0;i<size;i++) {
                Object obj = j.getProperty(i);
                if (obj != null && obj.getClass().equals(SoapObject.class)){
                	SoapObject j2 = (SoapObject) j.getProperty(i);
                    add(new ExtendedRouteAndArrivalTimeDTO(j2));
                }
            }
        }
    }
        
    /**
     * This delegates to Vector.get, so an index outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getProperty(int index) {
        return this.get(index);
    }

    public int getPropertyCount() {
        return this.size();
    }

    @SuppressWarnings("unchecked")
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "ExtendedRouteAndArrivalTimeDTO";
        info.type = ExtendedRouteAndArrivalTimeDTO.class;
    }

    public void setProperty(int index, Object value) {
    
    }
        
}
