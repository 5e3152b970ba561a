/*
 * Pairs SQL text with a step that binds its arguments.
 */
package app.db.sqlite;

import db.transaction.SqlProgram;

public interface SqlQuery {
    void bindTo(SqlProgram program);

    String getSql();
}
