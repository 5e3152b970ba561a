/*
 * Runs a prepared Room query against the DAO's database and turns the first result row into a
 * StopEntity, or null when no row comes back. Each column is located by name, and text columns
 * keep SQL NULL as null. The structured columns are decoded by the static StopConverters methods.
 * The cursor is closed and the statement released both when mapping succeeds and when it throws.
 */
package app.transport.stops2;

import android.database.Cursor;

import com.ixvolix.transport.domain.models.StopType;
import com.ixvolix.transport.domain.models.TransportStopType;

import java.util.List;
import java.util.concurrent.Callable;

import converters.StopConverters;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Holds the DAO whose database and converter it uses and the query to execute; call does all the
 * work.
 */
public final class SingleStopCallable implements Callable<StopEntity> {
    public final StopDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public SingleStopCallable(StopDaoImpl stopDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = stopDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final StopEntity call() {
        StopEntity stopEntity;
        Boolean boolValueOf;
        RoomSQLiteQuery sqlQuery = this.statement;
        StopDaoImpl stopDaoImpl = this.dao;
        Cursor cursorQuery = DBUtil.query(stopDaoImpl.db, sqlQuery, false, null);
        try {
            // Indices are looked up by column name once before reading, so the mapping does not
            // depend on the column order of the query.
            int columnIndex = CursorUtil.getColumnIndex(cursorQuery, "stopId");
            int columnIndex2 = CursorUtil.getColumnIndex(cursorQuery, "serverId");
            int columnIndex3 = CursorUtil.getColumnIndex(cursorQuery, "code");
            int columnIndex4 = CursorUtil.getColumnIndex(cursorQuery, "slug");
            int columnIndex5 = CursorUtil.getColumnIndex(cursorQuery, "latitude");
            int columnIndex6 = CursorUtil.getColumnIndex(cursorQuery, "longitude");
            int columnIndex7 = CursorUtil.getColumnIndex(cursorQuery, "name");
            int columnIndex8 = CursorUtil.getColumnIndex(cursorQuery, "clean_name");
            int columnIndex9 = CursorUtil.getColumnIndex(cursorQuery, "transport_type");
            int columnIndex10 = CursorUtil.getColumnIndex(cursorQuery, "connections");
            int columnIndex11 = CursorUtil.getColumnIndex(cursorQuery, "wheel_adapted");
            int columnIndex12 = CursorUtil.getColumnIndex(cursorQuery, "stop_type");
            int columnIndex13 = CursorUtil.getColumnIndex(cursorQuery, "has_real_time");
            int columnIndex14 = CursorUtil.getColumnIndex(cursorQuery, "accesses");
            int columnIndex15 = CursorUtil.getColumnIndex(cursorQuery, "line_schedules");
            int columnIndex16 = CursorUtil.getColumnIndex(cursorQuery, "is_labelable");
            // Only the first row is read; further rows are ignored, and an empty result goes
            // straight to a null entity.
            if (cursorQuery.moveToFirst()) {
                String string = cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex);
                String string2 = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                String string3 = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                String string4 = cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4);
                // Coordinates are read as primitives without a NULL check, unlike the text columns
                // around them.
                double d = cursorQuery.getDouble(columnIndex5);
                double d2 = cursorQuery.getDouble(columnIndex6);
                String string5 = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                String string6 = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                String string7 = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                // getClass() only forces a NullPointerException when the DAO's converter is null;
                // the conversion itself is a static call on StopConverters.
                stopDaoImpl.converter.getClass();
                TransportStopType transportStopType = StopConverters.toTransportStopType(string7);
                String string8 = cursorQuery.isNull(columnIndex10) ? null : cursorQuery.getString(columnIndex10);
                stopDaoImpl.converter.getClass();
                List connections = StopConverters.toConnections(string8);
                // wheel_adapted has three values: SQL NULL stays null, 0 becomes false and any
                // other number becomes true, e.g. 1 or 2 both give true.
                Integer numValueOf = cursorQuery.isNull(columnIndex11) ? null : Integer.valueOf(cursorQuery.getInt(columnIndex11));
                if (numValueOf == null) {
                    boolValueOf = null;
                } else {
                    boolValueOf = Boolean.valueOf(numValueOf.intValue() != 0);
                }
                String string9 = cursorQuery.isNull(columnIndex12) ? null : cursorQuery.getString(columnIndex12);
                stopDaoImpl.converter.getClass();
                StopType stopType = StopConverters.toStopType(string9);
                // Unlike wheel_adapted, has_real_time is a plain boolean, so only a nonzero value
                // yields true.
                boolean z = cursorQuery.getInt(columnIndex13) != 0;
                String string10 = cursorQuery.isNull(columnIndex14) ? null : cursorQuery.getString(columnIndex14);
                stopDaoImpl.converter.getClass();
                List accesses = StopConverters.toAccesses(string10);
                String string11 = cursorQuery.isNull(columnIndex15) ? null : cursorQuery.getString(columnIndex15);
                stopDaoImpl.converter.getClass();
                // Arguments follow the StopEntity constructor order; is_labelable is decoded
                // inline with the same rule, where any nonzero value is true.
                stopEntity = new StopEntity(string, string2, string3, string4, d, d2, string5, string6, transportStopType, connections, boolValueOf, stopType, z, accesses, StopConverters.toLineSchedules(string11), cursorQuery.getInt(columnIndex16) != 0);
            } else {
                stopEntity = null;
            }
            // Cleanup runs before returning on the success path; the catch below repeats it for
            // any failure and rethrows the original error unchanged.
            cursorQuery.close();
            this.statement.release();
            return stopEntity;
        } catch (Throwable th) {
            cursorQuery.close();
            this.statement.release();
            throw th;
        }
    }
}
