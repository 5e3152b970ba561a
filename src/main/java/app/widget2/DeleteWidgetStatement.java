/*
 * Supplies the reusable SQL that deletes every widget_data row for one app widget id, which is
 * bound as parameter 1.
 */
package app.widget2;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteWidgetStatement extends SharedSQLiteStatement {
    public DeleteWidgetStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM widget_data WHERE app_widget_id = ?";
    }
}
