package com.ixvolix.belvotra.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvolix.belvotra.application.CetramsaApplication;
import com.ixvolix.belvotra.controller.DataController;
import com.ixvolix.belvotra.model.Itinerary;
import com.ixvolix.belvotra.model.Parada;
import com.ixvolix.belvotra.model.RecorregutPunt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads routes from trams and their points from recorregutpunt. Nothing in this class writes to
 * the database.
 */
public class ItineraryTable extends DatabaseTable {
	//Nom de les taules
	private static final String TABLE_NAME_TRAM = "trams";
	private static final String TABLE_NAME_POINT = "recorregutpunt";
	//index de la columna
		private static final int COLUMN_TRAM_ID = 0;

		private static final int COLUMN_TRAM_DESCR = 1;

		//municipi
		private static final int COLUMN_TRAM_ID_MUNICIPI = 2;
		private static final int COLUMN_TRAM_NOM_MUNICIPI = 3;
		//linia
		private static final int COLUMN_TRAM_NOMLINIA = 4;
		private static final int COLUMN_TRAM_VERSIO = 5;
		private static final int COLUMN_TRAM_POINTS = 6;
	//index de la columna
		private static final int COLUMN_POINT_ID = 0;

		private static final int COLUMN_POINT_LINEID = 1;

		private static final int COLUMN_POINT_NOMLINIA = 2;
		private static final int COLUMN_POINT_VERSIOID = 3;

		//municipi
		private static final int COLUMN_POINT_ID_MUNICIPI = 4;
		private static final int COLUMN_POINT_NOM_MUNICIPI = 5;

		//coordenades
		private static final int COLUMN_POINT_UTMX = 6;
		private static final int COLUMN_POINT_UTMY = 7;
	//parada
		private static final int COLUMN_POINT_CODAMB = 8;
		private static final int COLUMN_POINT_NOM_STOP = 9;
		private static final int COLUMN_POINT_RUPTURA = 10;
		private static final int COLUMN_POINT_ID_TRAM = 11;

	/**
	 * Constructor
	 * @param helper Helper d'acces a la base de dades
	 */
	public ItineraryTable(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	public void createTable(SQLiteDatabase database) {
		
	}

	@Override
	public void upgradeTable(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Obte un llistat amb tots les rutes disponibles per a una linia determinada
	 * @param lineName Nom de la linia
	 * @return Una List de recorrego trams. List<Itinerary>
	 * @see Itinerary
	 */
	public List<Itinerary> getItinerarysForLineNom(String lineName){
		List<Itinerary> tramsList = new ArrayList<Itinerary>();
		//Select QUERY
		String selectQuery = "SELECT * FROM " + TABLE_NAME_TRAM + " WHERE NomLinia = ?";
		SQLiteDatabase db = theHelper.getReadableDatabase();
		// lineName is bound as a parameter. String.valueOf turns null into the text "null", so a
		// null name matches only a row named "null".
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(lineName) });
		if (cursor != null && cursor.getCount() != 0) {
			//Looping though all the rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					Itinerary itinerary = cursorToItinerary(cursor);
					//add tram to list
					tramsList.add(itinerary);
				} while (cursor.moveToNext());
			}
			cursor.close(); // Close cursor
			db.close();
		} else if (cursor != null) cursor.close(); // Close cursor
		
		return tramsList;
	}
	
	
	/**
	 * Transforma el que hi ha al cursor a un itinerary, incloent-hi els punts del recorregut.
	 * @param cursor Del tram
	 * @return L'itinerary corresponent
	 */
	private Itinerary cursorToItinerary(Cursor cursor){
		Itinerary itinerary = new Itinerary();
		itinerary.routeId = cursor.getInt(COLUMN_TRAM_ID);
		itinerary.routeDescr = cursor.getString(COLUMN_TRAM_DESCR);
		itinerary.idMunicipi = cursor.getInt(COLUMN_TRAM_ID_MUNICIPI);
		itinerary.nomMunicipi = cursor.getString(COLUMN_TRAM_NOM_MUNICIPI);
		itinerary.nomLinia = cursor.getString(COLUMN_TRAM_NOMLINIA);
		itinerary.versio = cursor.getInt(COLUMN_TRAM_VERSIO);
		// The Points column holds comma-separated point ids. Each tram costs one more query.
		itinerary.recorregutPunts = getPointsForItinerary(cursor.getString(COLUMN_TRAM_POINTS));
		
		return itinerary;
	}
	
	/**
	 * Obte un llistat de punts d'una ruta o tram.
	 * @param ids Els ids dels punts, separats per comes
	 * @return La llista de punts
	 */
	private List<RecorregutPunt> getPointsForItinerary(String ids){
		List<RecorregutPunt> rpList = new ArrayList<RecorregutPunt>();
		// "1,2,3" gives WHERE Id IN (1,2,3). Points come back in database order, not in the order
		// of the ids.
		String selectQuery = "SELECT * FROM " + TABLE_NAME_POINT + " WHERE Id IN ("+ ids +")";
		SQLiteDatabase db = theHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor != null && cursor.getCount() != 0) {
			//Looping though all the rows and adding to list
			if (cursor.moveToFirst()) {
				String nomParada = null;
				DataController dt = DataController.getInstance();
				// The stop-name map is fetched once per tram, before the loop, and is keyed by
				// codAMB.
				HashMap<String, String> paradaName = dt.getParadasName(CetramsaApplication.getContext());
				do {
					RecorregutPunt rpunt = cursorToRecorregutPunt(cursor);
					
					//TODO Analitzar si es millor substituir el nom de la parada que s'ha desat al registre 
					// pel nom que hi ha a la base de dades de DataController
					if(paradaName != null){
						//agafem el nom de la parada a partir del seu codamb
						nomParada = paradaName.get(rpunt.codAMB);
						//si el nom de la parada obtingut existeix, l'hi tornem a asignar
						if(!TextUtils.isEmpty(nomParada)) rpunt.nomParada = nomParada; 
					}
					//add RecorregutPunt to list
					rpList.add(rpunt);
				} while (cursor.moveToNext());
			}
			cursor.close(); // Close cursor
		} else if (cursor != null) cursor.close(); // Close cursor

		//retornem el llistat de punts
		return rpList;
	}
	
	
	private RecorregutPunt cursorToRecorregutPunt(Cursor cursor){
		RecorregutPunt rpunt = new RecorregutPunt();
		rpunt.Id = cursor.getInt(COLUMN_POINT_ID);
		rpunt.linId = cursor.getInt(COLUMN_POINT_LINEID);
		rpunt.nomLinia =  cursor.getString(COLUMN_POINT_NOMLINIA);
		rpunt.verId =  cursor.getInt(COLUMN_POINT_VERSIOID);
		//municipi
		rpunt.munId =  cursor.getInt(COLUMN_POINT_ID_MUNICIPI);
		rpunt.nomMunicipi =  cursor.getString(COLUMN_POINT_NOM_MUNICIPI);
		//coord
		rpunt.uTMX = cursor.getString(COLUMN_POINT_UTMX);
		rpunt.uTMY = cursor.getString(COLUMN_POINT_UTMY); 
		//parada
		rpunt.codAMB = cursor.getString(COLUMN_POINT_CODAMB);
		rpunt.nomParada = cursor.getString(COLUMN_POINT_NOM_STOP);
		rpunt.ruptura = cursor.getString(COLUMN_POINT_RUPTURA);
		//trams
		rpunt.routeId = cursor.getInt(COLUMN_POINT_ID_TRAM);
		return rpunt;
	}
	
	/**
	 * Obte un llistat de Paradas des d'un punt de recorregut filtrant pel nom.
	 * @return Un List de paradas. List<Parada>
	 * @see Parada
	 */
	public List<Parada> getParadasFromPointName(String pointName){
		List<Parada> paradaList = new ArrayList<Parada>();
		// The comparison is case-insensitive through LOWER. By default SQLite's LOWER folds only
		// ASCII letters.
		String whereClause = "LOWER(NomParada)=LOWER(?)";
		String[] whereArgs = new String[] { pointName };
		SQLiteDatabase db = theHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			cursor = db.query(TABLE_NAME_POINT, null, whereClause, whereArgs, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				//Looping though all the rows and adding to list
				if (cursor.moveToFirst()) {
					do {
						//Obtenim el punt
						RecorregutPunt rp = cursorToRecorregutPunt(cursor);
						//A partir del punt obtenim la parada de la qual formará part
						Parada p = DataController.getInstance().getParadaByCodeAMB(rp.codAMB, CetramsaApplication.getContext());
						//afegim la parada a la llista a retornar, si s'ha trobat
						if(p != null) paradaList.add(p);
					} while (cursor.moveToNext());
				}
				cursor.close(); // Close cursor
				db.close();
			}
		}catch(Exception e){e.printStackTrace();}finally{if (cursor != null) cursor.close();}
		
		return paradaList;
	}

}
