/*
 * Maps each row of the bound query to a StopEntity and returns them in cursor order, or an empty
 * list when nothing matches. Column indexes are found by name before the first row is read, so the
 * SELECT must contain all sixteen names but may order them freely. NULL text stays null,
 * StopConverters builds the type, connection, access and schedule values, and integer columns
 * become booleans. The cursor is closed in a finally block, no transaction is used, and finalize()
 * alone releases the bound query.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the bound query into a list of StopEntity, resolving columns by name.
 */
@SuppressWarnings("unchecked")
public final class StopListByNameCopy implements Callable<List<StopEntity>> {
  /**
   * Holds db, which the query runs against, and converter, which is only checked for null before
   * each static conversion.
   */
  public final StopDaoImpl dao;

  /**
   * Query with bound arguments; it survives each call() and is freed in finalize().
   */
  public final RoomSQLiteQuery __query;

  public StopListByNameCopy(StopDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.__query = query;
  }

  /**
   * Called by the garbage collector; releases the bound query, which must not be run afterwards.
   */
  @Override
  public final void finalize() {
    __query.release();
  }

  @Override
  public List<StopEntity> call() {
    final Cursor _cursor = DBUtil.query(dao.db, __query, false, null);
    try {
      // Each name is looked up once per call. An absent column throws here, so a bad query fails
      // before any StopEntity is built.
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
      // Sized to getCount() up front; an empty cursor gives an empty list.
      final List<StopEntity> _result = new ArrayList<StopEntity>(_cursor.getCount());
      // The cursor starts before row 0, so the first moveToNext() reads row 0 and the last call
      // returns false after the final row.
      while (_cursor.moveToNext()) {
        final StopEntity _item;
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
        // The double columns are read directly, with no null check.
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
        // The result of getClass() is discarded; the call just throws NullPointerException if
        // dao.converter is null, and StopConverters then converts the possibly null string.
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
        // NULL stays null, 0 gives false, and any other integer, such as 1 or 5, gives true.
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
        // The real-time flag is a primitive boolean read with no null check, so only 0 yields
        // false.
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
        // The schedules string, or null for a NULL column, is handed to the static converter.
        _tmpLineSchedulesEntity = StopConverters.toLineSchedules(_tmp_6);
        final boolean _tmpIsLabelableEntity;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLabelableEntity);
        _tmpIsLabelableEntity = _tmp_7 != 0;
        // Arguments are passed in StopEntity constructor order, and every row produces a separate
        // entity.
        _item = new StopEntity(_tmpStopIdEntity,_tmpServerIdEntity,_tmpCodeEntity,_tmpSlugEntity,_tmpLatitudeEntity,_tmpLongitudeEntity,_tmpNameEntity,_tmpCleanNameEntity,_tmpTransportTypeEntity,_tmpConnectionsEntity,_tmpIsWheelAdaptedEntity,_tmpStopTypeEntity,_tmpHasRealTimeEntity,_tmpAccessesEntity,_tmpLineSchedulesEntity,_tmpIsLabelableEntity);
        _result.add(_item);
      }
      // The order matches the cursor, and the list is never null.
      return _result;
    } finally {
      // Closes the cursor whether the loop finishes or a lookup or conversion throws.
      _cursor.close();
    }
  }
}
