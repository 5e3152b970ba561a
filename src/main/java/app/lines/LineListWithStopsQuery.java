/*
 * Runs a prepared Room query over lines and pairs each row's TransportLine with a list of stops
 * kept per line id. It walks the cursor twice. The first pass fills a map from each distinct line
 * id to an empty list, and the map is handed to the dao's loadServicesForLines. After rewinding,
 * the second pass builds one LineWithStops per row with the list the map holds for that id. A row
 * whose fifteen columns are all NULL gets a null line but still a stops list, and the query is
 * released only when the object is finalized.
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

/**
 * List form of the line-with-stops query: one LineWithStops per row, and an empty list when there
 * are no rows. Unlike the single-row form, it makes no beginTransaction(), setTransactionSuccessful() or endTransaction() calls on the database.
 */
public final class LineListWithStopsQuery implements Callable {
    public final LineDaoImpl dao;
    public final RoomSQLiteQuery query;

    public LineListWithStopsQuery(LineDaoImpl lineDaoImpl, RoomSQLiteQuery sqlQuery) {
        this.dao = lineDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        // true is passed here, unlike the single-pass queries: the rows are read twice below, and
        // the flag lets Room copy the result into memory before it is read.
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, true, null);
        ArrayList<LineWithStops> _result;
        try {
            // Any of these fifteen columns missing from the result throws here, before the map or
            // the list exists; the cursor is still closed by the finally block.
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
            while (_cursor.moveToNext()) {
                // The key is read without a NULL check, so a NULL lineId becomes a null key, which
                // ArrayMap accepts.
                String _tmpKey = _cursor.getString(_cursorIndexOfLineId);
                // A repeated id keeps its first list: rows L1, L2, L1 leave two keys, each with
                // one empty list.
                if ((ArrayList<Stop>) _collectionStops.getOrDefault(_tmpKey, null) == null) {
                    _collectionStops.put(_tmpKey, new ArrayList<>());
                }
            }
            // Rewinds to before the first row so the second loop's moveToNext starts at row one
            // again; without it the second loop would find no rows and return an empty list.
            _cursor.moveToPosition(-1);
            // The dao receives the map only after every key is in place, and the same list objects
            // are attached to the results below, so whatever the dao puts into them is what
            // callers see.
            this.dao.loadServicesForLines(_collectionStops);
            // Capacity equals the row count because exactly one LineWithStops is added per row,
            // including rows whose line is null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TransportLine _tmpLine;
                // The line is null only when all fifteen columns are NULL; a single non-NULL
                // column, even a color, is enough to build a TransportLine.
                if (_cursor.isNull(_cursorIndexOfLineId) && _cursor.isNull(_cursorIndexOfServerLineId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCleanName) && _cursor.isNull(_cursorIndexOfShortName) && _cursor.isNull(_cursorIndexOfSlug) && _cursor.isNull(_cursorIndexOfTransportType) && _cursor.isNull(_cursorIndexOfIconText) && _cursor.isNull(_cursorIndexOfIconShape) && _cursor.isNull(_cursorIndexOfIconDrawableRes) && _cursor.isNull(_cursorIndexOfBackgroundColor) && _cursor.isNull(_cursorIndexOfTextColor) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfSortedStops) && _cursor.isNull(_cursorIndexOfMoreDataUrl)) {
                    _tmpLine = null;
                } else {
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
                    TransportLineType _tmpTransportType = LineConverters.toTransportLineType(_tmpTransportTypeString);
                    String _tmpIconText = _cursor.isNull(_cursorIndexOfIconText) ? null : _cursor.getString(_cursorIndexOfIconText);
                    // The icon shape string goes to the dao's conversion, the same path the other
                    // line queries use.
                    IconShape _tmpIconShape = LineDaoImpl.stringToIconShape(this.dao, _cursor.getString(_cursorIndexOfIconShape));
                    String _tmpIconDrawableRes = _cursor.isNull(_cursorIndexOfIconDrawableRes) ? null : _cursor.getString(_cursorIndexOfIconDrawableRes);
                    // getInt gives 0 for a NULL color cell, so a missing color and a stored 0 look
                    // the same.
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
                    List _tmpSortedStops = LineConverters.toSortedStops(_tmpSortedStopsString);
                    String _tmpMoreDataUrl = _cursor.isNull(_cursorIndexOfMoreDataUrl) ? null : _cursor.getString(_cursorIndexOfMoreDataUrl);
                    _tmpLine = new TransportLine(_tmpLineCode, _tmpServerLineCode, _tmpName, _tmpCleanName, _tmpShortName, _tmpSlug, _tmpTransportType, _tmpIconText, _tmpIconShape, _tmpIconDrawableRes, _tmpBackgroundColor, _tmpTextColor, _tmpDescription, _tmpSortedStops, _tmpMoreDataUrl);
                }
                // The lookup repeats the getString read used for the key in the first pass, so a
                // NULL id finds the list stored under the null key. Rows sharing an id get the
                // same list instance: for rows L1, L2, L1 the first and third results share one
                // list.
                ArrayList<Stop> _tmpStopsCollection = _collectionStops.getOrDefault(_cursor.getString(_cursorIndexOfLineId), null);
                // A fresh empty list stands in when the map has no entry for the id, so no result
                // carries a null stops list.
                if (_tmpStopsCollection == null) {
                    _tmpStopsCollection = new ArrayList<>();
                }
                _result.add(new LineWithStops(_tmpLine, _tmpStopsCollection));
            }
        } finally {
            // Only the cursor is closed here; the query stays held until finalize below, so call
            // may run again.
            _cursor.close();
        }
        return _result;
    }

    /**
     * The query's release waits for the garbage collector to finalize this object, not for call to
     * finish.
     */
    @Override
    public final void finalize() {
        this.query.release();
    }
}
