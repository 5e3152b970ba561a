package com.ixvolix.belvotra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Singleton helper that owns one object per table. Every table object shares this helper to open
 * connections.
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	//Singleton instance
	private static DatabaseHelper theHelper = null;
	//Base de dades Versio
	public static final int DATABASE_VERSION = 1;
	//Nom de la base de dades 
	public static final String DATABASE_NAME = "cetramsa.sqlite";
	
	//Objectes de les classes taules
	CompanyiaTable mCompanyiaTable;
	LiniaTable mLiniaTable;
	ParadaTable mParadaTable;
	HorarisTable mHorarisTable;
	ItineraryTable mItineraryTable;
	
	/**
	 * Obte la instancia d'aquesta classe. Singleton.
	 * @param context Context
	 * @return The instance of the db helper
	 */
	public static DatabaseHelper getInstance(Context context){
		// The first caller's context builds the instance. Contexts passed in later calls are
		// ignored.
		if(theHelper == null){
			theHelper = new DatabaseHelper(context);
		}
		
		return theHelper;
	}
	
	/**
	 * Descarta la instancia actual, de manera que la propera crida a getInstance() en creara una de nova.
	 */
	public static void refreshHelper(Context context){
		// Only clears the stored reference, and the context is not used. Code still holding the
		// old helper keeps using it.
		theHelper = null;
	}
	
	
	/**
	 * Constructor de la classe
	 * @param context Context
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Table objects are built here, so the getters return them before the database is first
		// opened.
		createTableObjects();
	}

	
	
	/**
	 * Quan el SQLiteHelper crea la base de dades, instancia les classes taules que encara no existeixin.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Only makes sure the table objects exist. No createTable call is made, so no schema is
		// built here.
		createTableObjects();
	}

	/**
	 * Quan el SQLiteHelper indica un canvi de versio, instancia les classes taules que encara no existeixin.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		createTableObjects();
	}
	
	
	/**
	 * Crea els objectes taula si les instancies son nules.
	 */
	private void createTableObjects(){
		if(mCompanyiaTable == null){
			mCompanyiaTable = new CompanyiaTable(this);
		}
		if(mLiniaTable == null){
			mLiniaTable = new LiniaTable(this);
		}
		if(mParadaTable == null){
			mParadaTable = new ParadaTable(this);
		}
		if(mHorarisTable == null){
			mHorarisTable = new HorarisTable(this);
		}
		if(mItineraryTable == null){
			mItineraryTable = new ItineraryTable(this);
		}
	}
	
	public CompanyiaTable getCompanyiaTable(){
		return mCompanyiaTable;
	}
	
	public LiniaTable getLiniaTable(){
		return mLiniaTable;
	}
	
	public ParadaTable getParadaTable(){
		return mParadaTable;
	}
	
	public HorarisTable getHorarisTable(){
		return mHorarisTable;
	}
	
	public ItineraryTable getItinerarysTable(){
		return mItineraryTable;
	}

	
	
	public boolean copyFromAssetsToData(Context ctx) {
		InputStream ip = null;
		OutputStream output = null;
		try{
		  ip = ctx.getAssets().open("databases/" + DATABASE_NAME);
		  String op = ctx.getDatabasePath(DATABASE_NAME).getAbsolutePath();
		  // append is false, so any existing database file at that path is replaced by the asset
		  // copy.
		  output = new FileOutputStream(op, false);
		
		  byte[] buffer = new byte[1024];
		  int length;
		  // Copies in 1024-byte chunks until read returns -1 at end of stream.
		  while((length = ip.read(buffer)) >0){
		    output.write(buffer, 0, length);
		  }
		
		  output.flush();
		  output.close();
		  ip.close();
		
		  return true;
		}catch(IOException ioe){
		  ioe.printStackTrace();
		  // Any I/O failure is reported only through the false return.
		  return false;
		}finally{
		  closeQuietly(output);
		  closeQuietly(ip);
		}
	}
	
	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch(IOException ignored){
			}
		}
	}
	
	public void backupDatabase(Context context){
		try {
	        String currentDBPath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
	        File currentDB = new File(currentDBPath);
	        File backupDB = new File(getBackupDatabasePath(context));
	        
	        // Nothing is copied when the database file is missing. Exceptions are only logged.
	        if (currentDB.exists()) {
	        	FileChannel src = new FileInputStream(currentDB).getChannel();
	        	FileChannel dst = new FileOutputStream(backupDB).getChannel();
	        	// Copies src.size() bytes from position 0, so each backup replaces the previous
	        	// one.
	        	dst.transferFrom(src, 0, src.size());
	        	src.close();
	        	dst.close();
	        }
	    } catch (Exception e) {Log.w("Settings Backup", e);}
	}
	
	public void restoreLastDatabaseBackup(Context context){
		try {
			File backupDB = new File(getBackupDatabasePath(context));
	        String currentDBPath = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
	        File currentDB = new File(currentDBPath);
	        
	        // Nothing is restored when no backup exists. The current database file is overwritten
	        // otherwise.
	        if (backupDB.exists()) {
	        	FileChannel src = new FileInputStream(backupDB).getChannel();
	        	FileChannel dst = new FileOutputStream(currentDB).getChannel();
	        	dst.transferFrom(src, 0, src.size());
	        	src.close();
	        	dst.close();
	        }
		}catch (Exception e){
			Log.w("restoreLastDatabaseBkp", e);
		}
	}
	
	public void deleteLastDatabaseBackup(Context context){
		File backupDB = new File(getBackupDatabasePath(context));
		// The delete result is ignored, so a missing backup raises no error.
		backupDB.delete();
	}
	
	private String getBackupDatabasePath(Context context){
		return context.getFilesDir() + "bkp.sqlite";
	}
	
}
