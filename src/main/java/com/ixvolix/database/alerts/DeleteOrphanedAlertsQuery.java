/*
 * Shared Room statement that deletes each alert with no row in LineAlertCrossRef and no row in
 * StopAlertCrossRef pointing at its alertId. An alert linked only to a line, or only to a stop, is
 * kept.
 */
package com.ixvolix.database.alerts;

import androidx.room.RoomDatabase;

import androidx.room.SharedSQLiteStatement;

public final class DeleteOrphanedAlertsQuery extends SharedSQLiteStatement {
    public DeleteOrphanedAlertsQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM alert \n        WHERE NOT EXISTS\n        (SELECT lineAlert.alertId \n            FROM LineAlertCrossRef lineAlert \n            WHERE lineAlert.alertId = alert.alertId)\n        AND NOT EXISTS\n        (SELECT stopAlert.alertId \n            FROM StopAlertCrossRef stopAlert \n            WHERE stopAlert.alertId = alert.alertId)\n    ";
    }
}
