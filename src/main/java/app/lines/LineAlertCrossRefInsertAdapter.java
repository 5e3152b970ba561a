/*
 * Room insertion adapter that writes LineAlertCrossRef rows and replaces any existing row on a key
 * conflict.
 */
package app.lines;

import androidx.room.RoomDatabase;

import app.crossref.LineAlertCrossRef;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

public final class LineAlertCrossRefInsertAdapter extends EntityInsertionAdapter {
    public LineAlertCrossRefInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // db.transaction.InsertionAdapter
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `LineAlertCrossRef` (`lineId`,`alertId`) VALUES (?,?)";
    }

    @Override // db.transaction.InsertionAdapter
    public final void bind(SupportSQLiteStatement sqlStatement, Object obj) {
        // The cast throws ClassCastException for any other entity type.
        LineAlertCrossRef lineAlertCrossRef = (LineAlertCrossRef) obj;
        String lineId = lineAlertCrossRef.lineId;
        // lineId binds to the first placeholder and alertId to the second, matching the column
        // list in createQuery; a null field binds SQL NULL.
        if (lineId == null) {
            sqlStatement.bindNull(1);
        } else {
            sqlStatement.bindString(1, lineId);
        }
        String alertId = lineAlertCrossRef.alertId;
        if (alertId == null) {
            sqlStatement.bindNull(2);
        } else {
            sqlStatement.bindString(2, alertId);
        }
    }
}
