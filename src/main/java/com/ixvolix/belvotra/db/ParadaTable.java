/*
 * Stores the stops (Parada) of transit lines in an SQLite table and turns result rows into model
 * objects. Every reader sends its cursor to fillParadas. fillParadas reads columns by position in
 * createTable order, adds each stop's custom name and favourite flag from DataController and
 * KeyStoreController, and closes the cursor. Writers open a database from the shared helper and
 * close it when they are done. upgradeTable drops and recreates the table, so every stored stop is
 * lost.
 */
package com.ixvolix.belvotra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.controller.KeyStoreController;
import com.ixvolix.belvotra.model.Parada;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParadaTable extends DatabaseTable {

    /**
     * Public, so other code can name this table in its own queries.
     */
    public static final String TABLE_NAME = "parada";

    /**
     * The constants are declared in the same order as the columns in createTable, and that order
     * gives the cursor index fillParadas reads: IdLinia is 0 and Adaptada is 12.
     */
    public static final String COLUMN_ID_LINIA = "IdLinia";
    public static final String COLUMN_ORDRE = "Ordre";
    public static final String COLUMN_RUPTURA = "Ruptura";
    public static final String COLUMN_COD_AMB = "CodAMB";
    public static final String COLUMN_NOM = "Nom";
    public static final String COLUMN_UTM_X = "UTM_X";
    public static final String COLUMN_UTM_Y = "UTM_Y";
    public static final String COLUMN_ADRECA = "Adreca";
    public static final String COLUMN_MUNICIPI = "Municipi";
    public static final String COLUMN_ESTAT_PARADA = "EstatParada";
    public static final String COLUMN_MOBILIARI = "Mobiliari";
    public static final String COLUMN_LINIES = "Linies";
    public static final String COLUMN_ADAPTADA = "Adaptada";

    protected  ParadaTable(SQLiteOpenHelper _theHelper) {
        super(_theHelper);
    }

    @Override
    public void createTable( SQLiteDatabase _writableDatabase ) {

        // The table has no primary key. CodAMB is UNIQUE, so a second row with the same code is
        // rejected even for another line, while any number of rows with a null CodAMB are allowed.
        // IdLinia, Ordre and Adaptada must be present in every row.
        _writableDatabase.execSQL("CREATE  TABLE \"" + TABLE_NAME + "\" (" +
                "\"" + COLUMN_ID_LINIA + "\" INTEGER NOT NULL , " +
                "\"" + COLUMN_ORDRE + "\" INTEGER NOT NULL , " +
                "\"" + COLUMN_RUPTURA + "\" VARCHAR, " +
                "\"" + COLUMN_COD_AMB + "\" VARCHAR UNIQUE, " +
                "\"" + COLUMN_NOM + "\" VARCHAR, " +
                "\"" + COLUMN_UTM_X + "\" DOUBLE, " +
                "\"" + COLUMN_UTM_Y + "\" DOUBLE, " +
                "\"" + COLUMN_ADRECA + "\" VARCHAR, " +
                "\"" + COLUMN_MUNICIPI + "\" VARCHAR, " +
                "\"" + COLUMN_ESTAT_PARADA + "\" VARCHAR, " +
                "\"" + COLUMN_MOBILIARI + "\" VARCHAR, " +
                "\"" + COLUMN_LINIES + "\" VARCHAR, " +
                "\"" + COLUMN_ADAPTADA + "\" INTEGER NOT NULL)");

    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stop, so the stops must be loaded again after the
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        createTable(db);
    }

    /**
     * Adding new Parada
     */
    public void addParada( Parada _parada ) {
        SQLiteDatabase db = theHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_LINIA, _parada.getIdLinia()); // Parada IdLinia
        values.put(COLUMN_ORDRE, _parada.getOrdre()); // Parada Ordre
        values.put(COLUMN_RUPTURA, _parada.getRuptura()); // Parada Ruptura
        values.put(COLUMN_COD_AMB, _parada.getCodAMB()); // Parada CodAMB
        values.put(COLUMN_NOM, _parada.getNom()); // Parada Nom
        values.put(COLUMN_UTM_X, _parada.getUTM_X()); // Parada UTM_X
        values.put(COLUMN_UTM_Y, _parada.getUTM_Y()); // Parada UTM_Y
        values.put(COLUMN_ADRECA, _parada.getAdreca()); // Parada Adreca
        values.put(COLUMN_MUNICIPI, _parada.getMunicipi()); // Parada Municipi
        values.put(COLUMN_ESTAT_PARADA, _parada.getEstatParada()); // Parada Estat
        values.put(COLUMN_MOBILIARI, _parada.getMobiliari()); // Parada Mobiliari
        values.put(COLUMN_LINIES, _parada.getLinies()); // Parada Linies
        // Stored as 1 or 0, and always supplied because the column is NOT NULL.
        values.put(COLUMN_ADAPTADA, _parada.isAdaptada() ? 1 : 0); // Parada Adaptada

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Adding parades list
     */
    public void addParadas( List<Parada> _parades ) {
        // One connection serves the whole list, and each insert commits on its own. A stop whose
        // CodAMB is already stored is dropped while the rest are kept. A stop with a null CodAMB
        // throws at the code comparison below, which ends the loop before any later stops are
        // inserted.
        SQLiteDatabase db = theHelper.getWritableDatabase();

        for( Parada parada: _parades ) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ID_LINIA, parada.getIdLinia()); // Parada IdLinia
            values.put(COLUMN_ORDRE, parada.getOrdre()); // Parada Ordre
            values.put(COLUMN_RUPTURA, parada.getRuptura()); // Parada Ruptura
            values.put(COLUMN_COD_AMB, parada.getCodAMB()); // Parada CodAMB
            values.put(COLUMN_NOM, parada.getNom()); // Parada Nom
            values.put(COLUMN_UTM_X, parada.getUTM_X()); // Parada UTM_X
            values.put(COLUMN_UTM_Y, parada.getUTM_Y()); // Parada UTM_Y
            values.put(COLUMN_ADRECA, parada.getAdreca()); // Parada Adreca
            values.put(COLUMN_MUNICIPI, parada.getMunicipi()); // Parada Municipi
            values.put(COLUMN_ESTAT_PARADA, parada.getEstatParada()); // Parada Estat
            values.put(COLUMN_MOBILIARI, parada.getMobiliari()); // Parada Mobiliari
            values.put(COLUMN_LINIES, parada.getLinies()); // Parada Linies
            values.put(COLUMN_ADAPTADA, parada.isAdaptada() ? 1 : 0); // Parada Adaptada

            if( parada.getCodAMB().equalsIgnoreCase("101719") || parada.getCodAMB().equalsIgnoreCase("001625") ||
                    parada.getCodAMB().equalsIgnoreCase("000226") || parada.getCodAMB().equalsIgnoreCase("001880") ) {
                Log.v("", "");
            }
            // Inserting Row
            db.insert(TABLE_NAME, null, values);
        }

        db.close(); // Closing database connection
    }


    /**
     * Updating single Parada
     */
    public void updateParada( Parada _parada ) {
        SQLiteDatabase db = theHelper.getWritableDatabase();

        // The row is chosen by the IdLinia and Ordre pair, not by CodAMB. Adaptada is not put, so
        // its stored value is kept. If the new CodAMB already belongs to another row, the UNIQUE
        // constraint makes the update fail.
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_LINIA, _parada.getIdLinia()); // Parada IdLinia
        values.put(COLUMN_ORDRE, _parada.getOrdre()); // Parada Ordre
        values.put(COLUMN_RUPTURA, _parada.getRuptura()); // Parada Ruptura
        values.put(COLUMN_COD_AMB, _parada.getCodAMB()); // Parada CodAMB
        values.put(COLUMN_NOM, _parada.getNom()); // Parada Nom
        values.put(COLUMN_UTM_X, _parada.getUTM_X()); // Parada UTM_X
        values.put(COLUMN_UTM_Y, _parada.getUTM_Y()); // Parada UTM_Y
        values.put(COLUMN_ADRECA, _parada.getAdreca()); // Parada Adreca
        values.put(COLUMN_MUNICIPI, _parada.getMunicipi()); // Parada Municipi
        values.put(COLUMN_ESTAT_PARADA, _parada.getEstatParada()); // Parada Estat
        values.put(COLUMN_MOBILIARI, _parada.getMobiliari()); // Parada Mobiliari
        values.put(COLUMN_LINIES, _parada.getLinies()); // Parada Linies

        // updating row
        db.update(TABLE_NAME, values, "IdLinia = ? AND Ordre = ?", new String[]{String.valueOf(_parada.getIdLinia()), String.valueOf(_parada.getOrdre())});
        db.close();

    }


    /**
     * Deleting single Parada
     */
    public void deleteParada( Parada _parada ) {
        SQLiteDatabase db = theHelper.getReadableDatabase();

        // Deletes by CodAMB, which the UNIQUE constraint limits to at most one row when the code
        // is not null.
        db.delete(TABLE_NAME, "CodAMB = ?", new String[]{"" + _parada.getCodAMB()});
        db.close();
    }


    /**
     * Deleting all
     */
    public void clearAllParades() {
        SQLiteDatabase db = theHelper.getReadableDatabase();

        // A null where clause empties the table but keeps its definition.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }


    /**
     * Getting parada Count
     */
    public int getParadesCount() {
        // The count is found by reading every row and taking the size of the cursor.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    /**
     * Getting All Parades for Listview
     */
    public List<Parada> getAllParadesL() {
        ArrayList<Parada> lines = new ArrayList<Parada>();

        // Sorted by line and then by Ordre, so each line's stops come out together and in
        // sequence.
        String query = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_ID_LINIA + "," + COLUMN_ORDRE;

        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if( cursor != null && cursor.getCount() != 0 ) {
            fillParadas(lines, cursor);
        } else if( cursor != null )
            cursor.close();

        return lines;
    }

    public List<Parada> getParadesByQueryNom( String nomParada ) {
        ArrayList<Parada> paradesInRange = new ArrayList<Parada>();

        // Only stops whose EstatParada is exactly 'Activa' can match. The stored name is
        // lowercased, and a fixed set of characters in it is replaced by plain a, e, i, o, u or c
        // before the LIKE test. The search text gets no such change, so it must already be in that
        // plain form to match names that contain those characters. Results are sorted by Municipi,
        // then by Nom.
        String query = "SELECT * FROM " + TABLE_NAME
                + " WHERE " + COLUMN_ESTAT_PARADA + " = 'Activa' AND replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace( lower(" + COLUMN_NOM + "), '\u2021','a'), '\u2039','a'), '\u2030','a'), '\u017d','e'), '\u0090','e'), '\u2019','i'),'\u2014','o') ,'\u203a','o') ,'\u2122','o'),'\u0153','u'), '\u008d','c') LIKE ?"
                + " ORDER By " + COLUMN_MUNICIPI + ", " + COLUMN_NOM;

        SQLiteDatabase db = theHelper.getReadableDatabase();

        // The text is wrapped in % so it can appear anywhere in the name: 'sant' becomes '%sant%'.
        // A % or _ inside the text also works as a wildcard, and SQLite's LIKE ignores case for
        // ASCII letters.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + nomParada + "%"});

        if( cursor != null && cursor.getCount() != 0 ) {
            fillParadas(paradesInRange, cursor);
            db.close();
        } else if( cursor != null )
            cursor.close();

        return paradesInRange;

    }

    /**
     * Getting parada
     */
    public Parada getParade( String _codAmb ) {

        List<Parada> paradesFound = new ArrayList<Parada>();
        SQLiteDatabase db;
        // The UNIQUE constraint on CodAMB lets at most one row match a given code, so the method
        // returns that stop, or null when no row has the code. fillParadas closes the cursor when
        // rows are found.
        String query = "SELECT DISTINCT * FROM " + TABLE_NAME + " WHERE " + COLUMN_COD_AMB + "=?"
                + " ORDER BY " + COLUMN_ID_LINIA + "," + COLUMN_ORDRE;

        db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{"" + _codAmb});

        if( cursor != null && cursor.getCount() != 0 ) {
            fillParadas(paradesFound, cursor);

            if( paradesFound.size() == 1 )
                return paradesFound.get(0);
            else
                return null;
        }
        if( cursor != null )
            cursor.close();
        return null;
    }

    public List<Parada> getParadesForListOfCodAMB( String _listOfCodAMB ) {
        ArrayList<Parada> paradesInRange = new ArrayList<Parada>();

        // When the input holds no usable codes, the method returns an empty list without running a
        // query, which also avoids an empty IN ().
        String[] codes = splitCodes(_listOfCodAMB);
        if( codes.length == 0 )
            return paradesInRange;

        // Adds one '?' per code, separated by commas, so three codes give '?,?,?'. The codes are
        // bound as arguments, and the query has no ORDER BY, so results need not follow the input
        // order.
        StringBuilder placeholders = new StringBuilder();
        for( int i = 0; i < codes.length; i++ ) {
            if( i > 0 )
                placeholders.append(',');
            placeholders.append('?');
        }

        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_COD_AMB + " IN " + "(" + placeholders + ")";

        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, codes);

        if( cursor != null && cursor.getCount() != 0 ) {
            fillParadas(paradesInRange, cursor);
            db.close();
        } else if( cursor != null )
            cursor.close();

        return paradesInRange;
    }

    /**
     * Splits on commas, trims each part and skips blank parts. It then removes one pair of quotes
     * only when a code starts and ends with the same quote character. For example, "'12', \"34\" ,
     * ,56" gives 12, 34 and 56, while a lone or mismatched quote is kept as written. A null input
     * gives an empty array.
     */
    private static String[] splitCodes( String _listOfCodAMB ) {
        List<String> codes = new ArrayList<String>();
        if( _listOfCodAMB == null )
            return new String[0];
        for( String part : _listOfCodAMB.split(",") ) {
            String code = part.trim();
            if( code.length() == 0 )
                continue;
            char first = code.charAt(0);
            if( code.length() >= 2 && (first == '\'' || first == '"') && code.charAt(code.length() - 1) == first )
                code = code.substring(1, code.length() - 1);
            codes.add(code);
        }
        return codes.toArray(new String[0]);
    }

    private void fillParadas(List<Parada> paradesInRange, Cursor cursor) {
        // The custom-name map and the favourites list are loaded once per call, not once per row.
        // Either may be null, in which case no stop gets a custom name or is marked as a
        // favourite.
        HashMap<String, String> ll = DataController.getInstance().getParadasName(CetramsaApplication.getContext());
        List<String> favoritos = KeyStoreController.getKeyStore(CetramsaApplication.getContext()).getFavorites();

        // The positions follow createTable order, so callers must select all columns in that
        // order, either with SELECT * or with a query that passes null columns. Adaptada is handed
        // over as its stored integer.
        if( cursor.moveToFirst()) {
            do {
                Parada parada = new Parada();
                parada.setIdLinia(cursor.getInt(0));
                parada.setOrdre(cursor.getInt(1));
                parada.setRuptura(cursor.getString(2));
                parada.setCodAMB(cursor.getString(3));
                parada.setNom(cursor.getString(4));
                parada.setUTM_X(cursor.getDouble(5));
                parada.setUTM_Y(cursor.getDouble(6));
                parada.setAdreca(cursor.getString(7));
                parada.setMunicipi(cursor.getString(8));
                parada.setEstatParada(cursor.getString(9));
                parada.setMobiliari(cursor.getString(10));
                parada.setLinies(cursor.getString(11));
                parada.setAdaptada(cursor.getInt(12));
                if( ll != null && ll.containsKey(parada.getCodAMB()) )
                    parada.setCustomName(ll.get(parada.getCodAMB()));
                parada.setFavorite(favoritos != null && favoritos.contains(parada.getCodAMB()));

                paradesInRange.add(parada);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows are read, so callers must not use it after this call.
        cursor.close();
    }

    public List<Parada> getParadasFromPointName( String paradaNom ) {

        ArrayList<Parada> paradesInRange = new ArrayList<Parada>();

        String[] nomParada = {paradaNom};

        SQLiteDatabase db = theHelper.getReadableDatabase();

        Cursor cursor = null;
        try{
            // Matches the whole name regardless of case by applying LOWER to both sides, and
            // SQLite's LOWER changes only ASCII letters. Passing null columns selects every
            // column, which fillParadas needs. Any exception is printed, and the method returns
            // whatever stops were collected before it.
            cursor = db.query (TABLE_NAME, null, "LOWER(" + COLUMN_NOM + ")=LOWER(?)", nomParada, null, null, null);

            if( cursor != null && cursor.getCount() != 0 ) {
                fillParadas(paradesInRange, cursor);
                db.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if( cursor != null )
                cursor.close();
        }

        return paradesInRange;
    }

}
