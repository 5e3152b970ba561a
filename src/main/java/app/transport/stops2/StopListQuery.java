/*
 * Maps every row of a stop query into StopEntity objects, packaged as a Callable so the caller
 * decides where it runs. It holds the DAO, whose db field supplies the database, and a
 * RoomSQLiteQuery that stays held across calls and is released only in finalize. call opens a
 * transaction and resolves all sixteen column indexes up front. It then walks the cursor, turning
 * nullable text columns into null or strings and passing several of them through StopConverters
 * before building each entity.
 */
package app.transport.stops2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvolix.transport.domain.models.StopType;
import com.ixvolix.transport.domain.models.TransportStopType;

import converters.StopConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StopListQuery implements Callable<List<StopEntity>> {
    public final StopDaoImpl dao;
    public final RoomSQLiteQuery query;

    /**
     * Both arguments are stored as given; because the query is released only on finalize, call may
     * run more than once against it.
     */
    public StopListQuery(StopDaoImpl stopDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = stopDaoImpl;
        this.query = sqlQuery;
    }

    // Returns the pooled query once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }

    @Override
    public final List<StopEntity> call() {
        // The transaction opens before the query so every row is read inside it; the outer finally
        // ends it even when mapping throws.
        this.dao.db.beginTransaction();
        try {
            // The inner finally closes this cursor, and it runs before the outer finally ends the
            // transaction.
            Cursor cursor = DBUtil.query(this.dao.db, this.query, false);
            try {
                // Each lookup throws if the column is absent from the result, so a schema mismatch
                // fails before any row is read instead of yielding nulls.
                int stopIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stopId");
                int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                int slugIndex = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
                int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int cleanNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clean_name");
                int transportTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transport_type");
                int connectionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connections");
                int wheelAdaptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wheel_adapted");
                int stopTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stop_type");
                int hasRealTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "has_real_time");
                int accessesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accesses");
                int lineSchedulesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "line_schedules");
                int isLabelableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_labelable");
                // Sized to the row count so the list doesn't have to grow while rows are added.
                List<StopEntity> stops = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String serverId;
                    // Each text column is null-checked first so a SQL NULL becomes a Java null
                    // rather than going through getString.
                    String stopId = cursor.isNull(stopIdIndex) ? null : cursor.getString(stopIdIndex);
                    if (cursor.isNull(serverIdIndex)) {
                        serverId = null;
                    } else {
                        serverId = cursor.getString(serverIdIndex);
                    }
                    String code;
                    if (cursor.isNull(codeIndex)) {
                        code = null;
                    } else {
                        code = cursor.getString(codeIndex);
                    }
                    String slug;
                    if (cursor.isNull(slugIndex)) {
                        slug = null;
                    } else {
                        slug = cursor.getString(slugIndex);
                    }
                    // Latitude and longitude are read as primitive doubles with no null check, so
                    // the entity always receives a number for them.
                    double latitude = cursor.getDouble(latitudeIndex);
                    double longitude = cursor.getDouble(longitudeIndex);
                    String name;
                    if (cursor.isNull(nameIndex)) {
                        name = null;
                    } else {
                        name = cursor.getString(nameIndex);
                    }
                    String cleanName;
                    if (cursor.isNull(cleanNameIndex)) {
                        cleanName = null;
                    } else {
                        cleanName = cursor.getString(cleanNameIndex);
                    }
                    String transportTypeValue;
                    if (cursor.isNull(transportTypeIndex)) {
                        transportTypeValue = null;
                    } else {
                        transportTypeValue = cursor.getString(transportTypeIndex);
                    }
                    // The raw text, possibly null, goes to StopConverters to become the transport
                    // type; connections, stop type, accesses and line schedules below follow the
                    // same pattern.
                    TransportStopType transportType = StopConverters.toTransportStopType(transportTypeValue);
                    String connectionsValue;
                    if (cursor.isNull(connectionsIndex)) {
                        connectionsValue = null;
                    } else {
                        connectionsValue = cursor.getString(connectionsIndex);
                    }
                    List connections = StopConverters.toConnections(connectionsValue);
                    Integer wheelAdaptedValue = cursor.isNull(wheelAdaptedIndex) ? null : Integer.valueOf(cursor.getInt(wheelAdaptedIndex));
                    // Three states are kept: NULL stays null, 0 becomes false and any other value
                    // true, so a stored 2 gives Boolean.TRUE.
                    Boolean wheelAdapted = wheelAdaptedValue == null ? null : Boolean.valueOf(wheelAdaptedValue.intValue() != 0);
                    String stopTypeValue;
                    if (cursor.isNull(stopTypeIndex)) {
                        stopTypeValue = null;
                    } else {
                        stopTypeValue = cursor.getString(stopTypeIndex);
                    }
                    StopType stopType = StopConverters.toStopType(stopTypeValue);
                    // Unlike wheel_adapted, this flag and is_labelable have no null state: 0 is
                    // false and any nonzero int is true.
                    boolean hasRealTime = cursor.getInt(hasRealTimeIndex) != 0;
                    String accessesValue;
                    if (cursor.isNull(accessesIndex)) {
                        accessesValue = null;
                    } else {
                        accessesValue = cursor.getString(accessesIndex);
                    }
                    List accesses = StopConverters.toAccesses(accessesValue);
                    String lineSchedulesValue;
                    if (cursor.isNull(lineSchedulesIndex)) {
                        lineSchedulesValue = null;
                    } else {
                        lineSchedulesValue = cursor.getString(lineSchedulesIndex);
                    }
                    List lineSchedules = StopConverters.toLineSchedules(lineSchedulesValue);
                    boolean isLabelable = cursor.getInt(isLabelableIndex) != 0;
                    // Arguments are positional, so their order must stay in step with StopEntity's
                    // constructor.
                    stops.add(new StopEntity(stopId, serverId, code, slug, latitude, longitude, name, cleanName, transportType, connections, wheelAdapted, stopType, hasRealTime, accesses, lineSchedules, isLabelable));
                }
                // The transaction is marked successful only after every row is mapped; if anything
                // above throws, this is skipped and endTransaction closes it unmarked.
                this.dao.db.setTransactionSuccessful();
                return stops;
            } finally {
                cursor.close();
            }
        } finally {
            this.dao.db.endTransaction();
        }
    }
}
