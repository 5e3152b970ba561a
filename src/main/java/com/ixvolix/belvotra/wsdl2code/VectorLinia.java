/*
 * Gathers Linia entries from a SOAP array and exposes them to ksoap2 as KvmSerializable. The
 * constructor walks the input's children in order and converts each child whose class is exactly
 * SoapObject into a Linia, leaving out nulls and primitives. For serialization, the property count
 * is the vector's size and each property is the element at that index.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorLinia extends Vector<Linia> implements KvmSerializable  {

    public VectorLinia () {
        super();
    }

    
    public VectorLinia (SoapObject inObj) {
        super();
        
        // A null input leaves the vector empty.
        if (inObj == null)
            return;
        
        if (inObj instanceof SoapObject){
            SoapObject j = (SoapObject) inObj;
            int size = j.getPropertyCount();
            for (int i=0;i<size;i++) {
                Object obj = j.getProperty(i);
                if (obj != null && obj.getClass().equals(SoapObject.class)){
                	SoapObject j2 = (SoapObject) j.getProperty(i);
                    add(new Linia(j2));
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
        info.name = "Linia";
        info.type = Linia.class;
    }

    public void setProperty(int index, Object value) {
    
    }
        
}
