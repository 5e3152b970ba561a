package com.ixvolix.belvotra.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixvolix.belvotra.model.Hora;
import com.ixvolix.belvotra.model.Horari;

import java.util.ArrayList;
import java.util.List;

public class HorarisTable extends DatabaseTable {
	//Nom de la taula 
	private static final String TABLE_NAME_HORARI = "horari";
	//Indexs de les columnes de Horari
	private static final int COLUMN_ID_HORARI = 0;
	/**
	 * Indexes follow the column order returned by SELECT * on horari. Changing that order changes
	 * what cursorToHorari reads.
	 */
	private static final int COLUMN_ID_PARADA = 1;
	private static final int COLUMN_ID_LINIA = 2;
	private static final int COLUMN_TIPUS = 3;
	private static final int COLUMN_HORAS = 4;
	
	//Nom de la taula hora
	private static final String TABLE_NAME_HORA = "hora";
	//Indexs de les columnes de Hora
	private static final int COLUMN_HORA_SORTIDA = 1;
	/**
	 * Indexes follow the column order returned by SELECT * on hora. Id sits at 0 and IdHorari at
	 * 6.
	 */
	private static final int COLUMN_HORA_FIN = 2;
	private static final int COLUMN_HORA_TORN = 3;
	private static final int COLUMN_HORA_PERIODICITAT = 4;
	private static final int COLUMN_HORA_NUMVIATGE = 5;
	private static final int COLUMN_HORA_ID_HORARI = 6;
	private static final int COLUMN_ID_HORA = 0;
	
	protected HorarisTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	/**
	 * No-op: this class only reads the horari and hora tables and builds no schema.
	 */
	@Override
	public void createTable(SQLiteDatabase database) {
		
	}

	@Override
	public void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Obte un llistat amb tots els horaris disponibles per a una linia determinada
	 * @param lineId Id de la linia
	 * @return Un llistat d'horaris.
	 */
	public List<Horari> getHorarisForLine(String lineId){
		List<Horari> horariList = new ArrayList<Horari>();
		//Select all QUERY
		String selectQuery = "SELECT * FROM " + TABLE_NAME_HORARI + " WHERE IdLinia = " + lineId;
		SQLiteDatabase db = theHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() != 0) {
			//Looping though all the rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					Horari horari = cursorToHorari(cursor);
		            //add horari to list
		            horariList.add(horari);
		        } while (cursor.moveToNext());
		    }
			cursor.close(); // Close cursor
			db.close();
		} else if (cursor != null) {
			cursor.close(); // Close cursor
		}
		
		return horariList;
	}
	
	private Horari cursorToHorari(Cursor cursor){
		Horari horari = new Horari();
		horari.setIdHorari(cursor.getInt(COLUMN_ID_HORARI));
		horari.setIdParada(cursor.getInt(COLUMN_ID_PARADA));
		horari.setIdLinia(cursor.getInt(COLUMN_ID_LINIA));
		horari.setTipusDia(cursor.getString(COLUMN_TIPUS));
		// Runs one extra query per horari row to load its hours.
		horari.setHoras(getHorasForHorari(cursor.getString(COLUMN_HORAS)));
		
		return horari;
	}
	
	/**
	 * Obte un llistat d'hores, depenent dels Ids facilitats.
	 * @param horasIds Els ids de les hores.
	 * @return un llistat d'hores corresponents.
	 */
	public List<Hora> getHorasForHorari(String horasIds){
		List<Hora> horaList = new ArrayList<Hora>();
		//Select all QUERY
		String selectQuery = "SELECT * FROM " + TABLE_NAME_HORA + " WHERE Id IN ("+ horasIds +")";
		SQLiteDatabase db = theHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// No matching hours gives an empty list.
		if (cursor.moveToFirst()) {
	        do {
	        	Hora hora = cursorToHora(cursor);
	            //add hora to list
	        	horaList.add(hora);
	        } while (cursor.moveToNext());
	    }
		cursor.close(); // Close cursor
		
		return horaList;
	}
	
	private Hora cursorToHora(Cursor cursor){
		Hora hora = new Hora();
		hora.setId(cursor.getInt(COLUMN_ID_HORA));
		hora.setHoraSortida(cursor.getString(COLUMN_HORA_SORTIDA));
		hora.setHoraFiValidesaPeriodicitat(cursor.getString(COLUMN_HORA_FIN));
		hora.setTorn(cursor.getString(COLUMN_HORA_TORN));
		hora.setPeriodicitat(cursor.getString(COLUMN_HORA_PERIODICITAT));
		hora.setNumeroViatge(cursor.getString(COLUMN_HORA_NUMVIATGE));
		hora.setIdHorari(cursor.getInt(COLUMN_HORA_ID_HORARI));
		return hora;
	}

}
