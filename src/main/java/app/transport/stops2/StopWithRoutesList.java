/*
 * Reads stops from the bound query and pairs each one with a list of LineEntity, all inside one
 * transaction on dao.db. call() walks the cursor twice: the first pass collects one empty list per
 * distinct stopId in a map, and dao.fillLines then receives that map. The second pass builds each
 * StopEntity and takes its list from the map by the same stopId. Columns are resolved by name,
 * text columns keep NULL as null, and the rest go through StopConverters or become booleans.
 */
package app.transport.stops2;


import androidx.room.RoomSQLiteQuery;
import androidx.collection.ArrayMap;
import android.database.Cursor;

import com.ixvolix.transport.domain.models.StopType;
import com.ixvolix.transport.domain.models.TransportStopType;

import com.ixvolix.transport.domain.models.StopAccessModel;
import com.ixvolix.transport.domain.models.LineScheduleModel;
import converters.StopConverters;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.lines.LineEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the stops of the bound query together with their lines inside a transaction.
 */
@SuppressWarnings("unchecked")
public final class StopWithRoutesList implements Callable<List<StopsWithLines>> {
  /**
   * DAO supplying db for the query and the transaction, and fillLines for the map of line lists.
   * Its converter field is only null-checked.
   */
  public final StopDaoImpl dao;

  /**
   * Bound query. This class has no finalize(), and call() releases the query itself when it
   * finishes.
   */
  public final RoomSQLiteQuery __query;

  public StopWithRoutesList(StopDaoImpl dao, final RoomSQLiteQuery query) {
    this.dao = dao;
    this.__query = query;
  }

  @Override
  public List<StopsWithLines> call() {
    // This is paired with endTransaction() in the outer finally on every exit. setTransactionSuccessful() runs only after all rows are
    // built.
    this.dao.db.beginTransaction();
    try {
      // Opened inside the outer try, so a failure here still reaches endTransaction().
      final Cursor _cursor = DBUtil.query(this.dao.db, __query, true, null);
      try {
        // The name lookup throws if any of the sixteen columns is absent, before either pass
        // starts.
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
        // Maps each stopId to one list, and every row with that stopId later receives that same
        // list instance.
        final ArrayMap<String, ArrayList<LineEntity>> _collectionLines = new ArrayMap<String, ArrayList<LineEntity>>();
        while(_cursor.moveToNext()) {
          // Duplicate stopIds hit the existing entry, so three rows for stop A and one row for
          // stop B give a map with two keys, each holding an empty list.
          final String _tmpKey = _cursor.getString(_cursorIndexOfStopIdEntity);
          ArrayList<LineEntity> _tmpLinesCollection = _collectionLines.getOrDefault(_tmpKey, null);
          if (_tmpLinesCollection == null) {
            _tmpLinesCollection = new ArrayList<LineEntity>();
            _collectionLines.put(_tmpKey, _tmpLinesCollection);
          }
        }
        // Moves back before the first row so the second pass's moveToNext() starts again at row 0;
        // without this the second loop would read nothing.
        _cursor.moveToPosition(-1);
        // Called after every key is in the map and before any StopsWithLines is built, so whatever
        // it places in those lists is what the results carry.
        this.dao.fillLines(_collectionLines);
        final List<StopsWithLines> _result = new ArrayList<StopsWithLines>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final StopsWithLines _item;
          final StopEntity _tmpStop;
          // The stop becomes null only when all sixteen columns in the row are NULL. A single
          // non-null column, such as a latitude alone, is enough to build a StopEntity.
          if (!(_cursor.isNull(_cursorIndexOfStopIdEntity) && _cursor.isNull(_cursorIndexOfServerIdEntity) && _cursor.isNull(_cursorIndexOfCodeEntity) && _cursor.isNull(_cursorIndexOfSlugEntity) && _cursor.isNull(_cursorIndexOfLatitudeEntity) && _cursor.isNull(_cursorIndexOfLongitudeEntity) && _cursor.isNull(_cursorIndexOfNameEntity) && _cursor.isNull(_cursorIndexOfCleanNameEntity) && _cursor.isNull(_cursorIndexOfTransportTypeEntity) && _cursor.isNull(_cursorIndexOfConnectionsEntity) && _cursor.isNull(_cursorIndexOfIsWheelAdaptedEntity) && _cursor.isNull(_cursorIndexOfStopTypeEntity) && _cursor.isNull(_cursorIndexOfHasRealTimeEntity) && _cursor.isNull(_cursorIndexOfAccessesEntity) && _cursor.isNull(_cursorIndexOfLineSchedulesEntity) && _cursor.isNull(_cursorIndexOfIsLabelableEntity))) {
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
            // Coordinates are primitive doubles read without a null check.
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
            // getClass() only throws when dao.converter is null. The static StopConverters call
            // receives null for a NULL column.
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
            // NULL stays null, 0 gives false, and any other integer gives true.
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
            // has_real_time and is_labelable map to primitive booleans without a null check, so
            // any nonzero value means true.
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
            _tmpStop = new StopEntity(_tmpStopIdEntity,_tmpServerIdEntity,_tmpCodeEntity,_tmpSlugEntity,_tmpLatitudeEntity,_tmpLongitudeEntity,_tmpNameEntity,_tmpCleanNameEntity,_tmpTransportTypeEntity,_tmpConnectionsEntity,_tmpIsWheelAdaptedEntity,_tmpStopTypeEntity,_tmpHasRealTimeEntity,_tmpAccessesEntity,_tmpLineSchedulesEntity,_tmpIsLabelableEntity);
          }  else  {
            _tmpStop = null;
          }
          ArrayList<LineEntity> _tmpLines;
          // The list is looked up again by the row's stopId. Two rows with the same stopId
          // therefore share one list object, and a change made through one item shows in the
          // other.
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfStopIdEntity);
          _tmpLines = _collectionLines.getOrDefault(_tmpKey_1, null);
          // A fresh empty list is used only when the key is absent from the map, so no item gets a
          // null list.
          if (_tmpLines == null) {
            _tmpLines = new ArrayList<LineEntity>();
          }
          // Each item pairs the stop, which may be null, with a non-null list.
          _item = new StopsWithLines(_tmpStop,_tmpLines);
          _result.add(_item);
        }
        // An exception in fillLines or while mapping any row skips this line, so endTransaction()
        // then rolls the transaction back.
        this.dao.db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closed before f() and before endTransaction() in the outer finally.
        _cursor.close();
        // Released after the cursor is closed, on success and on failure alike.
        __query.release();
      }
    } finally {
      this.dao.db.endTransaction();
    }
  }
}
