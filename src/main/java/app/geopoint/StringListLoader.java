/*
 * Runs a prepared Room query and collects the first column of every row as a string, in cursor
 * order, releasing the statement only on finalization.
 */
package app.geopoint;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;

import com.ixvolix.database.geopointsharedservice.GeopointSharedService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StringListLoader implements Callable<List<String>> {
    public final GeopointSharedService service;
    public final RoomSQLiteQuery statement;
    
    public StringListLoader(GeopointSharedService service, RoomSQLiteQuery statement) {
        this.service = service;
        this.statement = statement;
    }
    
    @Override
    public final void finalize() {
        statement.release();
    }
    
    @Override
    public List<String> call() {
        final List<String> result;
        final Cursor cursor = DBUtil.query(service.database, statement, false, null);
        try {
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is read by position, not name, so the query must put the wanted value
                // first; a SQL NULL there adds a null entry to the list.
                final String _item = cursor.isNull(0) ? null : cursor.getString(0);
                result.add(_item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
