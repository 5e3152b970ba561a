package app.db.sqlite;

import db.transaction.SqlProgram;

/**
 * Binds a fixed array of arguments positionally to the SQL text it carries.
 */
public final class ArgsQuery implements SqlQuery {
    public final Object[] args;
    public final String sql;

    public ArgsQuery(String sql, Object[] args) {
        this.sql = sql;
        this.args = args;
    }

    @Override // app.db.sqlite.SqlQuery
    public final void bindTo(SqlProgram program) {
        // A null args array binds nothing.
        if (this.args != null) {
            // SQL parameters are numbered from 1, so args[0] binds to index 1.
            int i = 1;
            for (Object obj : this.args) {
                if (obj == null) {
                    program.bindNull(i);
                } else if (obj instanceof byte[]) {
                    program.bindBlob(i, (byte[]) obj);
                } else if (obj instanceof Float) {
                    // Float is widened to double, and Boolean binds as 1 or 0.
                    program.bindDouble(((Float) obj).floatValue(), i);
                } else if (obj instanceof Double) {
                    program.bindDouble(((Double) obj).doubleValue(), i);
                } else if (obj instanceof Long) {
                    program.bindLong(((Long) obj).longValue(), i);
                } else if (obj instanceof Integer) {
                    program.bindLong(((Integer) obj).intValue(), i);
                } else if (obj instanceof Short) {
                    program.bindLong(((Short) obj).shortValue(), i);
                } else if (obj instanceof Byte) {
                    program.bindLong(((Byte) obj).byteValue(), i);
                } else if (obj instanceof String) {
                    program.bindString((String) obj, i);
                } else if (obj instanceof Boolean) {
                    program.bindLong(((Boolean) obj).booleanValue() ? 1L : 0L, i);
                } else {
                    // Any other type, such as Character, throws, and arguments bound before it
                    // stay bound.
                    throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                i++;
            }
        }
    }

    @Override // app.db.sqlite.SqlQuery
    public final String getSql() {
        return this.sql;
    }
}
