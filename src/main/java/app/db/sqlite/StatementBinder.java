/*
 * Binds typed values to parameters by index; the double, long and string binders take the value
 * before the index.
 */
package app.db.sqlite;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindBlob(int index, byte[] value);

    void bindDouble(double value, int index);

    void bindLong(long value, int index);

    void bindNull(int index);

    void bindString(String value, int index);
}
