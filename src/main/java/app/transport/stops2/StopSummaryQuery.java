/*
 * Maps each row of a caller-built SimpleSQLiteQuery into a LineSummary of stopId, code, name and
 * slug. Columns are looked up leniently, so a query that selects only some of them still works,
 * and no transaction is opened.
 */
package app.transport.stops2;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StopSummaryQuery implements Callable<List<LineSummary>> {
    public final StopDaoImpl dao;
    public final SupportSQLiteQuery query;

    public StopSummaryQuery(StopDaoImpl stopDaoImpl, SimpleSQLiteQuery sqlQuery) {
        this.dao = stopDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final List<LineSummary> call() {
        // The cursor is closed in finally whether or not mapping succeeds.
        Cursor cursor = DBUtil.query(this.dao.db, this.query, false);
        try {
            // getColumnIndex returns -1 for a column the query didn't select; each read below
            // checks for -1 before isNull, so a missing column yields null just as a NULL value
            // does.
            int stopIdIndex = CursorUtil.getColumnIndex(cursor, "stopId");
            int codeIndex = CursorUtil.getColumnIndex(cursor, "code");
            int nameIndex = CursorUtil.getColumnIndex(cursor, "name");
            int slugIndex = CursorUtil.getColumnIndex(cursor, "slug");
            List<LineSummary> summaries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String slug = null;
                String stopId = (stopIdIndex == -1 || cursor.isNull(stopIdIndex)) ? null : cursor.getString(stopIdIndex);
                String code = (codeIndex == -1 || cursor.isNull(codeIndex)) ? null : cursor.getString(codeIndex);
                String name = (nameIndex == -1 || cursor.isNull(nameIndex)) ? null : cursor.getString(nameIndex);
                if (!(slugIndex == -1 || cursor.isNull(slugIndex))) {
                    slug = cursor.getString(slugIndex);
                }
                summaries.add(new LineSummary(stopId, code, name, slug));
            }
            return summaries;
        } finally {
            cursor.close();
        }
    }
}
