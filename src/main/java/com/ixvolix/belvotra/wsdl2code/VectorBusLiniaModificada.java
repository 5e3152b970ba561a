/*
 * Builds a list of BusLiniaModificada from a SOAP array and exposes that list to ksoap2 as
 * KvmSerializable. Each child of the input is checked in order, and only children whose class is
 * exactly SoapObject become elements, so nulls and primitives are dropped. For serialization, the
 * property count is the vector's size and each property is the element at that index.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorBusLiniaModificada extends Vector<BusLiniaModificada> implements KvmSerializable  {

    public VectorBusLiniaModificada () {
        super();
    }

    
    public VectorBusLiniaModificada (SoapObject inObj) {
        super();
        
        // A null input returns at once and leaves an empty vector.
        if (inObj == null)
            return;
        
        if (inObj instanceof SoapObject){
            SoapObject j = (SoapObject) inObj;
            int size = j.getPropertyCount();
            for (int i=0;i<size;i++) {
                Object obj = j.getProperty(i);
                if (obj != null && obj.getClass().equals(SoapObject.class)){
                	SoapObject j2 = (SoapObject) j.getProperty(i);
                    add(new BusLiniaModificada(j2));
                }
            }
        }
    }
        
    public Object getProperty(int index) {
        return this.get(index);
    }

    public int getPropertyCount() {
        return this.size();
    }

    @SuppressWarnings("unchecked")
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "BusLiniaModificada";
        info.type = BusLiniaModificada.class;
    }

    public void setProperty(int index, Object value) {
    
    }
        
}
