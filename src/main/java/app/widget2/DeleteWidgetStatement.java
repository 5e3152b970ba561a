package app.widget2;

import androidx.room.RoomDatabase;

import db.transaction.m_2;

public final class DeleteWidgetStatement extends m_2 {
    public DeleteWidgetStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // The single placeholder is bound to the widget id by deleteWidget.
        return "DELETE FROM widget_data WHERE app_widget_id = ?";
    }
}
