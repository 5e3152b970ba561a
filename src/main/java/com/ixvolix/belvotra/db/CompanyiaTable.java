package com.ixvolix.belvotra.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.ixvolix.belvotra.model.Companyia;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the companyias table. Every write method opens its own connection and closes it before
 * returning.
 */
public class CompanyiaTable extends DatabaseTable{

	//Nom de la taula
	private static final String TABLE_COMPANYIAS = "companyias";
	//Identificador de la companyia
	public static final String COLUMN_ID = "Id";
	//Nom de la companyia
	public static final String COLUMN_NOM = "Nom";
	//web de la companyia
	public static final String COLUMN_WEB = "Web";
	
	protected CompanyiaTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	public void createTable(SQLiteDatabase database) {
		String tableCreate = "CREATE  TABLE  IF NOT EXISTS "
				+ TABLE_COMPANYIAS
				+ " (\"" + COLUMN_ID + "\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , \""
				+ COLUMN_NOM + "\" VARCHAR, \""
				+ COLUMN_WEB + "\" VARCHAR"
				+ ")";
		
		database.execSQL(tableCreate);
	}

	@Override
	public void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Dropping the table discards every stored companyia, so data must be added again after an
		// upgrade.
		String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_COMPANYIAS;

        database.execSQL(DROP_TABLE);
 
        // Create table again
        createTable(database);
	}
	
	
	public void addCompanyia(Companyia companyia) {
		// Open database connection
        SQLiteDatabase db = theHelper.getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, companyia.getId()); // Id companyia
        values.put(COLUMN_NOM, companyia.getNom()); // Nom companyia
        values.put(COLUMN_WEB, companyia.getWeb()); // web companyia
        
        // insert does not throw when the Id already exists. It returns -1 and leaves the stored
        // row unchanged, so this call cannot overwrite a companyia.
        db.insert(TABLE_COMPANYIAS, null, values);
        db.close(); // Closing database connection
	}
	
	/**
	 * Add all companyias as a collection of companyias
	 * @param companyiaCollection List of companyia
	 */
	public void addCompanyias(List<Companyia> companyiaCollection) {
		//Open db connection
		SQLiteDatabase db = theHelper.getWritableDatabase();
		// An empty list opens and closes the database without writing anything.
		for(Companyia companyia: companyiaCollection){
			ContentValues values = new ContentValues();
	        values.put(COLUMN_ID, companyia.getId()); // Id companyia
	        values.put(COLUMN_NOM, companyia.getNom()); // Nom companyia
	        values.put(COLUMN_WEB, companyia.getWeb()); // web companyia
	        // Each row is inserted on its own, with no enclosing transaction. A duplicate Id skips
	        // only that row, and the rest are still written.
	        db.insert(TABLE_COMPANYIAS, null, values);
		}
		//database connection close
		db.close(); 
	}
	
	public void updateCompanyia(Companyia companyia){
		SQLiteDatabase db = theHelper.getWritableDatabase();
		 
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, companyia.getId()); // Id companyia
        values.put(COLUMN_NOM, companyia.getNom()); // Nom companyia
        values.put(COLUMN_WEB, companyia.getWeb()); // web companyia
 
        // updating row
        db.update(TABLE_COMPANYIAS, values, COLUMN_ID + " = ?",
                new String[] { String.valueOf(companyia.getId()) });		
        db.close();
	}	
	
	/**
     * Getting All Companyia
     * @return sparseArray
     */
	public SparseArray<Companyia> getCompanyiasSA() { 
		SparseArray<Companyia> companyiaSparseArray = new SparseArray<Companyia>();
        //Select all QUERY
        String selectQuery = "SELECT  * FROM " + TABLE_COMPANYIAS;
        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() != 0) {
	        //Looping though all the rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	Companyia companyia = new Companyia();
	            	// Indexes 0, 1 and 2 follow the CREATE TABLE order Id, Nom, Web returned by
	            	// SELECT *. Reordering the columns changes what these reads return.
	            	companyia.setId(cursor.getInt(0)); //id companyia
	            	companyia.setNom(cursor.getString(1)); //nom
	            	companyia.setWeb(cursor.getString(2)); //web
	            	//add companyia to sparse array
	            	companyiaSparseArray.append(companyia.getId(), companyia);
	            } while (cursor.moveToNext());
	        }
        }
        if (cursor != null) cursor.close(); // Close cursor
        // return sparse array
        return companyiaSparseArray;
    }
	
	/**
	 * Getting All Companyia
	 * @return List of companyia
	 */
	public List<Companyia> getCompanyiasL() { 
		List<Companyia> companyiaList = new ArrayList<Companyia>();
		//Select all QUERY
		String selectQuery = "SELECT  * FROM " + TABLE_COMPANYIAS;
		SQLiteDatabase db = theHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() != 0) {
			//Looping though all the rows and adding to list
			if (cursor.moveToFirst()) {
				do {
	            	Companyia companyia = new Companyia();
	            	companyia.setId(cursor.getInt(0)); //id companyia
	            	companyia.setNom(cursor.getString(1)); //nom
	            	companyia.setWeb(cursor.getString(2)); //web
	            	//add companyia to list
	            	companyiaList.add(companyia);
	            } while (cursor.moveToNext());
	        }
		}
		if (cursor != null) cursor.close(); // Close cursor
		// return list
		return companyiaList;
	}	
	
	/**
	 * Getting companyia total count
	 * @return Total num of companyia
	 *     
	 */
	public int getCompanyiasCount() { 
		//Select all QUERY
        String countQuery = "SELECT  * FROM " + TABLE_COMPANYIAS;
        SQLiteDatabase db = theHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        //return count
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
	
	/**
	 * Delete a companyia
	 * @param companyia A companyia object
	 */
	public void deleteCompanyia(Companyia companyia){
		SQLiteDatabase db = theHelper.getReadableDatabase();
        db.delete(TABLE_COMPANYIAS, COLUMN_ID + " = ?",
                new String[] { String.valueOf(companyia.getId()) });
        db.close();
	}
	
	/**
	 * Delete a companyia by Id
	 * @param companyiaId Id of the companyia
	 */
	public void deleteCompanyia(int companyiaId){
		SQLiteDatabase db = theHelper.getReadableDatabase();
		db.delete(TABLE_COMPANYIAS, COLUMN_ID + " = ?",
                new String[] { companyiaId +""});
        db.close();	
	}
	
	/** Delete all companyias */
	public void clearAllCompanyias() { 
		SQLiteDatabase db = theHelper.getReadableDatabase();
		db.delete(TABLE_COMPANYIAS, null, null);
        db.close();
	}
}
