/*
 * Runs a prepared Room query and maps only its first row into a TransportLine, returning null when
 * the cursor has no rows. The dao supplies the database to query and the icon shape conversion,
 * and LineConverters turns the stored transport type and stop list strings into objects. All
 * fifteen columns are located before any row is read, and then the single row is read. The cursor
 * is closed and the query released in one finally block, so both happen whether mapping succeeds
 * or throws.
 */
package app.lines;


import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvolix.commons.logic.TransportLineType;
import com.ixvolix.commons.pridetix.IconShape;

import converters.LineConverters;

import java.util.List;
import java.util.concurrent.Callable;

public final class LineFirstQuery implements Callable {
    public final LineDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LineFirstQuery(LineDaoImpl lineDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = lineDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        // The rows are read in one forward pass, so false is passed and Room keeps the cursor as
        // returned; no cancellation signal is given, so the query runs to completion.
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        TransportLine _result;
        try {
            // getColumnIndexOrThrow throws when a named column is absent from the result, so a
            // projection that drops any of these fifteen columns fails before any row is read; the
            // finally block still closes the cursor and releases the query.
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
            // null stays the result when moveToFirst finds no row, and rows after the first are
            // never read: a query returning three rows yields only the TransportLine built from
            // the first.
            _result = null;
            if (_cursor.moveToFirst()) {
                String _tmpLineCode = _cursor.isNull(_cursorIndexOfLineId) ? null : _cursor.getString(_cursorIndexOfLineId);
                String _tmpServerLineCode = _cursor.isNull(_cursorIndexOfServerLineId) ? null : _cursor.getString(_cursorIndexOfServerLineId);
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                String _tmpCleanName = _cursor.isNull(_cursorIndexOfCleanName) ? null : _cursor.getString(_cursorIndexOfCleanName);
                String _tmpShortName = _cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName);
                String _tmpSlug = _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug);
                String _tmpTransportTypeString = _cursor.isNull(_cursorIndexOfTransportType) ? null : _cursor.getString(_cursorIndexOfTransportType);
                // A NULL transport_type reaches the converter as null; what that maps to is
                // decided in LineConverters.
                TransportLineType _tmpTransportType = LineConverters.toTransportLineType(_tmpTransportTypeString);
                String _tmpIconText = _cursor.isNull(_cursorIndexOfIconText) ? null : _cursor.getString(_cursorIndexOfIconText);
                IconShape _tmpIconShape = LineDaoImpl.stringToIconShape(this.dao, _cursor.getString(_cursorIndexOfIconShape));
                String _tmpIconDrawableRes = _cursor.isNull(_cursorIndexOfIconDrawableRes) ? null : _cursor.getString(_cursorIndexOfIconDrawableRes);
                // Colors are read as plain ints with no NULL check; on an Android SQLite cursor a
                // NULL cell reads as 0, the same as a stored 0.
                int _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
                int _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
                String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                String _tmpSortedStopsString = _cursor.isNull(_cursorIndexOfSortedStops) ? null : _cursor.getString(_cursorIndexOfSortedStops);
                // The whole stop list comes from one stored string per line, which LineConverters
                // turns into a List.
                List _tmpSortedStops = LineConverters.toSortedStops(_tmpSortedStopsString);
                String _tmpMoreDataUrl = _cursor.isNull(_cursorIndexOfMoreDataUrl) ? null : _cursor.getString(_cursorIndexOfMoreDataUrl);
                // The fifteen values go to the constructor in the same order the columns were
                // looked up; swapping two of the same type, such as the two colors, would still
                // compile but store them in the wrong fields.
                _result = new TransportLine(_tmpLineCode, _tmpServerLineCode, _tmpName, _tmpCleanName, _tmpShortName, _tmpSlug, _tmpTransportType, _tmpIconText, _tmpIconShape, _tmpIconDrawableRes, _tmpBackgroundColor, _tmpTextColor, _tmpDescription, _tmpSortedStops, _tmpMoreDataUrl);
            }
        } finally {
            // The cursor is closed before the query is released, and releasing returns the
            // RoomSQLiteQuery to Room's pool, so this instance's query must not be run again after
            // call returns.
            _cursor.close();
            this.query.release();
        }
        return _result;
    }
}
