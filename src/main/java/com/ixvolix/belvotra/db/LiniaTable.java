/*
 * Stores transit lines (Linia) in an SQLite table and converts them between rows and model
 * objects. createTable fixes the order of 13 columns, and the readers rely on that order because
 * they fetch values by cursor position. upgradeTable drops the table with all its rows and
 * recreates it empty. Each public method opens a database from the shared helper and closes it
 * before returning. Writers store booleans as 1 or 0, and readers turn any positive integer back
 * into true.
 */
package com.ixvolix.belvotra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvolix.belvotra.model.Linia;

import java.util.ArrayList;
import java.util.List;

public class LiniaTable extends DatabaseTable {

    /**
     * Private, so only the SQL built in this class refers to the table by this name.
     */
    private static final String TABLE_NAME = "linies";

    /**
     * The constants are declared in the same order as the columns in createTable, and that order
     * gives the cursor index each reader uses: Id is 0 and mitjaTransport is 12.
     */
    public static final String COLUMN_ID = "Id";
    public static final String COLUMN_NOM = "Nom";
    public static final String COLUMN_DESCRIPCION_INTERNA = "DescripcionInterna";
    public static final String COLUMN_ID_COMPANYIA = "idCompanyia";
    public static final String COLUMN_DESCRIPCION_COMPANYIA = "companyia";
    public static final String COLUMN_DESCRIPCION_INTEGRADASISTTARIF = "integradaSistTarif";
    public static final String COLUMN_DESCRIPCION_ADAPTADA = "adaptada";
    public static final String COLUMN_DESCRIPCION_TIPUSLINIA = "tipusLinia";
    public static final String COLUMN_DESCRIPCION_ACTIVA = "activa";
    public static final String COLUMN_PDF = "PDF";
    public static final String COLUMN_URL = "URL";
    public static final String COLUMN_LINK_TMB = "linkTMB";
    public static final String COLUMN_MITJA_TRANSPORT = "mitjaTransport";

    protected LiniaTable(SQLiteOpenHelper _theHelper) {
        super(_theHelper);
    }

    @Override
    public void createTable( SQLiteDatabase _writableDatabase ) {

        // Id is the primary key, so inserting a Linia whose Id already exists fails for that row.
        // SQLiteDatabase.insert reports such a failure by returning -1 rather than throwing.
        _writableDatabase.execSQL("CREATE  TABLE \"" + TABLE_NAME + "\" (" +
                "\"" + COLUMN_ID + "\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
                "\"" + COLUMN_NOM + "\" VARCHAR, " +
                "\"" + COLUMN_DESCRIPCION_INTERNA + "\" VARCHAR, " +
                "\"" + COLUMN_ID_COMPANYIA + "\" INTEGER, " +
                "\"" + COLUMN_DESCRIPCION_COMPANYIA + "\" VARCHAR, " +
                "\"" + COLUMN_DESCRIPCION_INTEGRADASISTTARIF + "\" INTEGER, " +
                "\"" + COLUMN_DESCRIPCION_ADAPTADA + "\" INTEGER, " +
                "\"" + COLUMN_DESCRIPCION_TIPUSLINIA + "\" VARCHAR, " +
                "\"" + COLUMN_DESCRIPCION_ACTIVA + "\" INTEGER, " +
                "\"" + COLUMN_PDF + "\" VARCHAR, " +
                "\"" + COLUMN_URL + "\" VARCHAR, " +
                "\"" + COLUMN_LINK_TMB + "\" VARCHAR, " +
                "\"" + COLUMN_MITJA_TRANSPORT + "\" VARCHAR)");
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: any version change drops the table with every row and recreates
        // it empty, so lines must be loaded again afterwards.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable(db);
    }


    /**
     * Adding new Linia
     */
    public void addLinia( Linia _linia ) {
        SQLiteDatabase db = theHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, _linia.getId()); // Linia ID
        values.put(COLUMN_NOM, _linia.getNom()); // Linia nom
        values.put(COLUMN_DESCRIPCION_INTERNA, _linia.getDescripcioInterna()); // Linia nom abreujat
        values.put(COLUMN_ID_COMPANYIA, _linia.getIdCompanyia()); // Linia idCompanyia
        values.put(COLUMN_DESCRIPCION_COMPANYIA, _linia.getCompanyia()); // Linia companyia
        // Booleans go into INTEGER columns as 1 or 0, and the readers turn them back into booleans
        // with > 0.
        values.put(COLUMN_DESCRIPCION_INTEGRADASISTTARIF, _linia.isIntegradaSistTarif() ? 1 : 0); // Linia integradaSistTarif
        values.put(COLUMN_DESCRIPCION_ADAPTADA, _linia.isAdaptada() ? 1 : 0); // Linia adaptada
        values.put(COLUMN_DESCRIPCION_TIPUSLINIA, _linia.getTipusLinea()); // Linia tipuslinia
        values.put(COLUMN_DESCRIPCION_ACTIVA, _linia.isActiva() ? 1 : 0); // Linia activa
        values.put(COLUMN_PDF, _linia.getPDF());
        values.put(COLUMN_URL, _linia.getURL());
        values.put(COLUMN_LINK_TMB, _linia.getLinkTMB());
        values.put(COLUMN_MITJA_TRANSPORT, _linia.getMitjaTransport());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Inserts every Linia in the list over one connection, which is closed once after the loop.
     * Each insert commits on its own, so a row that fails, such as one with a repeated Id, is
     * skipped and the others are kept.
     */
    public void addLinia( List<Linia> _lines ) {
        SQLiteDatabase db = theHelper.getWritableDatabase();

        for( Linia linia: _lines) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID, linia.getId()); // Linia ID
            values.put(COLUMN_NOM, linia.getNom()); // Linia nom
            values.put(COLUMN_DESCRIPCION_INTERNA, linia.getDescripcioInterna()); // Linia nom abreujat
            values.put(COLUMN_ID_COMPANYIA, linia.getIdCompanyia()); // Linia idCompanyia
            values.put(COLUMN_DESCRIPCION_COMPANYIA, linia.getCompanyia()); // Linia companyia
            values.put(COLUMN_DESCRIPCION_INTEGRADASISTTARIF, linia.isIntegradaSistTarif() ? 1 : 0); // Linia integradaSistTarif
            values.put(COLUMN_DESCRIPCION_ADAPTADA, linia.isAdaptada() ? 1 : 0); // Linia adaptada
            values.put(COLUMN_DESCRIPCION_TIPUSLINIA, linia.getTipusLinea()); // Linia tipuslinia
            values.put(COLUMN_DESCRIPCION_ACTIVA, linia.isActiva() ? 1 : 0); // Linia activa
            values.put(COLUMN_PDF, linia.getPDF());
            values.put(COLUMN_URL, linia.getURL());
            values.put(COLUMN_LINK_TMB, linia.getLinkTMB());
            values.put(COLUMN_MITJA_TRANSPORT, linia.getMitjaTransport());

            // Inserting Row
            db.insert(TABLE_NAME, null, values);
        }
        db.close(); // Closing database connection
    }


    /**
     * Updating single Linia
     */
    public void updateLinia( Linia _linia ) {
        SQLiteDatabase db = theHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The row is chosen by Id. Putting Id into the values rewrites it with the same number,
        // and if no row has that Id nothing changes and no row is added.
        values.put(COLUMN_ID, _linia.getId()); // Linia ID
        values.put(COLUMN_NOM, _linia.getNom()); // Linia nom
        values.put(COLUMN_DESCRIPCION_INTERNA, _linia.getDescripcioInterna()); // Linia nom abreujat
        values.put(COLUMN_ID_COMPANYIA, _linia.getIdCompanyia()); // Linia idCompanyia
        values.put(COLUMN_DESCRIPCION_COMPANYIA, _linia.getCompanyia()); // Linia companyia
        values.put(COLUMN_DESCRIPCION_INTEGRADASISTTARIF, _linia.isIntegradaSistTarif() ? 1 : 0); // Linia integradaSistTarif
        values.put(COLUMN_DESCRIPCION_ADAPTADA, _linia.isAdaptada() ? 1 : 0); // Linia adaptada
        values.put(COLUMN_DESCRIPCION_TIPUSLINIA, _linia.getTipusLinea()); // Linia tipuslinia
        values.put(COLUMN_DESCRIPCION_ACTIVA, _linia.isActiva() ? 1 : 0); // Linia activa
        values.put(COLUMN_PDF, _linia.getPDF());
        values.put(COLUMN_URL, _linia.getURL());
        values.put(COLUMN_LINK_TMB, _linia.getLinkTMB());
        values.put(COLUMN_MITJA_TRANSPORT, _linia.getMitjaTransport());

        // Updating row
        db.update(TABLE_NAME, values, "Id = ?", new String[]{String.valueOf(_linia.getId())});
        db.close(); // Closing database connection
    }


    /**
     * Deleting single Linia
     */
    public void deleteLinies( Linia _linia ) {
        SQLiteDatabase db = theHelper.getReadableDatabase();

        // Removes at most one row, because Id is the primary key. An Id that is not in the table
        // leaves the table unchanged.
        db.delete(TABLE_NAME, "Id = ?", new String[]{"" + _linia.getId()});
        db.close();
    }

    public void clearAllLinies() {
        SQLiteDatabase db = theHelper.getReadableDatabase();

        // A null where clause deletes every row but keeps the table definition.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }


    /**
     * Getting linies Count
     */
    public int getLiniesCount() {
        // The count is found by reading every row with SELECT * and asking the cursor for its
        // size.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        // return count
        return count;
    }

    public List<Linia> getLiniesFilterByListOfNoms( String _listOfNoms ) {
        List<Linia> lines = new ArrayList<Linia>();
        String query;

        // When the text contains METRO, only the ' - ' separators lose their spaces, so spaces
        // inside names survive: 'METRO L1 - L3' becomes 'METRO L1-L3' and then splits into 'METRO
        // L1' and 'L3'. Otherwise every run of whitespace is removed: 'H 12 - V7' becomes 'H12-V7'
        // and then splits into 'H12' and 'V7'. A null argument throws before any query runs.
        _listOfNoms = _listOfNoms.contains("METRO") ? _listOfNoms.replaceAll(" - ", "-") : _listOfNoms.replaceAll("\\s+", "");
        String[] ids = _listOfNoms.split("-");

        // one placeholder per line name
        String codesRequest="";
        // Adds one '?' per name, then drops the trailing comma, so two names give '?,?'.
        for( int i=0; i<ids.length; i++)
            codesRequest += "?,";
        codesRequest = codesRequest.substring(0, codesRequest.length() - 1 );
        _listOfNoms.replace("-",",");
        // The names are bound as arguments and must equal Nom exactly. NOM still refers to the Nom
        // column because SQL column names are not case-sensitive.
        query = "SELECT * FROM " + TABLE_NAME + " WHERE NOM IN ("+codesRequest+")";


        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, ids);

        // looping through all rows and adding to list
        if( cursor != null && cursor.getCount() != 0 ) {

            // Reads columns by position, which relies on SELECT * returning them in createTable
            // order.
            if( cursor.moveToFirst()) {
                do {
                    Linia line = new Linia();

                    line.setId(cursor.getInt(0));
                    line.setNom(cursor.getString(1));
                    line.setDescripcioInterna(cursor.getString(2));
                    line.setIdCompanyia(cursor.getInt(3));
                    line.setCompanyia(cursor.getString(4));
                    line.setIntegradaSistTarif(cursor.getInt(5) > 0);
                    line.setAdaptada(cursor.getInt(6) > 0);
                    line.setTipusLinea(cursor.getString(7));
                    line.setActiva(cursor.getInt(8) > 0);
                    line.setPDF(cursor.getString(9));
                    line.setURL(cursor.getString(10));
                    line.setLinkTMB(cursor.getString(11));
                    line.setMitjaTransport(cursor.getString(12));

                    line.setTypeOfCell(Linia.CELL_TYPE_AMB);

                    // Adding linia to list
                    lines.add(line);
                } while (cursor.moveToNext());
            }
            // The database is closed only when rows were found. For an empty result only the
            // cursor is closed, and an empty list is returned.
            cursor.close();
            db.close();
        } else if( cursor != null )
            cursor.close();
        return lines;
    }

    /**
     * Getting All Linies
     */
    public List<Linia> getAllLinies() {
        List<Linia> lines = new ArrayList<Linia>();

        // The query has no ORDER BY, so rows come in whatever order SQLite returns them. An empty
        // table gives an empty list, never null.
        String query = "SELECT * FROM " + TABLE_NAME;

        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if( cursor != null && cursor.getCount() != 0 ) {
            if( cursor.moveToFirst()) {
                do {
                    Linia line = new Linia();

                    line.setId(cursor.getInt(0));
                    line.setNom(cursor.getString(1));
                    line.setDescripcioInterna(cursor.getString(2));
                    line.setIdCompanyia(cursor.getInt(3));
                    line.setCompanyia(cursor.getString(4));
                    line.setIntegradaSistTarif(cursor.getInt(5) > 0);
                    line.setAdaptada(cursor.getInt(6) > 0);
                    line.setTipusLinea(cursor.getString(7));
                    line.setActiva(cursor.getInt(8) > 0);
                    line.setPDF(cursor.getString(9));
                    line.setURL(cursor.getString(10));
                    line.setLinkTMB(cursor.getString(11));
                    line.setMitjaTransport(cursor.getString(12));

                    line.setTypeOfCell(Linia.CELL_TYPE_AMB);

                    // Adding linia to list
                    lines.add(line);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } else if( cursor != null )
            cursor.close();

        return lines;
    }

}
