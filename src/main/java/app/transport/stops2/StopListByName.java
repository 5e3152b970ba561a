/*
 * Runs the bound query and maps every row, in cursor order, to a StopEntity, returning an empty
 * list for an empty result. The sixteen column positions are resolved by name once before the
 * loop, so the SELECT may list the columns in any order but must include each of them. Text
 * columns keep NULL as null, the type, connection, access and schedule columns are converted by
 * StopConverters, and integer flags become booleans. The cursor is closed after use, no
 * transaction is opened, and the bound query is released only in finalize().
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
public final class StopListByName implements Callable<List<StopEntity>> {
  /**
   * DAO supplying the database through db; its converter field is only null-checked.
   */
  public final StopDaoImpl dao;

  /**
   * Bound query run by each call(); call() does not release it.
   */
  public final RoomSQLiteQuery __query;

  public StopListByName(StopDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.__query = query;
  }

  /**
   * Frees the bound query when the garbage collector finalizes this object.
   */
  @Override
  public final void finalize() {
    __query.release();
  }

  @Override
  public List<StopEntity> call() {
    final Cursor _cursor = DBUtil.query(dao.db, __query, false, null);
    try {
      // Resolved once per call rather than once per row. A missing column name makes the lookup
      // throw before the list is built.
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
      // The capacity equals the row count, so the list never grows while rows are added; zero rows
      // yields an empty list, not null.
      final List<StopEntity> _result = new ArrayList<StopEntity>(_cursor.getCount());
      // moveToNext() starts from before the first row, so its first call lands on row 0, and the
      // loop ends after the last row.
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
        // Coordinates are read as primitive doubles without a null check.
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
        // getClass() only forces a NullPointerException when dao.converter is null. The static
        // StopConverters method does the conversion and receives null for a NULL column.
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
        // This is a three-way flag: NULL stays null, 0 becomes false, and any other integer such
        // as 1 becomes true.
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
        // There is no null check here: the flag is a primitive boolean, and any nonzero stored
        // value reads as true.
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
        // A NULL line_schedules column passes null to the converter, which determines the list
        // returned.
        _tmpLineSchedulesEntity = StopConverters.toLineSchedules(_tmp_6);
        final boolean _tmpIsLabelableEntity;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIsLabelableEntity);
        _tmpIsLabelableEntity = _tmp_7 != 0;
        // Arguments follow the StopEntity constructor order, and each row gets its own entity
        // object, even when two rows hold the same values.
        _item = new StopEntity(_tmpStopIdEntity,_tmpServerIdEntity,_tmpCodeEntity,_tmpSlugEntity,_tmpLatitudeEntity,_tmpLongitudeEntity,_tmpNameEntity,_tmpCleanNameEntity,_tmpTransportTypeEntity,_tmpConnectionsEntity,_tmpIsWheelAdaptedEntity,_tmpStopTypeEntity,_tmpHasRealTimeEntity,_tmpAccessesEntity,_tmpLineSchedulesEntity,_tmpIsLabelableEntity);
        _result.add(_item);
      }
      // Rows appear in the order the query returns them.
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor opened above is closed on each exit
      // from the try.
      _cursor.close();
    }
  }
}
