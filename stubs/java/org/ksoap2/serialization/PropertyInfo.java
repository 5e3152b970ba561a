// Stands for ksoap2's org.ksoap2.serialization.PropertyInfo (ksoap2 is not served here): the name, type and value
// of one property of a SOAP object, with the type constants that the older version's SOAP data types name.
package org.ksoap2.serialization;

import java.util.Vector;

public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;
    public static final Class VECTOR_CLASS = Vector.class;

    public String name;
    public Object type;
    public Object value;

    public String getName() {
        return name;
    }
}
