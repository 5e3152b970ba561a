/*
 * Maps every row of a RoomSQLiteQuery result into a StopEntity list, in cursor order, and returns
 * an empty list when nothing matches. Nullable text columns stay null, and structured columns are
 * decoded by static StopConverters methods. wheel_adapted keeps a null state while the other flags
 * become plain booleans. The cursor is closed at the end of each call, while the statement is
 * released without any check in finalize, so repeated calls reuse the same bound query.
 */
package app.transport.stops2;

import android.database.Cursor;

import com.ixvolix.transport.domain.models.StopType;
import com.ixvolix.transport.domain.models.TransportStopType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.StopConverters;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class StopListWithFinalizeCallable implements Callable<List<StopEntity>> {
    public final StopDaoImpl dao;
    /**
     * Declared as RoomSQLiteQuery, so finalize can release it without a type check.
     */
    public final RoomSQLiteQuery statement;

    public StopListWithFinalizeCallable(StopDaoImpl stopDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = stopDaoImpl;
        this.statement = sqlQuery;
    }

    @Override
    public final void finalize() {
        // Runs only when the garbage collector reclaims the callable; call never releases the
        // statement itself.
        this.statement.release();
    }

    @Override
    public final List<StopEntity> call() {
        StopEntity stopEntity;
        Boolean boolValueOf;
        // DBUtil.query opens the cursor on the DAO's database; the finally block closes it even if
        // mapping a row throws.
        Cursor cursorQuery = DBUtil.query(this.dao.db, this.statement, false, null);
        try {
            // Names are resolved to indices once, before the row loop, so each row only reads by
            // position.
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
            // The list starts at the cursor's row count, sized for one entity per row.
            ArrayList arrayList = new ArrayList(cursorQuery.getCount());
            // The cursor begins before the first row, so the first moveToNext lands on row one and
            // an empty result skips the loop.
            while (cursorQuery.moveToNext()) {
                String string = cursorQuery.isNull(columnIndex) ? null : cursorQuery.getString(columnIndex);
                String string2 = cursorQuery.isNull(columnIndex2) ? null : cursorQuery.getString(columnIndex2);
                String string3 = cursorQuery.isNull(columnIndex3) ? null : cursorQuery.getString(columnIndex3);
                String string4 = cursorQuery.isNull(columnIndex4) ? null : cursorQuery.getString(columnIndex4);
                double d = cursorQuery.getDouble(columnIndex5);
                double d2 = cursorQuery.getDouble(columnIndex6);
                String string5 = cursorQuery.isNull(columnIndex7) ? null : cursorQuery.getString(columnIndex7);
                String string6 = cursorQuery.isNull(columnIndex8) ? null : cursorQuery.getString(columnIndex8);
                String string7 = cursorQuery.isNull(columnIndex9) ? null : cursorQuery.getString(columnIndex9);
                // The getClass() call only fails with NullPointerException if the converter field
                // is null; the decoding itself is static.
                this.dao.converter.getClass();
                TransportStopType transportStopType = StopConverters.toTransportStopType(string7);
                String string8 = cursorQuery.isNull(columnIndex10) ? null : cursorQuery.getString(columnIndex10);
                this.dao.converter.getClass();
                List connections = StopConverters.toConnections(string8);
                // For wheel_adapted, SQL NULL maps to null, 0 to false and any other value, e.g.
                // 5, to true.
                Integer numValueOf = cursorQuery.isNull(columnIndex11) ? null : Integer.valueOf(cursorQuery.getInt(columnIndex11));
                if (numValueOf == null) {
                    boolValueOf = null;
                } else {
                    boolValueOf = Boolean.valueOf(numValueOf.intValue() != 0);
                }
                String string9 = cursorQuery.isNull(columnIndex12) ? null : cursorQuery.getString(columnIndex12);
                this.dao.converter.getClass();
                StopType stopType = StopConverters.toStopType(string9);
                // has_real_time and is_labelable have no null state: a nonzero integer is true and
                // 0 is false.
                boolean z = cursorQuery.getInt(columnIndex13) != 0;
                String string10 = cursorQuery.isNull(columnIndex14) ? null : cursorQuery.getString(columnIndex14);
                this.dao.converter.getClass();
                List accesses = StopConverters.toAccesses(string10);
                String string11 = cursorQuery.isNull(columnIndex15) ? null : cursorQuery.getString(columnIndex15);
                this.dao.converter.getClass();
                List lineSchedules = StopConverters.toLineSchedules(string11);
                boolean z2 = cursorQuery.getInt(columnIndex16) != 0;
                Boolean bool = boolValueOf;
                // Argument order must match the StopEntity constructor; swapping two string
                // columns here would compile but store them in the wrong fields.
                stopEntity = new StopEntity(string, string2, string3, string4, d, d2, string5, string6, transportStopType, connections, bool, stopType, z, accesses, lineSchedules, z2);
                arrayList.add(stopEntity);
            }
            return arrayList;
        } finally {
            cursorQuery.close();
        }
    }
}
