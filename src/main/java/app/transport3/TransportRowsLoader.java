/*
 * Reads transport-service rows for a prepared Room query and maps each row to a
 * TransportServiceEntity. Because the loader is a Callable, the caller decides which thread it
 * runs on. call() opens a transaction on the DAO's database, runs the query, resolves every column
 * index by name, then walks the cursor and builds one entity per row. Enum-typed columns go
 * through converter methods on the DAO, and groups of related nullable columns become
 * TranslatedText and ServerIcon values. The query object is released only when this loader is
 * finalized.
 */
package app.transport3;

import android.database.Cursor;

import com.ixvolix.commons.transport.ServiceDataType;
import com.ixvolix.core.utils.TextWrapper;
import com.ixvolix.database.transportservice.TransportServicesDaoImpl;
import com.ixvolix.transport.domain.models.ServerImageType;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import transport.model.ServerIcon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TransportRowsLoader implements Callable<List<TransportServiceEntity>> {
    public final TransportServicesDaoImpl dao;
    public final RoomSQLiteQuery query;

    public TransportRowsLoader(TransportServicesDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<TransportServiceEntity> call() {
        // The read runs inside a transaction so the whole result comes from one consistent
        // database state; endTransaction in the outer finally pairs with this call on every path.
        dao.get__db().beginTransaction();
        try {
            Cursor cursor = DBUtil.query(dao.get__db(), query, false);
            try {
                // Indices are looked up by column name rather than by position, so the SELECT's
                // column order may change; a missing column throws instead of reading the wrong
                // field.
                int column = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int column2 = CursorUtil.getColumnIndexOrThrow(cursor, "slug");
                int column3 = CursorUtil.getColumnIndexOrThrow(cursor, "service_type");
                int column4 = CursorUtil.getColumnIndexOrThrow(cursor, "service_options");
                int column5 = CursorUtil.getColumnIndexOrThrow(cursor, "web_url");
                int column6 = CursorUtil.getColumnIndexOrThrow(cursor, "android_link");
                int column7 = CursorUtil.getColumnIndexOrThrow(cursor, "light_color");
                int column8 = CursorUtil.getColumnIndexOrThrow(cursor, "dark_color");
                int column9 = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                int column10 = CursorUtil.getColumnIndexOrThrow(cursor, "data_url");
                int column11 = CursorUtil.getColumnIndexOrThrow(cursor, "last_fetch");
                int column12 = CursorUtil.getColumnIndexOrThrow(cursor, "last_static_data_fetch");
                int column13 = CursorUtil.getColumnIndexOrThrow(cursor, "name_english");
                int column14 = CursorUtil.getColumnIndexOrThrow(cursor, "name_catalan");
                int column15 = CursorUtil.getColumnIndexOrThrow(cursor, "name_spanish");
                int column16 = CursorUtil.getColumnIndexOrThrow(cursor, "description_english");
                int column17 = CursorUtil.getColumnIndexOrThrow(cursor, "description_catalan");
                int column18 = CursorUtil.getColumnIndexOrThrow(cursor, "description_spanish");
                int column19 = CursorUtil.getColumnIndexOrThrow(cursor, "icon_light_id");
                int column20 = CursorUtil.getColumnIndexOrThrow(cursor, "icon_light_type");
                int column21 = CursorUtil.getColumnIndexOrThrow(cursor, "icon_dark_id");
                int column22 = CursorUtil.getColumnIndexOrThrow(cursor, "icon_dark_type");
                int column23 = CursorUtil.getColumnIndexOrThrow(cursor, "logo_light_id");
                int column24 = CursorUtil.getColumnIndexOrThrow(cursor, "logo_light_type");
                int column25 = CursorUtil.getColumnIndexOrThrow(cursor, "logo_dark_id");
                int column26 = CursorUtil.getColumnIndexOrThrow(cursor, "logo_dark_type");
                ArrayList<TransportServiceEntity> arrayList = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Each nullable column is tested with isNull before it is read, because the
                    // primitive getters cannot return null and the entity needs null for SQL NULL.
                    int i = cursor.getInt(column);
                    String string = cursor.isNull(column2) ? null : cursor.getString(column2);
                    // The service type string is passed straight to the DAO's converter, without
                    // an isNull check, to become a ServiceDataType.
                    ServiceDataType stringToServiceDataType = dao.__ServiceDataType_stringToEnum(cursor.getString(column3));
                    String string2 = cursor.isNull(column4) ? null : cursor.getString(column4);
                    String string3 = cursor.isNull(column5) ? null : cursor.getString(column5);
                    String string4 = cursor.isNull(column6) ? null : cursor.getString(column6);
                    Integer valueOf = cursor.isNull(column7) ? null : Integer.valueOf(cursor.getInt(column7));
                    Integer valueOf2 = cursor.isNull(column8) ? null : Integer.valueOf(cursor.getInt(column8));
                    Integer valueOf3 = cursor.isNull(column9) ? null : Integer.valueOf(cursor.getInt(column9));
                    String string5 = cursor.isNull(column10) ? null : cursor.getString(column10);
                    Long valueOf4 = cursor.isNull(column11) ? null : Long.valueOf(cursor.getLong(column11));
                    Long valueOf5 = cursor.isNull(column12) ? null : Long.valueOf(cursor.getLong(column12));
                    // The name is null only when all three language columns are NULL; if any one
                    // has a value, a TranslatedText is built with the missing languages as null,
                    // e.g. only name_catalan set gives (null, catalan, null).
                    TextWrapper.TranslatedText translatedText = (cursor.isNull(column13) && cursor.isNull(column14) && cursor.isNull(column15)) ? null : new TextWrapper.TranslatedText(cursor.isNull(column13) ? null : cursor.getString(column13), cursor.isNull(column14) ? null : cursor.getString(column14), cursor.isNull(column15) ? null : cursor.getString(column15));
                    TextWrapper.TranslatedText translatedText2 = (cursor.isNull(column16) && cursor.isNull(column17) && cursor.isNull(column18)) ? null : new TextWrapper.TranslatedText(cursor.isNull(column16) ? null : cursor.getString(column16), cursor.isNull(column17) ? null : cursor.getString(column17), cursor.isNull(column18) ? null : cursor.getString(column18));
                    // Each of the four images follows the same rule: a ServerIcon exists when its
                    // id or its type column has a value, and the type string goes through the
                    // DAO's image-type converter.
                    ServerIcon serverIcon = (cursor.isNull(column19) && cursor.isNull(column20)) ? null : new ServerIcon(cursor.isNull(column19) ? null : cursor.getString(column19), dao.__ServerImageType_stringToEnum(cursor.getString(column20)));
                    ServerIcon serverIcon2 = (cursor.isNull(column21) && cursor.isNull(column22)) ? null : new ServerIcon(cursor.isNull(column21) ? null : cursor.getString(column21), dao.__ServerImageType_stringToEnum(cursor.getString(column22)));
                    ServerIcon serverIcon3 = (cursor.isNull(column23) && cursor.isNull(column24)) ? null : new ServerIcon(cursor.isNull(column23) ? null : cursor.getString(column23), dao.__ServerImageType_stringToEnum(cursor.getString(column24)));
                    ServerIcon serverIcon4 = (cursor.isNull(column25) && cursor.isNull(column26)) ? null : new ServerIcon(cursor.isNull(column25) ? null : cursor.getString(column25), dao.__ServerImageType_stringToEnum(cursor.getString(column26)));
                    // The entity's constructor order differs from the column order: names,
                    // descriptions and the four icons come before the colors, the parent id, the
                    // data URL and the two fetch timestamps.
                    arrayList.add(new TransportServiceEntity(i, string, stringToServiceDataType, string2, string3, string4, translatedText, translatedText2, serverIcon, serverIcon2, serverIcon3, serverIcon4, valueOf, valueOf2, valueOf3, string5, valueOf4, valueOf5));
                }
                // Marking success before returning lets endTransaction commit; if any row throws,
                // the flag is never set and the transaction is rolled back.
                dao.get__db().setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed in its own finally block, so it is released before the
                // transaction ends, even when mapping a row fails.
                cursor.close();
            }
        } finally {
            dao.get__db().endTransaction();
        }
    }

    /**
     * The query goes back to Room's pool only when the garbage collector finalizes this loader, so
     * repeated call() invocations can reuse the same query until then.
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
