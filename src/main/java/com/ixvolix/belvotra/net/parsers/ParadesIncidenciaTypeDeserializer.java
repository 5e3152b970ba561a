/*
 * Gson TypeAdapter for ParadesBean whose JSON value may be an object wrapping either an array of
 * stops or a single stop, or may be some other value. read consumes one JSON value. A value that
 * is not an object is skipped and yields an empty bean. For an object, the first member's value is
 * parsed as an array or a single ParadaIncidencia and wrapped, and the remaining members are
 * skipped. Any exception is swallowed and an empty bean is returned. write delegates to a plain
 * Gson.
 */
package com.ixvolix.belvotra.net.parsers;

import com.ixvolix.belvotra.model.incidencies.Incidencia;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ParadesIncidenciaTypeDeserializer extends TypeAdapter<Incidencia.ParadesBean> {
    /**
     * A plain Gson without this adapter registered, so the nested parsing and writing use
     * reflection and do not come back into this class.
     */
    private Gson gson;

    public ParadesIncidenciaTypeDeserializer() {
        gson = new Gson();
    }

    @Override
    public void write(JsonWriter out, Incidencia.ParadesBean value) throws IOException {
        gson.toJson(value, Incidencia.ParadesBean.class, out);

    }

    @Override
    public Incidencia.ParadesBean read(JsonReader in) throws IOException {

        Incidencia.ParadesBean response = null;

        try {

            // For example, a JSON null or a string is consumed whole, so the outer reader stays
            // aligned on the next field.
            if (in.peek() != JsonToken.BEGIN_OBJECT) {
                in.skipValue();
                return new Incidencia.ParadesBean();
            }
            in.beginObject();
            if (in.peek() != JsonToken.END_OBJECT) {
                // The member's name is discarded; whatever the key, only its value matters.
                in.nextName();

                // Que és el peek? és el seguent
                if (in.peek() == JsonToken.BEGIN_ARRAY) {
                    Incidencia.ParadesBean.ParadaIncidencia[] target = gson.fromJson(in, Incidencia.ParadesBean.ParadaIncidencia[].class);
                    response = new Incidencia.ParadesBean(target);
                } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                    Incidencia.ParadesBean.ParadaIncidencia target = gson.fromJson(in, Incidencia.ParadesBean.ParadaIncidencia.class);
                    response = new Incidencia.ParadesBean(target);
                } else {
                    // Strings, numbers and nulls as the first value end up here; the catch below
                    // turns the result into an empty bean.
                    throw new JsonParseException("Unexpected token " + in.peek());
                }
            }
            // Any further fields are skipped so the reader ends after this object.
            while (in.hasNext()) {
                in.nextName();
                in.skipValue();
            }
            in.endObject();

        } catch (Exception e) {

        }

        // Reached as null for an empty object or after a caught exception, so callers never
        // receive null.
        if (response == null)
            response = new Incidencia.ParadesBean();

        return response;
    }
}
