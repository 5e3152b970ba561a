package com.ixvolix.belvotra.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base for the per-table access classes. createTable and upgradeTable work on the database they
 * are given instead of opening one through theHelper.
 */
public abstract class DatabaseTable {
	/**
	 * Helper d'acces a la base de dades
	 */
	SQLiteOpenHelper theHelper;
	
	/**
	 * Constructor de la classe
	 * @param helper Helper d'acces a la base de dades
	 */
	public DatabaseTable(SQLiteOpenHelper helper){
		theHelper = helper;
	}
	
	/**
	 * Metode utilitzat per a crear les taules a la base de dades
	 * @param database SQLiteDatabase
	 */
	public abstract void createTable(SQLiteDatabase database);
	
	/**
	 * Metode utilitzat per actualitzar les taules a la base de dades
	 * @param database SQLiteDatabase
	 */
	public abstract void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion);
}
