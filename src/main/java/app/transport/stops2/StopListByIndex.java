/*
 * Runs the bound query and maps every row, in cursor order, to a StopEntity, returning an empty
 * list when there are no rows. Columns are read by fixed positions 0 to 15 rather than by name, so
 * the query must select exactly that column order. Text columns keep NULL as null, the type,
 * access, connection and schedule columns go through StopConverters, and integer flags become
 * booleans. The cursor is closed once it has been opened, and no transaction is started. The bound
 * query is released only in finalize().
 */
package app.transport.stops2;


import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvolix.transport.domain.models.StopType;
import com.ixvolix.transport.domain.models.TransportStopType;

import com.ixvolix.transport.domain.models.StopAccessModel;
import com.ixvolix.transport.domain.models.LineScheduleModel;
import converters.StopConverters;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads every row of the bound query into a list of StopEntity, reading columns by fixed position.
 */
@SuppressWarnings("unchecked")
public final class StopListByIndex implements Callable<List<StopEntity>> {
  public final StopDaoImpl dao;

  public final RoomSQLiteQuery __query;

  public StopListByIndex(StopDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.__query = query;
  }

  /**
   * Releases the bound query when this object is finalized. call() leaves the query in place, so
   * it can run more than once.
   */
  @Override
  public final void finalize() {
    __query.release();
  }

  @Override
  public List<StopEntity> call() {
    final Cursor _cursor = DBUtil.query(dao.db, __query, false, null);
    try {
      // Presized to the row count, so adding every row does not grow the list; with zero rows the
      // list is simply empty.
      final List<StopEntity> _result = new ArrayList<StopEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StopEntity _item;
        // The positions are: serverId 0, stopId 1, longitude 2, latitude 3, code 4, name 5,
        // clean_name 6, transport_type 7, accesses 8, connections 9, has_real_time 10,
        // line_schedules 11, stop_type 12, slug 13, wheel_adapted 14, is_labelable 15. The SELECT
        // must match this order, because nothing checks column names, so two swapped text columns
        // would go unnoticed.
        final String _serverIdEntity;
        if (_cursor.isNull(0)) {
          _serverIdEntity = null;
        } else {
          _serverIdEntity = _cursor.getString(0);
        }
        final String _stopIdEntity;
        if (_cursor.isNull(1)) {
          _stopIdEntity = null;
        } else {
          _stopIdEntity = _cursor.getString(1);
        }
        final double _longitudeEntity;
        _longitudeEntity = _cursor.getDouble(2);
        final double _latitudeEntity;
        _latitudeEntity = _cursor.getDouble(3);
        final String _codeEntity;
        if (_cursor.isNull(4)) {
          _codeEntity = null;
        } else {
          _codeEntity = _cursor.getString(4);
        }
        final String _nameEntity;
        if (_cursor.isNull(5)) {
          _nameEntity = null;
        } else {
          _nameEntity = _cursor.getString(5);
        }
        final String _cleanNameEntity;
        if (_cursor.isNull(6)) {
          _cleanNameEntity = null;
        } else {
          _cleanNameEntity = _cursor.getString(6);
        }
        final TransportStopType _transportTypeEntity;
        final String _tmp;
        if (_cursor.isNull(7)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(7);
        }
        // getClass() only throws if dao.converter is null. The static converter receives null for
        // a NULL column.
        dao.converter.getClass();
        _transportTypeEntity = StopConverters.toTransportStopType(_tmp);
        final List<StopAccessModel> _accessesEntity;
        final String _tmp_1;
        if (_cursor.isNull(8)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(8);
        }
        dao.converter.getClass();
        _accessesEntity = StopConverters.toAccesses(_tmp_1);
        final List<String> _connectionsEntity;
        final String _tmp_2;
        if (_cursor.isNull(9)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(9);
        }
        dao.converter.getClass();
        _connectionsEntity = StopConverters.toConnections(_tmp_2);
        final boolean _hasRealTimeEntity;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(10);
        _hasRealTimeEntity = _tmp_3 != 0;
        final List<LineScheduleModel> _lineSchedulesEntity;
        final String _tmp_4;
        if (_cursor.isNull(11)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(11);
        }
        dao.converter.getClass();
        _lineSchedulesEntity = StopConverters.toLineSchedules(_tmp_4);
        final StopType _stopType;
        final String _tmp_5;
        if (_cursor.isNull(12)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(12);
        }
        dao.converter.getClass();
        _stopType = StopConverters.toStopType(_tmp_5);
        final String _slugEntity;
        if (_cursor.isNull(13)) {
          _slugEntity = null;
        } else {
          _slugEntity = _cursor.getString(13);
        }
        // Column 14 keeps NULL as null; otherwise 0 gives false and any other value gives true.
        final Boolean _wheelAdapted;
        final Integer _tmp_6;
        if (_cursor.isNull(14)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(14);
        }
        if (_tmp_6 == null) {
          _wheelAdapted = null;
        } else {
          _wheelAdapted = _tmp_6 != 0;
        }
        // Column 15, like column 10, is read with no null check into a primitive boolean, where
        // nonzero means true.
        final boolean _isLabelableEntity;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(15);
        _isLabelableEntity = _tmp_7 != 0;
        // Values are passed in constructor order, not column order: stopId from position 1 comes
        // first and serverId from position 0 second, and latitude from position 3 comes before
        // longitude from position 2.
        _item = new StopEntity(_stopIdEntity,_serverIdEntity,_codeEntity,_slugEntity,_latitudeEntity,_longitudeEntity,_nameEntity,_cleanNameEntity,_transportTypeEntity,_connectionsEntity,_wheelAdapted,_stopType,_hasRealTimeEntity,_accessesEntity,_lineSchedulesEntity,_isLabelableEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
