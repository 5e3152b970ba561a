/*
 * Turns an object into bytes and back with standard Java serialization; both directions log the
 * error and return null on failure, so callers must check for null.
 */
package com.ixvolix.belvotra.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class FileUtils {

    public static byte[] serializeObject(Object object) {
        // Serialize
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput out;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(object);
            // Closing flushes the stream's buffered data into bos before its bytes are taken; an
            // object that is not Serializable throws NotSerializableException and yields null.
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            Log.e("serializeObject", "error", e);
            return null;
        }
    }

    public static Object deserializeObject(byte[] object) {
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(object));
            Object objectProduct = ois.readObject();
            ois.close();
            return objectProduct;
        } catch (ClassNotFoundException e) {
            Log.e("deserializeObject", "class not found error", e);
            return null;
        } catch (IOException e) {
            Log.e("deserializeObject", "io error", e);
            return null;
        }
    }
}
