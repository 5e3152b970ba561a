/*
 * Supplies the reusable SQL that sets last_update on the widget_data row matching an app widget id
 * and a stop id. The parameters are bound in that order, after the new time.
 */
package app.widget2;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class UpdateLastUpdateStatement extends SharedSQLiteStatement {
    public UpdateLastUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "\n            UPDATE widget_data\n            SET last_update = ? \n            WHERE app_widget_id = ? AND stop_id = ?\n        ";
    }
}
