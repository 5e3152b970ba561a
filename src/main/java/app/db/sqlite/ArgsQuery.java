/*
 * Carries a SQL string and its positional arguments, and binds each argument to an AndroidX SQLite
 * program by testing its runtime type in a fixed order. getSql and getArgCount report the text and
 * how many values Room expects to bind.
 */
package app.db.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class ArgsQuery implements SupportSQLiteQuery {
    /**
     * May be null, meaning no arguments: getArgCount then returns 0 and bindTo binds nothing.
     */
    public final Object[] args;
    public final String sql;

    public ArgsQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override // androidx.sqlite.db.SupportSQLiteQuery
    public final void bindTo(SupportSQLiteProgram program) {
        if (this.args != null) {
            // Parameter indexes start at 1 and advance once per element, nulls included, so args
            // {null, 5} binds NULL at 1 and 5 at 2.
            int i = 1;
            for (Object obj : this.args) {
                if (obj == null) {
                    program.bindNull(i);
                } else if (obj instanceof byte[]) {
                    program.bindBlob(i, (byte[]) obj);
                } else if (obj instanceof Float) {
                    // Float widens to double because the program has only a double binder;
                    // Integer, Short and Byte below widen to long the same way.
                    program.bindDouble(i, ((Float) obj).floatValue());
                } else if (obj instanceof Double) {
                    program.bindDouble(i, ((Double) obj).doubleValue());
                } else if (obj instanceof Long) {
                    program.bindLong(i, ((Long) obj).longValue());
                } else if (obj instanceof Integer) {
                    program.bindLong(i, ((Integer) obj).intValue());
                } else if (obj instanceof Short) {
                    program.bindLong(i, ((Short) obj).shortValue());
                } else if (obj instanceof Byte) {
                    program.bindLong(i, ((Byte) obj).byteValue());
                } else if (obj instanceof String) {
                    program.bindString(i, (String) obj);
                } else if (obj instanceof Boolean) {
                    // A Boolean binds as 1 for true and 0 for false.
                    program.bindLong(i, ((Boolean) obj).booleanValue() ? 1L : 0L);
                } else {
                    // Earlier elements stay bound when this throws; for example, a Character at
                    // index 3 leaves indexes 1 and 2 already set.
                    throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                i++;
            }
        }
    }

    @Override // androidx.sqlite.db.SupportSQLiteQuery
    public final String getSql() {
        return this.sql;
    }

    @Override // androidx.sqlite.db.SupportSQLiteQuery
    public final int getArgCount() {
        return this.args == null ? 0 : this.args.length;
    }
}
