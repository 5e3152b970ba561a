/*
 * Collects ParadaMunicipi entries from a SOAP array and exposes them to ksoap2 as KvmSerializable.
 * The constructor visits each child of the input in order and converts only those whose class is
 * exactly SoapObject, dropping nulls and primitives. The serializer uses the vector's size as the
 * property count and reads each element by its index.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorParadaMunicipi extends Vector<ParadaMunicipi> implements KvmSerializable  {

    public VectorParadaMunicipi () {
        super();
    }

    
    public VectorParadaMunicipi (SoapObject inObj) {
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
                    add(new ParadaMunicipi(j2));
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
        info.name = "ParadaMunicipi";
        info.type = ParadaMunicipi.class;
    }

    public void setProperty(int index, Object value) {
    
    }
        
}
