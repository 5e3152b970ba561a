package app.transport3;

import android.database.Cursor;

import com.ixvolix.commons.transport.ServiceDataType;
import com.ixvolix.core.utils.TextWrapper;
import com.ixvolix.database.transportservice.TransportServicesDaoImpl;
import com.ixvolix.transport.domain.models.ServerImageType;

import db.transaction.SqlQuery;
import dbutil.ColumnUtil;
import dbutil.DbUtil;
import transport.model.ServerIcon;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads every row of the query into TransportServiceEntity objects within one database
 * transaction.
 */
public final class TransportRowsLoader implements Callable {
    public final TransportServicesDaoImpl dao;
    public final SqlQuery query;

    public TransportRowsLoader(TransportServicesDaoImpl dao, SqlQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() {
        // The cursor closes in the inner finally, before the transaction ends. The transaction is
        // marked successful only after all rows are built, so an exception while mapping ends it
        // unmarked.
        dao.database.beginTransaction();
        try {
            Cursor cursor = DbUtil.query(dao.database, query, false);
            try {
                // Indexes are resolved once by column name, so the column order in the query does
                // not matter.
                int column = ColumnUtil.columnIndex(cursor, "id");
                int column2 = ColumnUtil.columnIndex(cursor, "slug");
                int column3 = ColumnUtil.columnIndex(cursor, "service_type");
                int column4 = ColumnUtil.columnIndex(cursor, "service_options");
                int column5 = ColumnUtil.columnIndex(cursor, "web_url");
                int column6 = ColumnUtil.columnIndex(cursor, "android_link");
                int column7 = ColumnUtil.columnIndex(cursor, "light_color");
                int column8 = ColumnUtil.columnIndex(cursor, "dark_color");
                int column9 = ColumnUtil.columnIndex(cursor, "parent_id");
                int column10 = ColumnUtil.columnIndex(cursor, "data_url");
                int column11 = ColumnUtil.columnIndex(cursor, "last_fetch");
                int column12 = ColumnUtil.columnIndex(cursor, "last_static_data_fetch");
                int column13 = ColumnUtil.columnIndex(cursor, "name_english");
                int column14 = ColumnUtil.columnIndex(cursor, "name_catalan");
                int column15 = ColumnUtil.columnIndex(cursor, "name_spanish");
                int column16 = ColumnUtil.columnIndex(cursor, "description_english");
                int column17 = ColumnUtil.columnIndex(cursor, "description_catalan");
                int column18 = ColumnUtil.columnIndex(cursor, "description_spanish");
                int column19 = ColumnUtil.columnIndex(cursor, "icon_light_id");
                int column20 = ColumnUtil.columnIndex(cursor, "icon_light_type");
                int column21 = ColumnUtil.columnIndex(cursor, "icon_dark_id");
                int column22 = ColumnUtil.columnIndex(cursor, "icon_dark_type");
                int column23 = ColumnUtil.columnIndex(cursor, "logo_light_id");
                int column24 = ColumnUtil.columnIndex(cursor, "logo_light_type");
                int column25 = ColumnUtil.columnIndex(cursor, "logo_dark_id");
                int column26 = ColumnUtil.columnIndex(cursor, "logo_dark_type");
                // The list is presized to the row count; an empty result gives an empty list, not
                // null.
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    int i = cursor.getInt(column);
                    String string = cursor.isNull(column2) ? null : cursor.getString(column2);
                    // service_type has no null check. The converter receives whatever getString
                    // returns.
                    ServiceDataType stringToServiceDataType = TransportServicesDaoImpl.stringToServiceDataType(dao, cursor.getString(column3));
                    String string2 = cursor.isNull(column4) ? null : cursor.getString(column4);
                    String string3 = cursor.isNull(column5) ? null : cursor.getString(column5);
                    String string4 = cursor.isNull(column6) ? null : cursor.getString(column6);
                    Integer valueOf = cursor.isNull(column7) ? null : Integer.valueOf(cursor.getInt(column7));
                    Integer valueOf2 = cursor.isNull(column8) ? null : Integer.valueOf(cursor.getInt(column8));
                    Integer valueOf3 = cursor.isNull(column9) ? null : Integer.valueOf(cursor.getInt(column9));
                    String string5 = cursor.isNull(column10) ? null : cursor.getString(column10);
                    Long valueOf4 = cursor.isNull(column11) ? null : Long.valueOf(cursor.getLong(column11));
                    Long valueOf5 = cursor.isNull(column12) ? null : Long.valueOf(cursor.getLong(column12));
                    // The object is null only when all three language columns are null. Otherwise
                    // absent languages stay null inside it.
                    TextWrapper.TranslatedText translatedText = (cursor.isNull(column13) && cursor.isNull(column14) && cursor.isNull(column15)) ? null : new TextWrapper.TranslatedText(cursor.isNull(column13) ? null : cursor.getString(column13), cursor.isNull(column14) ? null : cursor.getString(column14), cursor.isNull(column15) ? null : cursor.getString(column15));
                    TextWrapper.TranslatedText translatedText2 = (cursor.isNull(column16) && cursor.isNull(column17) && cursor.isNull(column18)) ? null : new TextWrapper.TranslatedText(cursor.isNull(column16) ? null : cursor.getString(column16), cursor.isNull(column17) ? null : cursor.getString(column17), cursor.isNull(column18) ? null : cursor.getString(column18));
                    // An icon is null only when both id and type are null. The type string goes to
                    // the converter even when the id alone is present.
                    ServerIcon serverIcon = (cursor.isNull(column19) && cursor.isNull(column20)) ? null : new ServerIcon(cursor.isNull(column19) ? null : cursor.getString(column19), TransportServicesDaoImpl.stringToServerImageType(dao, cursor.getString(column20)));
                    ServerIcon serverIcon2 = (cursor.isNull(column21) && cursor.isNull(column22)) ? null : new ServerIcon(cursor.isNull(column21) ? null : cursor.getString(column21), TransportServicesDaoImpl.stringToServerImageType(dao, cursor.getString(column22)));
                    ServerIcon serverIcon3 = (cursor.isNull(column23) && cursor.isNull(column24)) ? null : new ServerIcon(cursor.isNull(column23) ? null : cursor.getString(column23), TransportServicesDaoImpl.stringToServerImageType(dao, cursor.getString(column24)));
                    ServerIcon serverIcon4 = (cursor.isNull(column25) && cursor.isNull(column26)) ? null : new ServerIcon(cursor.isNull(column25) ? null : cursor.getString(column25), TransportServicesDaoImpl.stringToServerImageType(dao, cursor.getString(column26)));
                    // The argument order differs from the column order: texts and icons come
                    // before colours, parent id, data url and fetch times. Keep both in step with
                    // the entity constructor.
                    arrayList.add(new TransportServiceEntity(i, string, stringToServiceDataType, string2, string3, string4, translatedText, translatedText2, serverIcon, serverIcon2, serverIcon3, serverIcon4, valueOf, valueOf2, valueOf3, string5, valueOf4, valueOf5));
                }
                dao.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * The query is released only when this loader is collected, so call may run repeatedly before
     * then.
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
