/*
 * Gson deserializer that turns date strings of one fixed pattern into java.util.Date. Each call
 * builds its own SimpleDateFormat with a Spanish locale and parses the element's text. A parse
 * failure becomes a JsonParseException that names the accepted pattern.
 */
package com.ixvolix.belvotra.net.parsers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class DateTypeDeserializer implements JsonDeserializer<Date> {
    /**
     * Milliseconds follow a colon, and the trailing Z is a quoted literal, so it is not read as a
     * zone; the time is taken in the formatter's default time zone.
     */
    private static final String DATEFORMAT_WS_RESPONSE = "yyyy-MM-dd'T'HH:mm:ss:SSS'Z'";
    private static final String[] DATE_FORMATS = new String[]{
            DATEFORMAT_WS_RESPONSE
    };

    @Override
    public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        Locale locale = new Locale("es", "ES");
            try {
                // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
                // thread-safe.
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_WS_RESPONSE, locale);
                return dateFormat.parse(element.getAsString());
            } catch (ParseException e) {
            }
        // DATE_FORMATS holds only the one pattern tried above, so the message lists exactly what
        // was attempted.
        throw new JsonParseException("Unparseable date: \"" + element.getAsString()
                + "\". Supported formats: \n" + Arrays.toString(DATE_FORMATS));
    }
}
