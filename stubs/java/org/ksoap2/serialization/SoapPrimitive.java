// Stands for ksoap2's org.ksoap2.serialization.SoapPrimitive (ksoap2 is not served here): a simple element of a
// parsed SOAP message, holding its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String namespace;
    final String name;
    final Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
