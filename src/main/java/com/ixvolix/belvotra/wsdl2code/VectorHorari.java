/*
 * Gathers Horari entries from a SOAP array and exposes them to ksoap2 as KvmSerializable. The
 * constructor visits each child of the input in order and turns only those of the exact class
 * SoapObject into Horari elements, skipping nulls and primitives. The property count is the
 * vector's size, and the properties are its elements by index.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorHorari extends Vector<Horari> implements KvmSerializable  {

    public VectorHorari () {
        super();
    }

    
    public VectorHorari (SoapObject inObj) {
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
                    add(new Horari(j2));
                }
            }
        }
    }
        
    public Object getProperty(int index) {
        return this.get(index);
    }

    /**
     * The count changes with the content. An input with no SoapObject children gives 0.
     */
    public int getPropertyCount() {
        return this.size();
    }

    @SuppressWarnings("unchecked")
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "Horari";
        info.type = Horari.class;
    }

    public void setProperty(int index, Object value) {
    
    }
        
}
