/*
 * Runs a prepared Room query against the service's database on each call and turns every result
 * row into a GeoPointSharedServiceEntity, keeping row order. Column positions are looked up by
 * name once per call, then each row's values are read and passed to the entity constructor. The
 * query object stays usable across calls and is only released when the loader is finalized.
 */
package app.geopoint;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixvolix.database.geopointsharedservice.GeopointSharedService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
     * Runs the query and reads every row into a list of {@link GeoPointSharedServiceEntity}.
     */
    public final class GeopointListLoader implements Callable<List<GeoPointSharedServiceEntity>> {
        public final GeopointSharedService service;
        public final RoomSQLiteQuery _statement;

        public GeopointListLoader(GeopointSharedService service, RoomSQLiteQuery _statement) {
            this.service = service;
            this._statement = _statement;
        }

        /**
         * Releasing the statement here rather than in call lets call run the same query more than
         * once; release happens only when the garbage collector finalizes the loader.
         */
        @Override
        public final void finalize() {
            _statement.release();
        }

        @Override
        public List<GeoPointSharedServiceEntity> call() {
            // Passing false and null runs the query without copying the cursor and without a
            // cancellation signal.
            final Cursor _cursor = DBUtil.query(service.database, _statement, false, null);
            try {
                // CursorUtil.getColumnIndex looks up each column by name, returning -1 when the
                // result has no such column.
                final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                final int _cursorIndexOfServerId = CursorUtil.getColumnIndex(_cursor, "serverId");
                final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
                final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
                final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(_cursor, "capacity");
                final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
                // The slug column fills the entity's last constructor argument, the one held in
                // the identifier variable.
                final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndex(_cursor, "slug");
                // The list is sized from the row count up front; an empty result gives an empty
                // list, never null.
                final List<GeoPointSharedServiceEntity> _result = new ArrayList<GeoPointSharedServiceEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final GeoPointSharedServiceEntity _item;
                    final String _tmpId;
                    // Each text column is checked for SQL NULL first so a missing value reaches
                    // the entity as a Java null.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpServerId;
                    if (_cursor.isNull(_cursorIndexOfServerId)) {
                        _tmpServerId = null;
                    } else {
                        _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                    }
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpCapacity;
                    if (_cursor.isNull(_cursorIndexOfCapacity)) {
                        _tmpCapacity = null;
                    } else {
                        _tmpCapacity = _cursor.getString(_cursorIndexOfCapacity);
                    }
                    final String _tmpType;
                    if (_cursor.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                    }
                    // Latitude and longitude are read straight into primitive doubles with no null
                    // check.
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final String _tmpIdentifier;
                    if (_cursor.isNull(_cursorIndexOfIdentifier)) {
                        _tmpIdentifier = null;
                    } else {
                        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                    }
                    _item = new GeoPointSharedServiceEntity(_tmpId,_tmpServerId,_tmpName,_tmpDescription,_tmpCapacity,_tmpType,_tmpLatitude,_tmpLongitude,_tmpIdentifier);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _cursor.close();
            }
        }
    }
