/*
 * Runs a prepared Room query and maps every row into a TransportLine, returning the lines in
 * cursor order in an ArrayList that is empty when there are no rows. Column positions are resolved
 * once before the loop and reused for each row. Text columns become null when NULL, colors are
 * read as ints, and LineConverters plus the dao's icon shape conversion build the typed fields.
 * The cursor is closed inside call, but the query is released only in finalize, so call can run
 * again on the same instance while the instance is alive.
 */
package app.lines;


import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvolix.commons.logic.TransportLineType;
import com.ixvolix.commons.pridetix.IconShape;

import converters.LineConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LineListQuery implements Callable {
    public final LineDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LineListQuery(LineDaoImpl repository, RoomSQLiteQuery query) {
        this.dao = repository;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Each row is read once in a forward pass, so false is passed and Room keeps the cursor as
        // returned; there is no cancellation signal.
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        ArrayList<TransportLine> _result;
        try {
            // A column missing from the result makes this throw before the list is created; the
            // finally block still closes the cursor.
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
            // Sizing from getCount means one add per row never grows the list: 40 rows give
            // capacity 40 and exactly 40 adds.
            _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once; with
            // zero rows the body never runs and the empty list is returned.
            while (_cursor.moveToNext()) {
                String _tmpLineCode = _cursor.isNull(_cursorIndexOfLineId) ? null : _cursor.getString(_cursorIndexOfLineId);
                String _tmpServerLineCode = _cursor.isNull(_cursorIndexOfServerLineId) ? null : _cursor.getString(_cursorIndexOfServerLineId);
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                String _tmpCleanName = _cursor.isNull(_cursorIndexOfCleanName) ? null : _cursor.getString(_cursorIndexOfCleanName);
                String _tmpShortName = _cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName);
                String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                String _tmpTransportTypeString;
                if (_cursor.isNull(_cursorIndexOfTransportType)) {
                    _tmpTransportTypeString = null;
                } else {
                    _tmpTransportTypeString = _cursor.getString(_cursorIndexOfTransportType);
                }
                // A NULL transport_type is passed to the converter as null, and the converter
                // decides what it becomes.
                TransportLineType _tmpTransportType = LineConverters.toTransportLineType(_tmpTransportTypeString);
                String _tmpIconText = _cursor.isNull(_cursorIndexOfIconText) ? null : _cursor.getString(_cursorIndexOfIconText);
                IconShape _tmpIconShape = LineDaoImpl.stringToIconShape(this.dao, _cursor.getString(_cursorIndexOfIconShape));
                String _tmpIconDrawableRes = _cursor.isNull(_cursorIndexOfIconDrawableRes) ? null : _cursor.getString(_cursorIndexOfIconDrawableRes);
                // No NULL check here: getInt on a NULL color cell gives 0 on an Android SQLite
                // cursor, the same as a stored 0.
                int _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                int _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                String _tmpSortedStopsString;
                if (_cursor.isNull(_cursorIndexOfSortedStops)) {
                    _tmpSortedStopsString = null;
                } else {
                    _tmpSortedStopsString = _cursor.getString(_cursorIndexOfSortedStops);
                }
                // The stop list for this row is parsed from its single stored string; a NULL
                // column hands null to the converter.
                List _tmpSortedStops = LineConverters.toSortedStops(_tmpSortedStopsString);
                String _tmpMoreDataUrl = _cursor.isNull(_cursorIndexOfMoreDataUrl) ? null : _cursor.getString(_cursorIndexOfMoreDataUrl);
                // Every row adds a new TransportLine, so two identical rows yield two separate
                // objects in the list.
                _result.add(new TransportLine(_tmpLineCode, _tmpServerLineCode, _tmpName, _tmpCleanName, _tmpShortName, _tmpSlug, _tmpTransportType, _tmpIconText, _tmpIconShape, _tmpIconDrawableRes, _tmpBackgroundColor, _tmpTextColor, _tmpDescription, _tmpSortedStops, _tmpMoreDataUrl));
            }
        } finally {
            // Only the cursor is closed here; the query stays held until finalize below.
            _cursor.close();
        }
        return _result;
    }

    /**
     * The garbage collector calls finalize at a time of its own choosing, so the query's release
     * follows this object becoming unreachable, not the end of call.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
