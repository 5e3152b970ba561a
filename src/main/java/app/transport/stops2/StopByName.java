/*
 * Runs the bound query once and turns its first row into a StopEntity, or returns null when the
 * result is empty. call() looks up sixteen columns by name and copies each nullable text column as
 * is. The transport type, connections, stop type, accesses and schedules columns go through
 * StopConverters, and the integer flags become booleans. All of this happens inside a transaction
 * on dao.db, and the cursor is closed before that transaction ends. call() leaves the bound query
 * in place; finalize() releases it.
 */
package app.transport.stops2;


import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvolix.transport.domain.models.StopType;
import com.ixvolix.transport.domain.models.TransportStopType;

import com.ixvolix.transport.domain.models.StopAccessModel;
import com.ixvolix.transport.domain.models.LineScheduleModel;
import converters.StopConverters;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the first row of the bound query as a StopEntity inside a transaction; null when there is no row.
 */
@SuppressWarnings("unchecked")
public final class StopByName implements Callable<StopEntity> {
  /**
   * DAO whose db field supplies the database and the transaction. Its converter field is only
   * null-checked before each static StopConverters call.
   */
  public final StopDaoImpl dao;

  /**
   * Query with its arguments already bound. call() runs it but does not release it, so call() can
   * run it again; only finalize() releases it.
   */
  public final RoomSQLiteQuery __query;

  public StopByName(StopDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.__query = query;
  }

  /**
   * Releases the bound query when the garbage collector finalizes this object; after that the
   * query must not be run.
   */
  @Override
  public final void finalize() {
    __query.release();
  }

  @Override
  public StopEntity call() {
    // This is paired with endTransaction() in the outer finally, which runs on every exit. setTransactionSuccessful() is reached only
    // when the row is read without an exception.
    this.dao.db.beginTransaction();
    try {
      // Opened inside the outer try, so a failure here still reaches endTransaction().
      final Cursor _cursor = DBUtil.query(this.dao.db, __query, false, null);
      try {
        // Each lookup throws if the result set has no column of that name, so a query that renames
        // or drops any of the sixteen columns fails before any row is read. Because columns are
        // found by name, the SELECT may list them in any order.
        final int _cursorIndexOfStopIdEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "stopId");
        final int _cursorIndexOfServerIdEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final int _cursorIndexOfCodeEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfSlugEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
        final int _cursorIndexOfLatitudeEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitudeEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfNameEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCleanNameEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "clean_name");
        final int _cursorIndexOfTransportTypeEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_type");
        final int _cursorIndexOfConnectionsEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "connections");
        final int _cursorIndexOfIsWheelAdaptedEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "wheel_adapted");
        final int _cursorIndexOfStopTypeEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_type");
        final int _cursorIndexOfHasRealTimeEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "has_real_time");
        final int _cursorIndexOfAccessesEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "accesses");
        final int _cursorIndexOfLineSchedulesEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "line_schedules");
        final int _cursorIndexOfIsLabelableEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "is_labelable");
        final StopEntity _result;
        // Only the first row is mapped and any further rows are ignored. On an empty result
        // moveToFirst() returns false, so the method returns null instead of throwing.
        if(_cursor.moveToFirst()) {
          final String _tmpStopIdEntity;
          if (_cursor.isNull(_cursorIndexOfStopIdEntity)) {
            _tmpStopIdEntity = null;
          } else {
            _tmpStopIdEntity = _cursor.getString(_cursorIndexOfStopIdEntity);
          }
          final String _tmpServerIdEntity;
          if (_cursor.isNull(_cursorIndexOfServerIdEntity)) {
            _tmpServerIdEntity = null;
          } else {
            _tmpServerIdEntity = _cursor.getString(_cursorIndexOfServerIdEntity);
          }
          final String _tmpCodeEntity;
          if (_cursor.isNull(_cursorIndexOfCodeEntity)) {
            _tmpCodeEntity = null;
          } else {
            _tmpCodeEntity = _cursor.getString(_cursorIndexOfCodeEntity);
          }
          final String _tmpSlugEntity;
          if (_cursor.isNull(_cursorIndexOfSlugEntity)) {
            _tmpSlugEntity = null;
          } else {
            _tmpSlugEntity = _cursor.getString(_cursorIndexOfSlugEntity);
          }
          // Latitude and longitude are read as primitive doubles with no null check, unlike the
          // text columns above.
          final double _tmpLatitudeEntity;
          _tmpLatitudeEntity = _cursor.getDouble(_cursorIndexOfLatitudeEntity);
          final double _tmpLongitudeEntity;
          _tmpLongitudeEntity = _cursor.getDouble(_cursorIndexOfLongitudeEntity);
          final String _tmpNameEntity;
          if (_cursor.isNull(_cursorIndexOfNameEntity)) {
            _tmpNameEntity = null;
          } else {
            _tmpNameEntity = _cursor.getString(_cursorIndexOfNameEntity);
          }
          final String _tmpCleanNameEntity;
          if (_cursor.isNull(_cursorIndexOfCleanNameEntity)) {
            _tmpCleanNameEntity = null;
          } else {
            _tmpCleanNameEntity = _cursor.getString(_cursorIndexOfCleanNameEntity);
          }
          final TransportStopType _tmpTransportTypeEntity;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfTransportTypeEntity)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfTransportTypeEntity);
          }
          // getClass() only throws NullPointerException when dao.converter is null, and its result
          // is discarded. The conversion itself is the static StopConverters call, which receives
          // null for a NULL column and decides what to return for it.
          dao.converter.getClass();
          _tmpTransportTypeEntity = StopConverters.toTransportStopType(_tmp);
          final List<String> _tmpConnectionsEntity;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfConnectionsEntity)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfConnectionsEntity);
          }
          dao.converter.getClass();
          _tmpConnectionsEntity = StopConverters.toConnections(_tmp_1);
          // wheel_adapted keeps three states: NULL stays null, 0 becomes false, and any other
          // integer, for example 1 or 2, becomes true.
          final Boolean _tmpIsWheelAdaptedEntity;
          final Integer _tmp_2;
          if (_cursor.isNull(_cursorIndexOfIsWheelAdaptedEntity)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsWheelAdaptedEntity);
          }
          if (_tmp_2 == null) {
            _tmpIsWheelAdaptedEntity = null;
          } else {
            _tmpIsWheelAdaptedEntity = _tmp_2 != 0;
          }
          final StopType _tmpStopTypeEntity;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfStopTypeEntity)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfStopTypeEntity);
          }
          dao.converter.getClass();
          _tmpStopTypeEntity = StopConverters.toStopType(_tmp_3);
          // has_real_time and is_labelable have no null check and map to primitive booleans. A
          // stored 0 gives false and any nonzero value gives true.
          final boolean _tmpHasRealTimeEntity;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfHasRealTimeEntity);
          _tmpHasRealTimeEntity = _tmp_4 != 0;
          final List<StopAccessModel> _tmpAccessesEntity;
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfAccessesEntity)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfAccessesEntity);
          }
          dao.converter.getClass();
          _tmpAccessesEntity = StopConverters.toAccesses(_tmp_5);
          final List<LineScheduleModel> _tmpLineSchedulesEntity;
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfLineSchedulesEntity)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfLineSchedulesEntity);
          }
          dao.converter.getClass();
          _tmpLineSchedulesEntity = StopConverters.toLineSchedules(_tmp_6);
          final boolean _tmpIsLabelableEntity;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsLabelableEntity);
          _tmpIsLabelableEntity = _tmp_7 != 0;
          // The constructor order is stopId, serverId, code, slug, latitude, longitude, name,
          // clean_name, transport type, connections, wheel flag, stop type, real-time flag,
          // accesses, schedules, labelable flag. Swapping two adjacent String or double arguments
          // would still compile but would store values in the wrong fields.
          _result = new StopEntity(_tmpStopIdEntity,_tmpServerIdEntity,_tmpCodeEntity,_tmpSlugEntity,_tmpLatitudeEntity,_tmpLongitudeEntity,_tmpNameEntity,_tmpCleanNameEntity,_tmpTransportTypeEntity,_tmpConnectionsEntity,_tmpIsWheelAdaptedEntity,_tmpStopTypeEntity,_tmpHasRealTimeEntity,_tmpAccessesEntity,_tmpLineSchedulesEntity,_tmpIsLabelableEntity);
        }  else  {
          _result = null;
        }
        // Placed after the row is built and before the return, so an exception while mapping skips
        // it. On every path the cursor is closed first, then endTransaction() runs.
        this.dao.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
      }
    } finally {
      this.dao.db.endTransaction();
    }
  }
}
