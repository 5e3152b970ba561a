package app.widget2;

import androidx.room.RoomDatabase;

import db.transaction.m_2;

public final class UpdateLastUpdateStatement extends m_2 {
    public UpdateLastUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // A row changes only when both the id and the stop match; a widget showing another stop
        // keeps its last_update.
        return "\n            UPDATE widget_data\n            SET last_update = ? \n            WHERE app_widget_id = ? AND stop_id = ?\n        ";
    }
}
