package app.alerts;

import androidx.room.RoomSQLiteQuery;

import com.ixvolix.database.alerts.AlertDaoImpl;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the alerts linked to one line; the flow runs it again after each change of its tables, so the
 * query is kept between calls and released only when this callable is collected.
 */
public final class LineAlertsQuery implements Callable<List<AlertEntity>> {
    public final RoomSQLiteQuery query;
    public final AlertDaoImpl dao;

    public LineAlertsQuery(AlertDaoImpl alertDaoImpl, RoomSQLiteQuery pooledQuery) {
        this.dao = alertDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final List<AlertEntity> call() {
        return this.dao.readAlerts(this.query);
    }

    protected final void finalize() {
        this.query.release();
    }
}
