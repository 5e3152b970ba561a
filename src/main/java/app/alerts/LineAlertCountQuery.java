package app.alerts;

import androidx.room.RoomSQLiteQuery;

import com.ixvolix.database.alerts.AlertDaoImpl;

import java.util.concurrent.Callable;

/**
 * Reads the number of alerts of one line as a single COUNT(*) value; the query is kept between calls and
 * released only when this callable is collected.
 */
public final class LineAlertCountQuery implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final AlertDaoImpl dao;

    public LineAlertCountQuery(AlertDaoImpl alertDaoImpl, RoomSQLiteQuery pooledQuery) {
        this.dao = alertDaoImpl;
        this.query = pooledQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Integer call() {
        return this.dao.readCount(this.query);
    }

    protected final void finalize() {
        this.query.release();
    }
}
