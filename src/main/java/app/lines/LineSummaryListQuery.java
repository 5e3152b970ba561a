/*
 * Runs a caller-supplied SupportSQLiteQuery and maps each row to a LineSummary, working with any
 * subset of its eight columns. Every column is looked up by name once before the loop. A column
 * absent from the result leaves its field null for text and for the icon shape, and 0 for the two
 * colors. The cursor is closed in a finally block, and a result with no rows gives an empty list.
 */
package app.lines;


import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import android.database.Cursor;

import com.ixvolix.commons.pridetix.IconShape;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LineSummaryListQuery implements Callable {
    public final LineDaoImpl dao;
    public final SupportSQLiteQuery query;

    public LineSummaryListQuery(LineDaoImpl lineDaoImpl, SupportSQLiteQuery argsQuery) {
        this.dao = lineDaoImpl;
        this.query = argsQuery;
    }

    @Override
    public final Object call() {
        // A single forward pass over the rows, so false is passed and Room keeps the cursor as
        // returned.
        Cursor _cursor = DBUtil.query(this.dao.database, this.query, false, null);
        ArrayList<LineSummary> _result;
        try {
            // A column index of -1 means the column is not part of the query result.
            int _cursorIndexOfLineId = CursorUtil.getColumnIndex(_cursor, "lineId");
            int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            int _cursorIndexOfIconDrawableRes = CursorUtil.getColumnIndex(_cursor, "line_icon");
            int _cursorIndexOfShortName = CursorUtil.getColumnIndex(_cursor, "short_name");
            int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndex(_cursor, "line_color");
            int _cursorIndexOfTextColor = CursorUtil.getColumnIndex(_cursor, "line_text_color");
            int _cursorIndexOfIconShape = CursorUtil.getColumnIndex(_cursor, "icon_shape");
            int _cursorIndexOfSlug = CursorUtil.getColumnIndex(_cursor, "slug");
            // The capacity equals the row count because exactly one LineSummary is added per row.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Slug starts null and is set only when its column is present and non-NULL, the
                // same rule the other text fields apply inline.
                String _tmpSlug = null;
                String _tmpLineCode = _cursorIndexOfLineId == -1 || _cursor.isNull(_cursorIndexOfLineId) ? null : _cursor.getString(_cursorIndexOfLineId);
                String _tmpName = _cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                String _tmpIconDrawableRes = _cursorIndexOfIconDrawableRes == -1 || _cursor.isNull(_cursorIndexOfIconDrawableRes) ? null : _cursor.getString(_cursorIndexOfIconDrawableRes);
                String _tmpShortName = _cursorIndexOfShortName == -1 || _cursor.isNull(_cursorIndexOfShortName) ? null : _cursor.getString(_cursorIndexOfShortName);
                // The colors fall back to 0 only when the column is absent; a present NULL cell
                // goes through getInt, which also gives 0. For example, a query selecting only
                // lineId and name yields summaries with both colors 0 and a null shape.
                int _tmpBackgroundColor = _cursorIndexOfBackgroundColor == -1 ? 0 : _cursor.getInt(_cursorIndexOfBackgroundColor);
                int _tmpTextColor = _cursorIndexOfTextColor == -1 ? 0 : _cursor.getInt(_cursorIndexOfTextColor);
                // When icon_shape is present, its string goes to the dao's conversion without an
                // isNull check of its own.
                IconShape _tmpIconShape = _cursorIndexOfIconShape == -1 ? null : LineDaoImpl.stringToIconShape(this.dao, _cursor.getString(_cursorIndexOfIconShape));
                if (_cursorIndexOfSlug != -1 && !_cursor.isNull(_cursorIndexOfSlug)) {
                    _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
                }
                // Arguments follow the constructor's order, which differs from the column lookup
                // order above (slug comes last).
                _result.add(new LineSummary(_tmpLineCode, _tmpName, _tmpIconDrawableRes, _tmpShortName, _tmpBackgroundColor, _tmpTextColor, _tmpIconShape, _tmpSlug));
            }
        } finally {
            _cursor.close();
        }
        return _result;
    }
}
