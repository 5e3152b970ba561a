/*
 * Runs a prepared Room query inside a database transaction and returns one LineWithStops built
 * from the first row, or null when there are no rows. Like the list form, it reads the cursor
 * twice. The first pass collects each distinct line id into a map of empty stop lists for the
 * dao's loadServicesForLines. It then rewinds to build the line and attach its list. Because every
 * row feeds the map, ids from rows after the first are passed to the dao too, though only the
 * first row is returned. The query is released in finalize, not in call.
 */
package app.lines;


import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.collection.ArrayMap;
import android.database.Cursor;

import com.ixvolix.commons.logic.TransportLineType;
import com.ixvolix.commons.pridetix.IconShape;

import converters.LineConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LineWithStopsQuery implements Callable {
    public final LineDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LineWithStopsQuery(LineDaoImpl lineDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = lineDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        // The database's beginTransaction() runs before the cursor opens and is paired with endTransaction() in the outer
        // finally. setTransactionSuccessful() is reached only when the result was built without an exception.
        this.dao.database.beginTransaction();
        LineWithStops _result;
        try {
            // The cursor opens inside the transaction begun above; true is passed because the rows
            // are read twice, and it lets Room copy the result into memory first.
            Cursor _cursor = DBUtil.query(this.dao.database, this.query, true, null);
            try {
                // A column missing from the result throws here; the inner finally closes the
                // cursor and the outer one ends the transaction without marking it successful.
                int _cursorIndexOfLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "lineId");
                int _cursorIndexOfServerLineId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverLineId");
                int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                int _cursorIndexOfCleanName = CursorUtil.getColumnIndexOrThrow(_cursor, "clean_name");
                int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "short_name");
                int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
                int _cursorIndexOfTransportType = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_type");
                int _cursorIndexOfIconText = CursorUtil.getColumnIndexOrThrow(_cursor, "transport_icon");
                int _cursorIndexOfIconShape = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_shape");
                int _cursorIndexOfIconDrawableRes = CursorUtil.getColumnIndexOrThrow(_cursor, "line_icon");
                int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "line_color");
                int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "line_text_color");
                int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                int _cursorIndexOfSortedStops = CursorUtil.getColumnIndexOrThrow(_cursor, "sorted_stops");
                int _cursorIndexOfMoreDataUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "more_data_url");
                // Collect every line id first so the stops of all lines are loaded together.
                ArrayMap<String, ArrayList<Stop>> _collectionStops = new ArrayMap<>();
                // Every row adds its id, not only the first: with rows L1 and L2 the map gets both
                // keys, though only L1's list reaches the result.
                while (_cursor.moveToNext()) {
                    // A NULL lineId is read as a null key, which ArrayMap accepts.
                    String _tmpKey = _cursor.getString(_cursorIndexOfLineId);
                    if ((ArrayList<Stop>) _collectionStops.getOrDefault(_tmpKey, null) == null) {
                        _collectionStops.put(_tmpKey, new ArrayList<>());
                    }
                }
                // Resets the position after the key pass; moveToFirst below then lands on row one.
                _cursor.moveToPosition(-1);
                // The dao receives the finished map while the transaction opened at the start of
                // call is still open, and it fills the same list objects that are attached below.
                this.dao.loadServicesForLines(_collectionStops);
                // moveToFirst is false only for an empty cursor, which leads to the null result.
                if (_cursor.moveToFirst()) {
                    TransportLine _tmpLine;
                    // All fifteen columns NULL gives a null line, yet the result is still a
                    // non-null LineWithStops carrying a stops list.
                    if (_cursor.isNull(_cursorIndexOfLineId) && _cursor.isNull(_cursorIndexOfServerLineId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCleanName) && _cursor.isNull(_cursorIndexOfShortName) && _cursor.isNull(_cursorIndexOfSlug) && _cursor.isNull(_cursorIndexOfTransportType) && _cursor.isNull(_cursorIndexOfIconText) && _cursor.isNull(_cursorIndexOfIconShape) && _cursor.isNull(_cursorIndexOfIconDrawableRes) && _cursor.isNull(_cursorIndexOfBackgroundColor) && _cursor.isNull(_cursorIndexOfTextColor) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfSortedStops) && _cursor.isNull(_cursorIndexOfMoreDataUrl)) {
                        _tmpLine = null;
                    } else {
                        String _tmpLineCode = _cursor.isNull(_cursorIndexOfLineId) ? null : _cursor.getString(_cursorIndexOfLineId);
                        String _tmpServerLineCode = _cursor.isNull(_cursorIndexOfServerLineId) ? null : _cursor.getString(_cursorIndexOfServerLineId);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpCleanName = _cursor.isNull(_cursorIndexOfCleanName) ? null : _cursor.getString(_cursorIndexOfCleanName);
                        String _tmpShortName = _cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName);
                        String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                        String _tmpTransportTypeString = _cursor.isNull(_cursorIndexOfTransportType) ? null : _cursor.getString(_cursorIndexOfTransportType);
                        TransportLineType _tmpTransportType = LineConverters.toTransportLineType(_tmpTransportTypeString);
                        String _tmpIconText = _cursor.isNull(_cursorIndexOfIconText) ? null : _cursor.getString(_cursorIndexOfIconText);
                        // The icon shape string goes to the dao's conversion, as in the other line
                        // queries.
                        IconShape _tmpIconShape = LineDaoImpl.stringToIconShape(this.dao, _cursor.getString(_cursorIndexOfIconShape));
                        String _tmpIconDrawableRes = _cursor.isNull(_cursorIndexOfIconDrawableRes) ? null : _cursor.getString(_cursorIndexOfIconDrawableRes);
                        // getInt gives 0 for a NULL color cell, the same as a stored 0.
                        int _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                        int _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                        String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        String _tmpSortedStopsString = _cursor.isNull(_cursorIndexOfSortedStops) ? null : _cursor.getString(_cursorIndexOfSortedStops);
                        List _tmpSortedStops = LineConverters.toSortedStops(_tmpSortedStopsString);
                        String _tmpMoreDataUrl = _cursor.isNull(_cursorIndexOfMoreDataUrl) ? null : _cursor.getString(_cursorIndexOfMoreDataUrl);
                        _tmpLine = new TransportLine(_tmpLineCode, _tmpServerLineCode, _tmpName, _tmpCleanName, _tmpShortName, _tmpSlug, _tmpTransportType, _tmpIconText, _tmpIconShape, _tmpIconDrawableRes, _tmpBackgroundColor, _tmpTextColor, _tmpDescription, _tmpSortedStops, _tmpMoreDataUrl);
                    }
                    // The same getString read as the key pass is used, so a NULL id finds the list
                    // stored under the null key.
                    ArrayList<Stop> _tmpStopsCollection = _collectionStops.getOrDefault(_cursor.getString(_cursorIndexOfLineId), null);
                    // A fresh empty list covers an id with no map entry, so the returned stops
                    // list is never null.
                    if (_tmpStopsCollection == null) {
                        _tmpStopsCollection = new ArrayList<>();
                    }
                    _result = new LineWithStops(_tmpLine, _tmpStopsCollection);
                } else {
                    // No rows means a null result, but setTransactionSuccessful() below is still reached.
                    _result = null;
                }
                // Skipped when anything above throws, while endTransaction() in the outer finally still runs.
                this.dao.database.setTransactionSuccessful();
            } finally {
                // The cursor is closed here, before endTransaction in the outer finally, so it
                // never outlives the transaction.
                _cursor.close();
            }
        } finally {
            this.dao.database.endTransaction();
        }
        return _result;
    }

    /**
     * The query's release waits for the garbage collector to finalize this object, so call can be
     * run again until then.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
