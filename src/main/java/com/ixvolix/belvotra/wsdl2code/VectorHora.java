/*
 * Gathers Hora entries from a SOAP array and exposes them to ksoap2 as KvmSerializable. Each child
 * of the input is visited in order, and only children of the exact class SoapObject become Hora
 * elements, while nulls and primitives are dropped. The serializer sees the vector's size as the
 * property count and gets each element by index.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class VectorHora extends Vector<Hora> implements KvmSerializable  {

    public VectorHora () {
        super();
    }

    
    public VectorHora (SoapObject inObj) {
        super();
        
        if (inObj == null)
            return;
        
        if (inObj instanceof SoapObject){
            SoapObject j = (SoapObject) inObj;
            int size = j.getPropertyCount();
            for (int i=0;i<size;i++) {
                Object obj = j.getProperty(i);
                // The check uses exact class equality, so an instance of a SoapObject subclass is
                // skipped as well.
                if (obj != null && obj.getClass().equals(SoapObject.class)){
                	SoapObject j2 = (SoapObject) j.getProperty(i);
                    add(new Hora(j2));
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
        info.name = "Hora";
        info.type = Hora.class;
    }

    public void setProperty(int index, Object value) {
    
    }
        
}
