/*
 * Declares the app's Room database with its entity tables and keeps one process-wide instance of
 * it. Callers get the database through getInstance, which builds it on first use, then reach
 * tables through the abstract accessors Room implements. An older store is upgraded step by step:
 * generated auto-migrations cover versions 1 to 4, and the hand-written 4-to-5 migration adds the
 * favorite ordering columns and fills them from existing rows.
 */
package com.ixvolix.database

import app.alerts.AlertEntity
import android.content.Context
import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.crossref.LineStopCrossRefDao
import app.data.obtatia.ObtatiaIncidenceRepository
import app.lines.AlertedLineDao
import app.lines.LineDao
import app.lines.LineServiceDao
import app.places.PlaceDao
import app.places.favorite.FavoriteAddressDao
import app.recentsearch.dao.RecentSearchRepository
import app.service.ServiceInfoRepository
import app.transport.stops2.AlertedStopsRepository
import app.transport.stops2.StopRepository
import app.widget2.WidgetRepository
import app.zbe.ZbeAreaRepository
import com.ixvolix.database.alerts.AlertDao
import com.ixvolix.database.calendar.CalendarDao
import com.ixvolix.database.favorite.FavoriteDao
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao
import com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceDao
import com.ixvolix.database.timetable.TimetableDao
import com.ixvolix.database.transportservice.TransportServicesDao
import app.caldevo.GbfsDynamicStaticSharedServiceEntity
import app.calendar.CalendarEntity
import app.crossref.LineAlertCrossRef
import app.crossref.LineStopCrossRef
import app.crossref.StopAlertCrossRef
import app.data.obtatia.ObtatiaIncidenceEntity
import app.favorite.query.FavoriteEntity
import app.geopoint.GeoPointSharedServiceEntity
import app.lines.LineEntity
import app.lines.LineServiceEntity
import app.places.PlaceEntity
import app.places.favorite.FavoriteAddressEntity
import app.recentsearch.dao.RecentSearchEntity
import app.service.ServiceInfoEntity
import app.timetable.TimetableEntity
import app.transport.stops2.StopEntity
import app.transport3.TransportServiceEntity
import app.widget2.WidgetDataEntity
import app.zbe.ZbeAreaEntity
import com.ixvolix.database.text.TextEntity
import converters.StopConverters
import gbfs.dynamic.GbfsDynamicSharedServiceEntity
import gbfs.entity.GbfsStaticSharedServiceEntity

/**
 * Changing an entity means raising the version and adding a step to the auto-migration list or to
 * addMigrations, so every older version keeps a path to the newest.
 */
@Database(
	entities = [
		StopEntity::class,
		TextEntity::class,
		FavoriteAddressEntity::class,
		LineEntity::class,
		LineServiceEntity::class,
		AlertEntity::class,
		LineStopCrossRef::class,
		StopAlertCrossRef::class,
		FavoriteEntity::class,
		TransportServiceEntity::class,
		ServiceInfoEntity::class,
		RecentSearchEntity::class,
		PlaceEntity::class,
		LineAlertCrossRef::class,
		GbfsStaticSharedServiceEntity::class,
		GbfsDynamicStaticSharedServiceEntity::class,
		GbfsDynamicSharedServiceEntity::class,
		GeoPointSharedServiceEntity::class,
		ZbeAreaEntity::class,
		WidgetDataEntity::class,
		CalendarEntity::class,
		TimetableEntity::class,
		ObtatiaIncidenceEntity::class,
	],
	version = 5,
	autoMigrations = [
		AutoMigration(from = 1, to = 2),
		AutoMigration(from = 2, to = 3),
		AutoMigration(from = 3, to = 4),
	],

	)
/**
 * StopConverters applies to every entity and DAO in this database, not only to stops.
 */
@TypeConverters(StopConverters::class)
abstract class AppDatabase : RoomDatabase() {
	companion object {
		/**
		 * Volatile makes a write from one thread visible to the unlocked first check in
		 * getInstance on other threads.
		 */
		@Volatile
		private var INSTANCE: AppDatabase? = null
		
		fun getInstance(context: Context): AppDatabase {
			// Double-checked locking: the outer read skips the lock once the instance exists, and
			// the read inside the lock stops two threads that both saw null from each building a
			// database.
			return INSTANCE ?: synchronized(this) {
				INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
			}
		}
		
		private fun buildDatabase(context: Context): AppDatabase {
			// The builder receives the application context, so the singleton holds no reference to
			// the caller's own context.
			return Room.databaseBuilder(
				context.applicationContext,
				AppDatabase::class.java, "app_database"
			).addMigrations(MIGRATION_4_5).build()
		}
		
		/**
		 * Room validates the resulting schema after this runs, so the added columns must match the
		 * favorite entity's version 5 definition.
		 */
		val MIGRATION_4_5 = object : Migration(4, 5) {
			override fun migrate(database: SupportSQLiteDatabase) {
				
				database.execSQL(
					"ALTER TABLE `favorite` ADD COLUMN `order_index` INTEGER DEFAULT NULL"
				)
				database.execSQL(
					"ALTER TABLE `favorite` ADD COLUMN `order_section` INTEGER DEFAULT NULL"
				)
				
				// Provisional order equal to the id; the second pass below overwrites every row's
				// value.
				database.execSQL("UPDATE favorite SET order_index = favorite_id")
				
				// currentIndex is the next free section number; lastSectionNumber holds the single
				// section shared by Stop and Station, fixed the first time either type appears.
				var currentIndex = 0
				val sectionsMap = mutableMapOf<String, Int?>()
				var lastSectionNumber: Int? = null
				val cursor = database.query("SELECT * FROM `favorite`")
				
				while (cursor.moveToNext()) {
					val args = mutableListOf<Any>()
					
					val favoriteType = cursor.getString(cursor.getColumnIndex("favorite_type"))
					
					// Stops and stations share one section; every other type gets its own
					val sectionOrderIndex = sectionsMap[favoriteType] ?: run {
						val isStation = favoriteType == "Stop"
								|| favoriteType == "Station"
						
						if (isStation) {
							if (lastSectionNumber == null) {
								// The shared section takes the counter only once; later Stop or
								// Station rows reuse it without advancing it.
								lastSectionNumber = currentIndex
								currentIndex++
							}
							
							lastSectionNumber
						} else {
							// Postfix increment yields the old value. Example with row types A,
							// Stop, Station, A, B: A gets 0, Stop and Station both get 1, the
							// second A reuses 0 from sectionsMap, and B gets 2.
							currentIndex++
						}
					}
					sectionsMap[favoriteType] = sectionOrderIndex
					
					args.add(sectionOrderIndex)
					args.add(favoriteType)
					
					// Each row re-applies its type's section to all rows of that type, so repeated
					// types write the same value again.
					database.execSQL(
						"""
                            UPDATE favorite 
                            SET order_section = ?
                            WHERE favorite_type = ?
                        """,
						args.toTypedArray()
					)
				}
				cursor.close()
				
				// Walks rows in section order and numbers them 0, 1, 2 and onward, so order_index
				// becomes one running sequence with each section's rows contiguous.
				val queryFIds = database.query("SELECT * FROM `favorite` order by order_section")
				currentIndex = 0
				while (queryFIds.moveToNext()) {
					val args = mutableListOf<Any>()
					val favoriteId = queryFIds.getString(queryFIds.getColumnIndex("favorite_id"))
					args.add(currentIndex)
					args.add(favoriteId)
					
					database.execSQL(
						"""
                            UPDATE favorite
                            SET order_index = ?
                            WHERE favorite_id = ?
                        """,
						args.toTypedArray()
					)
					
					currentIndex++
				}
				queryFIds.close()
			}
		}
		
		
		
	}
	
	
	
	/**
	 * Room generates each accessor below; every return type must be a Room DAO.
	 */
	abstract fun lineDao(): LineDao
	abstract fun lineServiceDao(): LineServiceDao
	abstract fun lineStopCrossRefDao(): LineStopCrossRefDao
	abstract fun alertDao(): AlertDao
	abstract fun favoriteDao(): FavoriteDao
	abstract fun placeDao(): PlaceDao
	abstract fun gbfsDynamicSharedServiceDao(): GbfsDynamicSharedServiceDao
	abstract fun recentSearchRepository(): RecentSearchRepository
	abstract fun timetableDao(): TimetableDao
	abstract fun gbfsStaticSharedServiceDao():GbfsStaticSharedServiceDao
	abstract fun geoPointSharedServiceDao():GeoPointSharedServiceDao
	abstract fun serviceInfoRepository(): ServiceInfoRepository
	abstract fun stopRepository():StopRepository
	abstract fun alertedLineDao():AlertedLineDao
	abstract fun alertedStopsRepository(): AlertedStopsRepository
	abstract fun calendarDao(): CalendarDao
	abstract fun obtatiaIncidenceRepository(): ObtatiaIncidenceRepository
	abstract fun gbfsDynamicStaticSharedServiceDao(): GbfsDynamicStaticSharedServiceDao
	abstract fun favoriteAddressDao(): FavoriteAddressDao
	abstract fun widgetRepository(): WidgetRepository
	abstract fun zbeAreaRepository():ZbeAreaRepository
	abstract fun transportServiceDao():TransportServicesDao
	
	
}
