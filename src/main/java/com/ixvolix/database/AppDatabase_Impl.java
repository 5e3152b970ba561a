/*
 * Declares the app's Room database schema of 23 tables, creates and checks that schema when SQLite
 * opens the file, and hands out one data-access object per accessor method. Each accessor builds
 * its object on the first call, using a double check on a volatile field and a lock on this
 * instance, and passes this database to the object's constructor. createOpenHelper wraps a
 * RoomOpenHelper delegate whose callbacks create, drop, open and validate the tables at schema
 * version 5. The same 23 table names recur in the invalidation tracker, clearAllTables,
 * createAllTables, dropAllTables and onValidateSchema, so a table that is added or renamed must
 * change in all five. The last overrides report the migrations and the type-converter requirements
 * to Room.
 */
package com.ixvolix.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.crossref.LineStopCrossRefDao;
import app.crossref.LineStopCrossRefDaoImpl;
import app.data.obtatia.ObtatiaIncidenceDaoImpl;
import app.data.obtatia.ObtatiaIncidenceRepository;
import app.callbacks.ResultCallback;
import app.lines.AlertedLineDao;
import app.lines.LineAlertCrossRefDao;
import app.lines.LineDao;
import app.lines.LineDaoImpl;
import app.lines.LineServiceDao;
import app.lines.LineServiceDaoImpl;
import app.places.PlaceDao;
import app.places.PlaceDaoImpl;
import app.places.favorite.FavoriteAddressDao;
import app.places.favorite.FavoriteAddressDaoImpl;
import app.recentsearch.dao.RecentSearchDao;
import app.recentsearch.dao.RecentSearchRepository;
import app.repository.VersionMigration;
import app.service.ServiceInfoDaoImpl;
import app.service.ServiceInfoRepository;
import app.transport.stops2.AlertedStopsRepository;
import app.transport.stops2.StopAlertDaoImpl;
import app.transport.stops2.StopDaoImpl;
import app.transport.stops2.StopRepository;
import app.widget2.WidgetDataDaoImpl;
import app.widget2.WidgetRepository;
import app.zbe.ZbeAreaDaoImpl;
import app.zbe.ZbeAreaRepository;

import com.ixvolix.database.alerts.AlertDao;
import com.ixvolix.database.alerts.AlertDaoImpl;
import com.ixvolix.database.calendar.CalendarDao;
import com.ixvolix.database.calendar.CalendarDaoImpl;
import com.ixvolix.database.favorite.FavoriteDao;
import com.ixvolix.database.favorite.FavoriteDatabase;
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao;
import com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceDao2;
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao;
import com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceDao2;
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao;
import com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceDao2;
import com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceDao;
import com.ixvolix.database.geopointsharedservice.GeopointSharedService;
import com.ixvolix.database.timetable.TimetableDao;
import com.ixvolix.database.timetable.TimetableDaoImpl;
import com.ixvolix.database.transportservice.TransportServicesDao;
import com.ixvolix.database.transportservice.TransportServicesDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every lazy accessor below locks on this same object. Two first calls to different accessors
 * therefore never construct at the same time, though one may briefly wait for the other.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Field names do not follow the types they hold. For example, stopDao holds the LineDaoImpl
   * returned by getObtatiaIncidenceDao, and lineDao holds the FavoriteAddressDaoImpl. Pair each
   * field with its accessor by reading the code, not the name. Every field is volatile because the
   * accessors read it outside the lock.
   */
  public volatile LineDaoImpl stopDao;

  public volatile ObtatiaIncidenceDaoImpl placeDao;

  /**
   * Filled only by zbeAreaRepository(), and null until that first call.
   */
  public volatile ZbeAreaDaoImpl zbeAreaDao;

  /**
   * Filled only by gbfsStaticSharedServiceDao(), which stores a GbfsStaticSharedServiceDao2 built
   * with this database.
   */
  public volatile GbfsStaticSharedServiceDao2 gbfsStaticSharedServiceDao;

  /**
   * Filled only by gbfsDynamicStaticSharedServiceDao() with a GbfsDynamicStaticSharedServiceDao2.
   */
  public volatile GbfsDynamicStaticSharedServiceDao2 gbfsDynamicStaticSharedServiceDao;

  /**
   * Filled only by gbfsDynamicSharedServiceDao() with a GbfsDynamicSharedServiceDao2.
   */
  public volatile GbfsDynamicSharedServiceDao2 gbfsDynamicSharedServiceDao;

  /**
   * Filled only by geoPointSharedServiceDao(), which stores a GeopointSharedService and returns it
   * as a GeoPointSharedServiceDao.
   */
  public volatile GeopointSharedService geoPointSharedServiceDao;

  /**
   * Written and read only by favoriteAddressDao(). Nothing in this class touches it from
   * lineDao().
   */
  public volatile FavoriteAddressDaoImpl lineDao;

  public volatile PlaceDaoImpl obtatiaIncidenceDao;

  /**
   * Holds the LineServiceDaoImpl that lineServiceDao() creates. No accessor here stores anything
   * else in it.
   */
  public volatile LineServiceDaoImpl gbfsRepositoryDao;

  /**
   * Holds the RecentSearchDao that recentSearchRepository() creates and returns as a
   * RecentSearchRepository.
   */
  public volatile RecentSearchDao stopAlertDao;

  /**
   * Holds the LineStopCrossRefDaoImpl that lineStopCrossRefDao() creates.
   */
  public volatile LineStopCrossRefDaoImpl serviceInfoDao;

  /**
   * Filled only by alertDao() with an AlertDaoImpl.
   */
  public volatile AlertDaoImpl alertDao;

  /**
   * Holds the LineAlertCrossRefDao that alertedLineDao() creates and returns as an AlertedLineDao.
   */
  public volatile LineAlertCrossRefDao lineAlertDao;

  /**
   * Filled only by widgetRepository() with a WidgetDataDaoImpl.
   */
  public volatile WidgetDataDaoImpl widgetDataDao;

  /**
   * Holds the FavoriteDatabase instance that favoriteDao() creates and returns as a FavoriteDao.
   */
  public volatile FavoriteDatabase favoriteDao;

  /**
   * Filled only by calendarDao() with a CalendarDaoImpl.
   */
  public volatile CalendarDaoImpl calendarDao;

  /**
   * Holds the StopAlertDaoImpl that alertedStopsRepository() creates and returns as an
   * AlertedStopsRepository.
   */
  public volatile StopAlertDaoImpl textDao;

  /**
   * Filled only by transportServiceDao() with a TransportServicesDaoImpl.
   */
  public volatile TransportServicesDaoImpl transportServiceDao;

  /**
   * Holds the ServiceInfoDaoImpl that serviceInfoRepository() creates.
   */
  public volatile ServiceInfoDaoImpl recentSearchDao;

  /**
   * Filled only by timetableDao() with a TimetableDaoImpl.
   */
  public volatile TimetableDaoImpl timetableDao;

  /**
   * Holds the StopDaoImpl that stopRepository() creates and returns as a StopRepository.
   */
  public volatile StopDaoImpl transportServiceHelper;

  /**
   * Returns the LineDaoImpl kept in stopDao. Like every accessor here, it first reads the volatile
   * field without locking. Only while the field is still null does it enter synchronized(this),
   * check again and construct. After that, each call costs one volatile read and takes no lock.
   */
  @Override
  public LineDao lineDao() {
    // A non-null value seen here is a fully built object. The field is volatile and is written
    // only after the constructor returns, so another thread cannot see the reference before the
    // object's own fields are set.
    if (stopDao != null) {
      return stopDao;
    } else {
      // The lock is this database object, the same monitor every other accessor uses for its first
      // construction.
      synchronized(this) {
        // This second check is needed because two threads can both pass the null test above. The
        // thread that gets the lock second finds the first thread's instance here and reuses it
        // instead of building a second one.
        if(stopDao == null) {
          // The DAO gets this database as its only constructor argument.
          stopDao = new LineDaoImpl(this);
        }
        return stopDao;
      }
    }
  }

  /**
   * Returns the ObtatiaIncidenceDaoImpl cached in placeDao, built on first use under the shared
   * lock.
   */
  @Override
  public ObtatiaIncidenceRepository obtatiaIncidenceRepository() {
    if (placeDao != null) {
      return placeDao;
    } else {
      synchronized(this) {
        if(placeDao == null) {
          placeDao = new ObtatiaIncidenceDaoImpl(this);
        }
        return placeDao;
      }
    }
  }

  /**
   * Returns the PlaceDaoImpl cached in the field named obtatiaIncidenceDao, built on first use.
   */
  @Override
  public PlaceDao placeDao() {
    if (obtatiaIncidenceDao != null) {
      return obtatiaIncidenceDao;
    } else {
      synchronized(this) {
        if(obtatiaIncidenceDao == null) {
          obtatiaIncidenceDao = new PlaceDaoImpl(this);
        }
        return obtatiaIncidenceDao;
      }
    }
  }

  /**
   * Returns the RecentSearchDao cached in the field named stopAlertDao. On the first call it
   * builds one under the shared lock.
   */
  @Override
  public RecentSearchRepository recentSearchRepository() {
    if (stopAlertDao != null) {
      return stopAlertDao;
    } else {
      synchronized(this) {
        if(stopAlertDao == null) {
          stopAlertDao = new RecentSearchDao(this);
        }
        return stopAlertDao;
      }
    }
  }

  /**
   * Returns the ServiceInfoDaoImpl cached in the field named recentSearchDao. On the first call it
   * builds one under the shared lock.
   */
  @Override
  public ServiceInfoRepository serviceInfoRepository() {
    if (recentSearchDao != null) {
      return recentSearchDao;
    } else {
      synchronized(this) {
        if(recentSearchDao == null) {
          recentSearchDao = new ServiceInfoDaoImpl(this);
        }
        return recentSearchDao;
      }
    }
  }

  /**
   * Returns the StopAlertDaoImpl cached in textDao, built once under the lock on this database.
   */
  @Override
  public AlertedStopsRepository alertedStopsRepository() {
    if (textDao != null) {
      return textDao;
    } else {
      synchronized(this) {
        if(textDao == null) {
          textDao = new StopAlertDaoImpl(this);
        }
        return textDao;
      }
    }
  }

  /**
   * Returns the StopDaoImpl cached in transportServiceHelper, built once under the lock on this
   * database.
   */
  @Override
  public StopRepository stopRepository() {
    if (transportServiceHelper != null) {
      return transportServiceHelper;
    } else {
      synchronized(this) {
        if(transportServiceHelper == null) {
          transportServiceHelper = new StopDaoImpl(this);
        }
        return transportServiceHelper;
      }
    }
  }

  /**
   * The field has the same name as this method. Inside the class the bare name timetableDao refers
   * to the field, so these lines read and write the cache and do not call the method again.
   */
  @Override
  public TimetableDao timetableDao() {
    if (timetableDao != null) {
      return timetableDao;
    } else {
      synchronized(this) {
        if(timetableDao == null) {
          timetableDao = new TimetableDaoImpl(this);
        }
        return timetableDao;
      }
    }
  }

  /**
   * As in timetableDao(), the bare name here is the cached field, not a recursive call to this
   * method.
   */
  @Override
  public TransportServicesDao transportServiceDao() {
    if (transportServiceDao != null) {
      return transportServiceDao;
    } else {
      synchronized(this) {
        if(transportServiceDao == null) {
          transportServiceDao = new TransportServicesDaoImpl(this);
        }
        return transportServiceDao;
      }
    }
  }

  /**
   * Returns the WidgetDataDaoImpl cached in widgetDataDao, built once under the lock on this
   * database.
   */
  @Override
  public WidgetRepository widgetRepository() {
    if (widgetDataDao != null) {
      return widgetDataDao;
    } else {
      synchronized(this) {
        if(widgetDataDao == null) {
          widgetDataDao = new WidgetDataDaoImpl(this);
        }
        return widgetDataDao;
      }
    }
  }

  /**
   * Returns the ZbeAreaDaoImpl cached in zbeAreaDao, built once under the lock on this database.
   */
  @Override
  public ZbeAreaRepository zbeAreaRepository() {
    if (zbeAreaDao != null) {
      return zbeAreaDao;
    } else {
      synchronized(this) {
        if(zbeAreaDao == null) {
          zbeAreaDao = new ZbeAreaDaoImpl(this);
        }
        return zbeAreaDao;
      }
    }
  }

  /**
   * Builds the tracker Room uses to tell observers which tables a write has changed. It can report
   * changes only for the table names given here.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table is mapped onto another table and no view is declared.
    // Each name below therefore stands only for itself.
    final HashMap dependenciesByDao = new HashMap<>(0);
    final HashMap viewTables = new HashMap<>(0);
    // These names match the 23 tables in createAllTables. The tracker prepares its change tracking
    // for them when onOpen initializes it on the open connection.
    return new InvalidationTracker(this, dependenciesByDao, viewTables, "stops","text","favorite_address","lines","line_services","alert","LineStopCrossRef","StopAlertCrossRef","favorite","transport_services","service_info","recent_searches","places","LineAlertCrossRef","gbfs_static_shared_service","gbfs_dynamic_static_shared_service","gbfs_dynamic_shared_service","geo_point_shared_service","zbe_areas","widget_data","calendar","timetable","obtatia_incidence_entity");
  }

  /**
   * Deletes every row of every table in one transaction, then checkpoints the log and, outside a
   * transaction, compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless Room was configured to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Opens the writable connection or reuses the open one. Every DELETE, the checkpoint and
    // VACUUM below all run on this one handle.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through RoomDatabase rather than straight to _db, so Room's
      // invalidation tracking sees the deletes and can notify observers once the transaction ends.
      super.beginTransaction();
      // The delete order does not matter. onValidateSchema expects no foreign keys on any table,
      // so no table's rows can block a delete in another table.
      _db.execSQL("DELETE FROM `stops`");
      _db.execSQL("DELETE FROM `text`");
      _db.execSQL("DELETE FROM `favorite_address`");
      _db.execSQL("DELETE FROM `lines`");
      _db.execSQL("DELETE FROM `line_services`");
      _db.execSQL("DELETE FROM `alert`");
      _db.execSQL("DELETE FROM `LineStopCrossRef`");
      _db.execSQL("DELETE FROM `StopAlertCrossRef`");
      _db.execSQL("DELETE FROM `favorite`");
      _db.execSQL("DELETE FROM `transport_services`");
      _db.execSQL("DELETE FROM `service_info`");
      _db.execSQL("DELETE FROM `recent_searches`");
      _db.execSQL("DELETE FROM `places`");
      _db.execSQL("DELETE FROM `LineAlertCrossRef`");
      _db.execSQL("DELETE FROM `gbfs_static_shared_service`");
      _db.execSQL("DELETE FROM `gbfs_dynamic_static_shared_service`");
      _db.execSQL("DELETE FROM `gbfs_dynamic_shared_service`");
      _db.execSQL("DELETE FROM `geo_point_shared_service`");
      _db.execSQL("DELETE FROM `zbe_areas`");
      _db.execSQL("DELETE FROM `widget_data`");
      _db.execSQL("DELETE FROM `calendar`");
      _db.execSQL("DELETE FROM `timetable`");
      _db.execSQL("DELETE FROM `obtatia_incidence_entity`");
      // This line is reached only if every DELETE succeeded. If any DELETE throws, endTransaction
      // rolls back and all 23 tables keep their rows.
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction is closed even when a DELETE throws. The checkpoint
      // and VACUUM also run in that case.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. If the caller had its own transaction open
      // around this call, the transaction ended above was only nested, so compaction is skipped
      // rather than failing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is returned. It does not
        // reset sqlite_sequence, so AUTOINCREMENT ids carry on from their old maximum.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the SQLite open helper. A RoomOpenHelper wraps the schema callbacks below and is passed
   * as the callback to the helper factory taken from the configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // 5 is the schema version. When the file has another version, Room runs migrations and then
    // onValidateSchema, or, on the destructive path, runs dropAllTables followed by
    // createAllTables.
    final RoomOpenHelper openDelegate = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Creates every table and records the schema identity hash.
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so a table that already exists keeps its definition
        // and its rows. Each column list must agree with the matching block in onValidateSchema,
        // or a migrated database that uses these statements fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stops` (`stopId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `code` TEXT NOT NULL, `slug` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `clean_name` TEXT NOT NULL, `transport_type` TEXT NOT NULL, `connections` TEXT NOT NULL, `wheel_adapted` INTEGER, `stop_type` TEXT NOT NULL, `has_real_time` INTEGER NOT NULL, `accesses` TEXT NOT NULL, `line_schedules` TEXT NOT NULL, `is_labelable` INTEGER NOT NULL, PRIMARY KEY(`stopId`))");
        // text has an INTEGER primary key id and three required TEXT columns, es, ca and en.
        db.execSQL("CREATE TABLE IF NOT EXISTS `text` (`id` INTEGER NOT NULL, `es` TEXT NOT NULL, `ca` TEXT NOT NULL, `en` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // favorite_address is one of eight tables with an AUTOINCREMENT id; the others are
        // line_services, favorite, transport_services, recent_searches, zbe_areas, calendar and
        // timetable. For example, after clearAllTables empties favorite, the next insert still
        // gets an id above the old maximum, because DELETE leaves sqlite_sequence in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` INTEGER NOT NULL, `address` TEXT NOT NULL, `my_places_position` INTEGER, `is_local` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `lines` (`lineId` TEXT NOT NULL, `serverLineId` TEXT NOT NULL, `name` TEXT NOT NULL, `clean_name` TEXT NOT NULL, `short_name` TEXT NOT NULL, `slug` TEXT NOT NULL, `transport_type` TEXT NOT NULL, `transport_icon` TEXT NOT NULL, `icon_shape` TEXT NOT NULL, `line_icon` TEXT, `line_color` INTEGER NOT NULL, `line_text_color` INTEGER NOT NULL, `description` TEXT NOT NULL, `sorted_stops` TEXT NOT NULL, `more_data_url` TEXT NOT NULL, PRIMARY KEY(`lineId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `line_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lineId` TEXT NOT NULL, `trip_ids` TEXT NOT NULL, `stop_ids` TEXT NOT NULL, `trip_headsign` TEXT NOT NULL, `direction_id` INTEGER NOT NULL, `services_info_ids` TEXT NOT NULL, `shape_id` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `alert` (`alertId` TEXT NOT NULL, `cities` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `type` TEXT NOT NULL, `transport_type` TEXT NOT NULL, `seen` INTEGER NOT NULL, `title_english` TEXT NOT NULL, `title_catalan` TEXT NOT NULL, `title_spanish` TEXT NOT NULL, `description_english` TEXT NOT NULL, `description_catalan` TEXT NOT NULL, `description_spanish` TEXT NOT NULL, `url_english` TEXT NOT NULL, `url_catalan` TEXT NOT NULL, `url_spanish` TEXT NOT NULL, PRIMARY KEY(`alertId`))");
        // The primary key is the stopId and lineId pair, so each pair can appear only once.
        // Inserting the same pair again violates the key, and the DAO's insert statement decides
        // the outcome.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LineStopCrossRef` (`stopId` TEXT NOT NULL, `lineId` TEXT NOT NULL, PRIMARY KEY(`stopId`, `lineId`))");
        // Like LineStopCrossRef, this table uses its two columns together as the primary key, so
        // each stopId and alertId pair appears once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `StopAlertCrossRef` (`stopId` TEXT NOT NULL, `alertId` TEXT NOT NULL, PRIMARY KEY(`stopId`, `alertId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`favorite_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favorite_item_id` TEXT NOT NULL, `favorite_type` TEXT NOT NULL, `label` TEXT, `is_local` INTEGER NOT NULL, `order_index` INTEGER, `order_section` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `transport_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `slug` TEXT NOT NULL, `service_type` TEXT NOT NULL, `service_options` TEXT NOT NULL, `web_url` TEXT, `android_link` TEXT, `light_color` INTEGER, `dark_color` INTEGER, `parent_id` INTEGER, `data_url` TEXT, `last_fetch` INTEGER, `last_static_data_fetch` INTEGER, `name_english` TEXT NOT NULL, `name_catalan` TEXT NOT NULL, `name_spanish` TEXT NOT NULL, `description_english` TEXT NOT NULL, `description_catalan` TEXT NOT NULL, `description_spanish` TEXT NOT NULL, `icon_light_id` TEXT, `icon_light_type` TEXT, `icon_dark_id` TEXT, `icon_dark_type` TEXT, `logo_light_id` TEXT, `logo_light_type` TEXT, `logo_dark_id` TEXT, `logo_dark_type` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `service_info` (`serviceId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `description` TEXT NOT NULL, `timetable` TEXT NOT NULL, `timetableDescription` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`search_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_item_id` TEXT NOT NULL, `search_type` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `search_time` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `places` (`place_id` TEXT NOT NULL, `name` TEXT, `address` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `is_local` INTEGER NOT NULL, PRIMARY KEY(`place_id`))");
        // lineId and alertId together form the key, so one alert can link to many lines and the
        // reverse, but each link exists once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `LineAlertCrossRef` (`lineId` TEXT NOT NULL, `alertId` TEXT NOT NULL, PRIMARY KEY(`lineId`, `alertId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gbfs_static_shared_service` (`id` TEXT NOT NULL, `serverId` TEXT NOT NULL, `address` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gbfs_dynamic_static_shared_service` (`id` TEXT NOT NULL, `bikes_available` INTEGER NOT NULL, `docks_available` INTEGER NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gbfs_dynamic_shared_service` (`id` TEXT NOT NULL, `serverId` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `battery` INTEGER, `current_range_meters` INTEGER, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `geo_point_shared_service` (`id` TEXT NOT NULL, `serverId` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `capacity` TEXT NOT NULL, `type` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `zbe_areas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ambit` TEXT NOT NULL, `coordinates` TEXT NOT NULL)");
        // widget_data keys on app_widget_id plus stop_id. One widget id can hold several stops,
        // each of them once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `widget_data` (`app_widget_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `lines_with_directions` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`app_widget_id`, `stop_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `calendar` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `line_id` TEXT NOT NULL, `service_id` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `timetable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT NOT NULL, `service_id` TEXT NOT NULL, `line_id` TEXT NOT NULL, `stop_id` TEXT NOT NULL, `timetable` TEXT NOT NULL, `trip_headsign` TEXT NOT NULL, `slug` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `obtatia_incidence_entity` (`id` INTEGER NOT NULL, `catalan` TEXT NOT NULL, `spanish` TEXT NOT NULL, `english` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash that Room compares against the expected hash
        // on each open, and a mismatch stops the open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row that has this id instead of adding a second row, so
        // running createAllTables again is harmless. The hash string is the same one passed to
        // RoomOpenHelper below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d406295baf340c6dc2d36353b44edb6')");
      }

      // Room calls this when it rebuilds the database destructively. It drops the same 23 tables
      // and then lets each registered callback react.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `stops`");
        db.execSQL("DROP TABLE IF EXISTS `text`");
        db.execSQL("DROP TABLE IF EXISTS `favorite_address`");
        db.execSQL("DROP TABLE IF EXISTS `lines`");
        db.execSQL("DROP TABLE IF EXISTS `line_services`");
        db.execSQL("DROP TABLE IF EXISTS `alert`");
        db.execSQL("DROP TABLE IF EXISTS `LineStopCrossRef`");
        db.execSQL("DROP TABLE IF EXISTS `StopAlertCrossRef`");
        db.execSQL("DROP TABLE IF EXISTS `favorite`");
        db.execSQL("DROP TABLE IF EXISTS `transport_services`");
        db.execSQL("DROP TABLE IF EXISTS `service_info`");
        db.execSQL("DROP TABLE IF EXISTS `recent_searches`");
        db.execSQL("DROP TABLE IF EXISTS `places`");
        db.execSQL("DROP TABLE IF EXISTS `LineAlertCrossRef`");
        db.execSQL("DROP TABLE IF EXISTS `gbfs_static_shared_service`");
        db.execSQL("DROP TABLE IF EXISTS `gbfs_dynamic_static_shared_service`");
        db.execSQL("DROP TABLE IF EXISTS `gbfs_dynamic_shared_service`");
        db.execSQL("DROP TABLE IF EXISTS `geo_point_shared_service`");
        db.execSQL("DROP TABLE IF EXISTS `zbe_areas`");
        db.execSQL("DROP TABLE IF EXISTS `widget_data`");
        db.execSQL("DROP TABLE IF EXISTS `calendar`");
        db.execSQL("DROP TABLE IF EXISTS `timetable`");
        db.execSQL("DROP TABLE IF EXISTS `obtatia_incidence_entity`");
        // mCallbacks is copied into a local variable so the null check and the loop see the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks run after every DROP and before Room calls createAllTables, so at that
            // point they see a schema with none of these tables.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, so the callbacks it forwards to find every table
      // already in place.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The open handle is stored first, then the invalidation tracker is initialized on it,
        // then the callbacks run. A callback that queries through this database therefore finds
        // the tracker ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Drops FTS sync triggers before any migration runs, so a migration can change tables
      // without those triggers firing.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: no extra step follows a migration here.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Compares each table's expected schema with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // This is the column map for stops, keyed by column name. Because TableInfo compares maps,
        // column order in the file does not matter, only each column's name and properties. The
        // same steps repeat below for every table.
        final HashMap<String, TableInfo.Column> _columnsStops = new HashMap<String, TableInfo.Column>(16);
        // The column arguments are name, declared type, the NOT NULL flag, the column's 1-based
        // position in the primary key (0 when it is not a key column) and the default value.
        // stopId is the only key column of stops, hence 1.
        _columnsStops.put("stopId", new TableInfo.Column("stopId", "TEXT", true, 1, null, 1));
        _columnsStops.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
        _columnsStops.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsStops.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        _columnsStops.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsStops.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsStops.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsStops.put("clean_name", new TableInfo.Column("clean_name", "TEXT", true, 0, null, 1));
        _columnsStops.put("transport_type", new TableInfo.Column("transport_type", "TEXT", true, 0, null, 1));
        _columnsStops.put("connections", new TableInfo.Column("connections", "TEXT", true, 0, null, 1));
        // wheel_adapted passes false because its DDL has no NOT NULL, and it is the only nullable
        // column of stops. For example, if a migration created it as INTEGER NOT NULL, the
        // comparison fails and the result names stops with both definitions.
        _columnsStops.put("wheel_adapted", new TableInfo.Column("wheel_adapted", "INTEGER", false, 0, null, 1));
        _columnsStops.put("stop_type", new TableInfo.Column("stop_type", "TEXT", true, 0, null, 1));
        _columnsStops.put("has_real_time", new TableInfo.Column("has_real_time", "INTEGER", true, 0, null, 1));
        _columnsStops.put("accesses", new TableInfo.Column("accesses", "TEXT", true, 0, null, 1));
        _columnsStops.put("line_schedules", new TableInfo.Column("line_schedules", "TEXT", true, 0, null, 1));
        _columnsStops.put("is_labelable", new TableInfo.Column("is_labelable", "INTEGER", true, 0, null, 1));
        // Both sets are empty. An extra index or foreign key found on the file's table therefore
        // makes the comparison fail.
        final HashSet _foreignKeysStops = new HashSet<>(0);
        final HashSet _indicesStops = new HashSet<>(0);
        final TableInfo _infoStops = new TableInfo("stops", _columnsStops, _foreignKeysStops, _indicesStops);
        // Reads the actual columns, foreign keys and indices of stops from the open file. A table
        // that does not exist reads back with no columns and fails the comparison.
        final TableInfo _existingStops = TableInfo.read(db, "stops");
        if (!_infoStops.equals(_existingStops)) {
          // Validation stops at the first mismatch and checks no later table. Room then refuses
          // the database and reports this text, which names the table and its entity class.
          return new RoomOpenHelper.ValidationResult(false, "stops(app.transport.stops2.StopEntity).\n"
                  + " Expected:\n" + _infoStops + "\n"
                  + " Found:\n" + _existingStops);
        }
        // All four columns of text are NOT NULL, with id as the single key column.
        final HashMap<String, TableInfo.Column> _columnsText = new HashMap<String, TableInfo.Column>(4);
        _columnsText.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsText.put("es", new TableInfo.Column("es", "TEXT", true, 0, null, 1));
        _columnsText.put("ca", new TableInfo.Column("ca", "TEXT", true, 0, null, 1));
        _columnsText.put("en", new TableInfo.Column("en", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysText = new HashSet<>(0);
        final HashSet _indicesText = new HashSet<>(0);
        final TableInfo _infoText = new TableInfo("text", _columnsText, _foreignKeysText, _indicesText);
        final TableInfo _existingText = TableInfo.read(db, "text");
        if (!_infoText.equals(_existingText)) {
          return new RoomOpenHelper.ValidationResult(false, "text(com.ixvolix.database.text.TextEntity).\n"
                  + " Expected:\n" + _infoText + "\n"
                  + " Found:\n" + _existingText);
        }
        // In favorite_address, latitude, longitude and my_places_position are the nullable
        // columns. The other six columns are required.
        final HashMap<String, TableInfo.Column> _columnsFavoriteAddress = new HashMap<String, TableInfo.Column>(9);
        _columnsFavoriteAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsFavoriteAddress.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsFavoriteAddress.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsFavoriteAddress.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFavoriteAddress.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
        _columnsFavoriteAddress.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAddress.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsFavoriteAddress.put("my_places_position", new TableInfo.Column("my_places_position", "INTEGER", false, 0, null, 1));
        _columnsFavoriteAddress.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFavoriteAddress = new HashSet<>(0);
        final HashSet _indicesFavoriteAddress = new HashSet<>(0);
        final TableInfo _infoFavoriteAddress = new TableInfo("favorite_address", _columnsFavoriteAddress, _foreignKeysFavoriteAddress, _indicesFavoriteAddress);
        final TableInfo _existingFavoriteAddress = TableInfo.read(db, "favorite_address");
        if (!_infoFavoriteAddress.equals(_existingFavoriteAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_address(app.places.favorite.FavoriteAddressEntity).\n"
                  + " Expected:\n" + _infoFavoriteAddress + "\n"
                  + " Found:\n" + _existingFavoriteAddress);
        }
        // line_icon is the only nullable column of lines. line_color and line_text_color are
        // required INTEGER columns.
        final HashMap<String, TableInfo.Column> _columnsLines = new HashMap<String, TableInfo.Column>(15);
        _columnsLines.put("lineId", new TableInfo.Column("lineId", "TEXT", true, 1, null, 1));
        _columnsLines.put("serverLineId", new TableInfo.Column("serverLineId", "TEXT", true, 0, null, 1));
        _columnsLines.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLines.put("clean_name", new TableInfo.Column("clean_name", "TEXT", true, 0, null, 1));
        _columnsLines.put("short_name", new TableInfo.Column("short_name", "TEXT", true, 0, null, 1));
        _columnsLines.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        _columnsLines.put("transport_type", new TableInfo.Column("transport_type", "TEXT", true, 0, null, 1));
        _columnsLines.put("transport_icon", new TableInfo.Column("transport_icon", "TEXT", true, 0, null, 1));
        _columnsLines.put("icon_shape", new TableInfo.Column("icon_shape", "TEXT", true, 0, null, 1));
        _columnsLines.put("line_icon", new TableInfo.Column("line_icon", "TEXT", false, 0, null, 1));
        _columnsLines.put("line_color", new TableInfo.Column("line_color", "INTEGER", true, 0, null, 1));
        _columnsLines.put("line_text_color", new TableInfo.Column("line_text_color", "INTEGER", true, 0, null, 1));
        _columnsLines.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsLines.put("sorted_stops", new TableInfo.Column("sorted_stops", "TEXT", true, 0, null, 1));
        _columnsLines.put("more_data_url", new TableInfo.Column("more_data_url", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysLines = new HashSet<>(0);
        final HashSet _indicesLines = new HashSet<>(0);
        final TableInfo _infoLines = new TableInfo("lines", _columnsLines, _foreignKeysLines, _indicesLines);
        final TableInfo _existingLines = TableInfo.read(db, "lines");
        if (!_infoLines.equals(_existingLines)) {
          return new RoomOpenHelper.ValidationResult(false, "lines(app.lines.LineEntity).\n"
                  + " Expected:\n" + _infoLines + "\n"
                  + " Found:\n" + _existingLines);
        }
        // All eight columns of line_services are required, and only id is in the key.
        final HashMap<String, TableInfo.Column> _columnsLineServices = new HashMap<String, TableInfo.Column>(8);
        _columnsLineServices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsLineServices.put("lineId", new TableInfo.Column("lineId", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("trip_ids", new TableInfo.Column("trip_ids", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("stop_ids", new TableInfo.Column("stop_ids", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("trip_headsign", new TableInfo.Column("trip_headsign", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("direction_id", new TableInfo.Column("direction_id", "INTEGER", true, 0, null, 1));
        _columnsLineServices.put("services_info_ids", new TableInfo.Column("services_info_ids", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("shape_id", new TableInfo.Column("shape_id", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysLineServices = new HashSet<>(0);
        final HashSet _indicesLineServices = new HashSet<>(0);
        final TableInfo _infoLineServices = new TableInfo("line_services", _columnsLineServices, _foreignKeysLineServices, _indicesLineServices);
        final TableInfo _existingLineServices = TableInfo.read(db, "line_services");
        if (!_infoLineServices.equals(_existingLineServices)) {
          return new RoomOpenHelper.ValidationResult(false, "line_services(app.lines.LineServiceEntity).\n"
                  + " Expected:\n" + _infoLineServices + "\n"
                  + " Found:\n" + _existingLineServices);
        }
        // endDate is the only nullable column of alert, so an alert may have no end date while
        // startDate is always present.
        final HashMap<String, TableInfo.Column> _columnsAlert = new HashMap<String, TableInfo.Column>(16);
        _columnsAlert.put("alertId", new TableInfo.Column("alertId", "TEXT", true, 1, null, 1));
        _columnsAlert.put("cities", new TableInfo.Column("cities", "TEXT", true, 0, null, 1));
        _columnsAlert.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, 1));
        _columnsAlert.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
        _columnsAlert.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsAlert.put("transport_type", new TableInfo.Column("transport_type", "TEXT", true, 0, null, 1));
        _columnsAlert.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
        _columnsAlert.put("title_english", new TableInfo.Column("title_english", "TEXT", true, 0, null, 1));
        _columnsAlert.put("title_catalan", new TableInfo.Column("title_catalan", "TEXT", true, 0, null, 1));
        _columnsAlert.put("title_spanish", new TableInfo.Column("title_spanish", "TEXT", true, 0, null, 1));
        _columnsAlert.put("description_english", new TableInfo.Column("description_english", "TEXT", true, 0, null, 1));
        _columnsAlert.put("description_catalan", new TableInfo.Column("description_catalan", "TEXT", true, 0, null, 1));
        _columnsAlert.put("description_spanish", new TableInfo.Column("description_spanish", "TEXT", true, 0, null, 1));
        _columnsAlert.put("url_english", new TableInfo.Column("url_english", "TEXT", true, 0, null, 1));
        _columnsAlert.put("url_catalan", new TableInfo.Column("url_catalan", "TEXT", true, 0, null, 1));
        _columnsAlert.put("url_spanish", new TableInfo.Column("url_spanish", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysAlert = new HashSet<>(0);
        final HashSet _indicesAlert = new HashSet<>(0);
        final TableInfo _infoAlert = new TableInfo("alert", _columnsAlert, _foreignKeysAlert, _indicesAlert);
        final TableInfo _existingAlert = TableInfo.read(db, "alert");
        if (!_infoAlert.equals(_existingAlert)) {
          return new RoomOpenHelper.ValidationResult(false, "alert(app.alerts.AlertEntity).\n"
                  + " Expected:\n" + _infoAlert + "\n"
                  + " Found:\n" + _existingAlert);
        }
        // Two columns with key positions 1 and 2 mirror PRIMARY KEY(stopId, lineId).
        final HashMap<String, TableInfo.Column> _columnsLineStopCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsLineStopCrossRef.put("stopId", new TableInfo.Column("stopId", "TEXT", true, 1, null, 1));
        // lineId has position 2 because it comes second in the key. Swapping the positions would
        // fail against a file that createAllTables built.
        _columnsLineStopCrossRef.put("lineId", new TableInfo.Column("lineId", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysLineStopCrossRef = new HashSet<>(0);
        final HashSet _indicesLineStopCrossRef = new HashSet<>(0);
        final TableInfo _infoLineStopCrossRef = new TableInfo("LineStopCrossRef", _columnsLineStopCrossRef, _foreignKeysLineStopCrossRef, _indicesLineStopCrossRef);
        final TableInfo _existingLineStopCrossRef = TableInfo.read(db, "LineStopCrossRef");
        if (!_infoLineStopCrossRef.equals(_existingLineStopCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "LineStopCrossRef(app.crossref.LineStopCrossRef).\n"
                  + " Expected:\n" + _infoLineStopCrossRef + "\n"
                  + " Found:\n" + _existingLineStopCrossRef);
        }
        final HashMap<String, TableInfo.Column> _columnsStopAlertCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsStopAlertCrossRef.put("stopId", new TableInfo.Column("stopId", "TEXT", true, 1, null, 1));
        _columnsStopAlertCrossRef.put("alertId", new TableInfo.Column("alertId", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysStopAlertCrossRef = new HashSet<>(0);
        final HashSet _indicesStopAlertCrossRef = new HashSet<>(0);
        final TableInfo _infoStopAlertCrossRef = new TableInfo("StopAlertCrossRef", _columnsStopAlertCrossRef, _foreignKeysStopAlertCrossRef, _indicesStopAlertCrossRef);
        // A StopAlertCrossRef table whose key order differs from stopId then alertId reads back
        // with different positions and fails here.
        final TableInfo _existingStopAlertCrossRef = TableInfo.read(db, "StopAlertCrossRef");
        if (!_infoStopAlertCrossRef.equals(_existingStopAlertCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "StopAlertCrossRef(app.crossref.StopAlertCrossRef).\n"
                  + " Expected:\n" + _infoStopAlertCrossRef + "\n"
                  + " Found:\n" + _existingStopAlertCrossRef);
        }
        // favorite has three nullable columns, label, order_index and order_section. Its four
        // other columns are required.
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(7);
        _columnsFavorite.put("favorite_id", new TableInfo.Column("favorite_id", "INTEGER", true, 1, null, 1));
        _columnsFavorite.put("favorite_item_id", new TableInfo.Column("favorite_item_id", "TEXT", true, 0, null, 1));
        _columnsFavorite.put("favorite_type", new TableInfo.Column("favorite_type", "TEXT", true, 0, null, 1));
        _columnsFavorite.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsFavorite.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, null, 1));
        _columnsFavorite.put("order_index", new TableInfo.Column("order_index", "INTEGER", false, 0, null, 1));
        _columnsFavorite.put("order_section", new TableInfo.Column("order_section", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFavorite = new HashSet<>(0);
        final HashSet _indicesFavorite = new HashSet<>(0);
        final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(db, "favorite");
        if (!_infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite(app.favorite.query.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        // With 26 columns this is the widest table. Only ten are NOT NULL: id, slug, service_type,
        // service_options and the three name and three description columns.
        final HashMap<String, TableInfo.Column> _columnsTransportServices = new HashMap<String, TableInfo.Column>(26);
        _columnsTransportServices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTransportServices.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("service_type", new TableInfo.Column("service_type", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("service_options", new TableInfo.Column("service_options", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("web_url", new TableInfo.Column("web_url", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("android_link", new TableInfo.Column("android_link", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("light_color", new TableInfo.Column("light_color", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("dark_color", new TableInfo.Column("dark_color", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("data_url", new TableInfo.Column("data_url", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("last_fetch", new TableInfo.Column("last_fetch", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("last_static_data_fetch", new TableInfo.Column("last_static_data_fetch", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("name_english", new TableInfo.Column("name_english", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("name_catalan", new TableInfo.Column("name_catalan", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("name_spanish", new TableInfo.Column("name_spanish", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("description_english", new TableInfo.Column("description_english", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("description_catalan", new TableInfo.Column("description_catalan", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("description_spanish", new TableInfo.Column("description_spanish", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("icon_light_id", new TableInfo.Column("icon_light_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("icon_light_type", new TableInfo.Column("icon_light_type", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("icon_dark_id", new TableInfo.Column("icon_dark_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("icon_dark_type", new TableInfo.Column("icon_dark_type", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_light_id", new TableInfo.Column("logo_light_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_light_type", new TableInfo.Column("logo_light_type", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_dark_id", new TableInfo.Column("logo_dark_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_dark_type", new TableInfo.Column("logo_dark_type", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTransportServices = new HashSet<>(0);
        final HashSet _indicesTransportServices = new HashSet<>(0);
        final TableInfo _infoTransportServices = new TableInfo("transport_services", _columnsTransportServices, _foreignKeysTransportServices, _indicesTransportServices);
        final TableInfo _existingTransportServices = TableInfo.read(db, "transport_services");
        if (!_infoTransportServices.equals(_existingTransportServices)) {
          return new RoomOpenHelper.ValidationResult(false, "transport_services(app.transport3.TransportServiceEntity).\n"
                  + " Expected:\n" + _infoTransportServices + "\n"
                  + " Found:\n" + _existingTransportServices);
        }
        // All five columns of service_info are required, and the TEXT column serviceId is the key.
        final HashMap<String, TableInfo.Column> _columnsServiceInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsServiceInfo.put("serviceId", new TableInfo.Column("serviceId", "TEXT", true, 1, null, 1));
        _columnsServiceInfo.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
        _columnsServiceInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsServiceInfo.put("timetable", new TableInfo.Column("timetable", "TEXT", true, 0, null, 1));
        _columnsServiceInfo.put("timetableDescription", new TableInfo.Column("timetableDescription", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysServiceInfo = new HashSet<>(0);
        final HashSet _indicesServiceInfo = new HashSet<>(0);
        final TableInfo _infoServiceInfo = new TableInfo("service_info", _columnsServiceInfo, _foreignKeysServiceInfo, _indicesServiceInfo);
        final TableInfo _existingServiceInfo = TableInfo.read(db, "service_info");
        if (!_infoServiceInfo.equals(_existingServiceInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "service_info(app.service.ServiceInfoEntity).\n"
                  + " Expected:\n" + _infoServiceInfo + "\n"
                  + " Found:\n" + _existingServiceInfo);
        }
        // description is the only nullable column of recent_searches.
        final HashMap<String, TableInfo.Column> _columnsRecentSearches = new HashMap<String, TableInfo.Column>(6);
        _columnsRecentSearches.put("search_id", new TableInfo.Column("search_id", "INTEGER", true, 1, null, 1));
        _columnsRecentSearches.put("search_item_id", new TableInfo.Column("search_item_id", "TEXT", true, 0, null, 1));
        _columnsRecentSearches.put("search_type", new TableInfo.Column("search_type", "TEXT", true, 0, null, 1));
        _columnsRecentSearches.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsRecentSearches.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsRecentSearches.put("search_time", new TableInfo.Column("search_time", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRecentSearches = new HashSet<>(0);
        final HashSet _indicesRecentSearches = new HashSet<>(0);
        final TableInfo _infoRecentSearches = new TableInfo("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
        final TableInfo _existingRecentSearches = TableInfo.read(db, "recent_searches");
        if (!_infoRecentSearches.equals(_existingRecentSearches)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_searches(app.recentsearch.dao.RecentSearchEntity).\n"
                  + " Expected:\n" + _infoRecentSearches + "\n"
                  + " Found:\n" + _existingRecentSearches);
        }
        // name is the only nullable column of places. lat and lng are required REAL columns.
        final HashMap<String, TableInfo.Column> _columnsPlaces = new HashMap<String, TableInfo.Column>(6);
        _columnsPlaces.put("place_id", new TableInfo.Column("place_id", "TEXT", true, 1, null, 1));
        _columnsPlaces.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPlaces.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsPlaces.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        _columnsPlaces.put("is_local", new TableInfo.Column("is_local", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPlaces = new HashSet<>(0);
        final HashSet _indicesPlaces = new HashSet<>(0);
        final TableInfo _infoPlaces = new TableInfo("places", _columnsPlaces, _foreignKeysPlaces, _indicesPlaces);
        final TableInfo _existingPlaces = TableInfo.read(db, "places");
        if (!_infoPlaces.equals(_existingPlaces)) {
          return new RoomOpenHelper.ValidationResult(false, "places(app.places.PlaceEntity).\n"
                  + " Expected:\n" + _infoPlaces + "\n"
                  + " Found:\n" + _existingPlaces);
        }
        // Same two-column key shape as the other cross-reference tables, here lineId first and
        // alertId second.
        final HashMap<String, TableInfo.Column> _columnsLineAlertCrossRef = new HashMap<String, TableInfo.Column>(2);
        _columnsLineAlertCrossRef.put("lineId", new TableInfo.Column("lineId", "TEXT", true, 1, null, 1));
        _columnsLineAlertCrossRef.put("alertId", new TableInfo.Column("alertId", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysLineAlertCrossRef = new HashSet<>(0);
        final HashSet _indicesLineAlertCrossRef = new HashSet<>(0);
        final TableInfo _infoLineAlertCrossRef = new TableInfo("LineAlertCrossRef", _columnsLineAlertCrossRef, _foreignKeysLineAlertCrossRef, _indicesLineAlertCrossRef);
        final TableInfo _existingLineAlertCrossRef = TableInfo.read(db, "LineAlertCrossRef");
        if (!_infoLineAlertCrossRef.equals(_existingLineAlertCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "LineAlertCrossRef(app.crossref.LineAlertCrossRef).\n"
                  + " Expected:\n" + _infoLineAlertCrossRef + "\n"
                  + " Found:\n" + _existingLineAlertCrossRef);
        }
        // All six columns of gbfs_static_shared_service are required, and the TEXT column id is
        // the key.
        final HashMap<String, TableInfo.Column> _columnsGbfsStaticSharedService = new HashMap<String, TableInfo.Column>(6);
        _columnsGbfsStaticSharedService.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGbfsStaticSharedService.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGbfsStaticSharedService = new HashSet<>(0);
        final HashSet _indicesGbfsStaticSharedService = new HashSet<>(0);
        final TableInfo _infoGbfsStaticSharedService = new TableInfo("gbfs_static_shared_service", _columnsGbfsStaticSharedService, _foreignKeysGbfsStaticSharedService, _indicesGbfsStaticSharedService);
        final TableInfo _existingGbfsStaticSharedService = TableInfo.read(db, "gbfs_static_shared_service");
        if (!_infoGbfsStaticSharedService.equals(_existingGbfsStaticSharedService)) {
          return new RoomOpenHelper.ValidationResult(false, "gbfs_static_shared_service(gbfs.entity.GbfsStaticSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGbfsStaticSharedService + "\n"
                  + " Found:\n" + _existingGbfsStaticSharedService);
        }
        // All four columns of gbfs_dynamic_static_shared_service are required, and the two counts
        // are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsGbfsDynamicStaticSharedService = new HashMap<String, TableInfo.Column>(4);
        _columnsGbfsDynamicStaticSharedService.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGbfsDynamicStaticSharedService.put("bikes_available", new TableInfo.Column("bikes_available", "INTEGER", true, 0, null, 1));
        _columnsGbfsDynamicStaticSharedService.put("docks_available", new TableInfo.Column("docks_available", "INTEGER", true, 0, null, 1));
        _columnsGbfsDynamicStaticSharedService.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGbfsDynamicStaticSharedService = new HashSet<>(0);
        final HashSet _indicesGbfsDynamicStaticSharedService = new HashSet<>(0);
        final TableInfo _infoGbfsDynamicStaticSharedService = new TableInfo("gbfs_dynamic_static_shared_service", _columnsGbfsDynamicStaticSharedService, _foreignKeysGbfsDynamicStaticSharedService, _indicesGbfsDynamicStaticSharedService);
        final TableInfo _existingGbfsDynamicStaticSharedService = TableInfo.read(db, "gbfs_dynamic_static_shared_service");
        if (!_infoGbfsDynamicStaticSharedService.equals(_existingGbfsDynamicStaticSharedService)) {
          return new RoomOpenHelper.ValidationResult(false, "gbfs_dynamic_static_shared_service(app.caldevo.GbfsDynamicStaticSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGbfsDynamicStaticSharedService + "\n"
                  + " Found:\n" + _existingGbfsDynamicStaticSharedService);
        }
        // battery and current_range_meters are the nullable columns of
        // gbfs_dynamic_shared_service.
        final HashMap<String, TableInfo.Column> _columnsGbfsDynamicSharedService = new HashMap<String, TableInfo.Column>(8);
        _columnsGbfsDynamicSharedService.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGbfsDynamicSharedService.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("battery", new TableInfo.Column("battery", "INTEGER", false, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("current_range_meters", new TableInfo.Column("current_range_meters", "INTEGER", false, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGbfsDynamicSharedService = new HashSet<>(0);
        final HashSet _indicesGbfsDynamicSharedService = new HashSet<>(0);
        final TableInfo _infoGbfsDynamicSharedService = new TableInfo("gbfs_dynamic_shared_service", _columnsGbfsDynamicSharedService, _foreignKeysGbfsDynamicSharedService, _indicesGbfsDynamicSharedService);
        final TableInfo _existingGbfsDynamicSharedService = TableInfo.read(db, "gbfs_dynamic_shared_service");
        if (!_infoGbfsDynamicSharedService.equals(_existingGbfsDynamicSharedService)) {
          return new RoomOpenHelper.ValidationResult(false, "gbfs_dynamic_shared_service(gbfs.dynamic.GbfsDynamicSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGbfsDynamicSharedService + "\n"
                  + " Found:\n" + _existingGbfsDynamicSharedService);
        }
        // type is the only nullable column of geo_point_shared_service. capacity is stored as
        // required TEXT.
        final HashMap<String, TableInfo.Column> _columnsGeoPointSharedService = new HashMap<String, TableInfo.Column>(9);
        _columnsGeoPointSharedService.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsGeoPointSharedService.put("serverId", new TableInfo.Column("serverId", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("capacity", new TableInfo.Column("capacity", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsGeoPointSharedService.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsGeoPointSharedService.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsGeoPointSharedService.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGeoPointSharedService = new HashSet<>(0);
        final HashSet _indicesGeoPointSharedService = new HashSet<>(0);
        final TableInfo _infoGeoPointSharedService = new TableInfo("geo_point_shared_service", _columnsGeoPointSharedService, _foreignKeysGeoPointSharedService, _indicesGeoPointSharedService);
        final TableInfo _existingGeoPointSharedService = TableInfo.read(db, "geo_point_shared_service");
        if (!_infoGeoPointSharedService.equals(_existingGeoPointSharedService)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_point_shared_service(app.geopoint.GeoPointSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGeoPointSharedService + "\n"
                  + " Found:\n" + _existingGeoPointSharedService);
        }
        // zbe_areas has three required columns, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsZbeAreas = new HashMap<String, TableInfo.Column>(3);
        _columnsZbeAreas.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsZbeAreas.put("ambit", new TableInfo.Column("ambit", "TEXT", true, 0, null, 1));
        _columnsZbeAreas.put("coordinates", new TableInfo.Column("coordinates", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysZbeAreas = new HashSet<>(0);
        final HashSet _indicesZbeAreas = new HashSet<>(0);
        final TableInfo _infoZbeAreas = new TableInfo("zbe_areas", _columnsZbeAreas, _foreignKeysZbeAreas, _indicesZbeAreas);
        final TableInfo _existingZbeAreas = TableInfo.read(db, "zbe_areas");
        if (!_infoZbeAreas.equals(_existingZbeAreas)) {
          return new RoomOpenHelper.ValidationResult(false, "zbe_areas(app.zbe.ZbeAreaEntity).\n"
                  + " Expected:\n" + _infoZbeAreas + "\n"
                  + " Found:\n" + _existingZbeAreas);
        }
        // app_widget_id has key position 1 and stop_id has position 2, matching the composite key
        // in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsWidgetData = new HashMap<String, TableInfo.Column>(4);
        _columnsWidgetData.put("app_widget_id", new TableInfo.Column("app_widget_id", "INTEGER", true, 1, null, 1));
        _columnsWidgetData.put("stop_id", new TableInfo.Column("stop_id", "TEXT", true, 2, null, 1));
        _columnsWidgetData.put("lines_with_directions", new TableInfo.Column("lines_with_directions", "TEXT", true, 0, null, 1));
        _columnsWidgetData.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWidgetData = new HashSet<>(0);
        final HashSet _indicesWidgetData = new HashSet<>(0);
        final TableInfo _infoWidgetData = new TableInfo("widget_data", _columnsWidgetData, _foreignKeysWidgetData, _indicesWidgetData);
        final TableInfo _existingWidgetData = TableInfo.read(db, "widget_data");
        if (!_infoWidgetData.equals(_existingWidgetData)) {
          return new RoomOpenHelper.ValidationResult(false, "widget_data(app.widget2.WidgetDataEntity).\n"
                  + " Expected:\n" + _infoWidgetData + "\n"
                  + " Found:\n" + _existingWidgetData);
        }
        // All four columns of calendar are required, and date is an INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCalendar = new HashMap<String, TableInfo.Column>(4);
        _columnsCalendar.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCalendar.put("line_id", new TableInfo.Column("line_id", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCalendar = new HashSet<>(0);
        final HashSet _indicesCalendar = new HashSet<>(0);
        final TableInfo _infoCalendar = new TableInfo("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar);
        final TableInfo _existingCalendar = TableInfo.read(db, "calendar");
        if (!_infoCalendar.equals(_existingCalendar)) {
          return new RoomOpenHelper.ValidationResult(false, "calendar(app.calendar.CalendarEntity).\n"
                  + " Expected:\n" + _infoCalendar + "\n"
                  + " Found:\n" + _existingCalendar);
        }
        // All nine columns of timetable are required, and id is the only key column.
        final HashMap<String, TableInfo.Column> _columnsTimetable = new HashMap<String, TableInfo.Column>(9);
        _columnsTimetable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTimetable.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("service_id", new TableInfo.Column("service_id", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("line_id", new TableInfo.Column("line_id", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("stop_id", new TableInfo.Column("stop_id", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("timetable", new TableInfo.Column("timetable", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("trip_headsign", new TableInfo.Column("trip_headsign", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTimetable = new HashSet<>(0);
        final HashSet _indicesTimetable = new HashSet<>(0);
        final TableInfo _infoTimetable = new TableInfo("timetable", _columnsTimetable, _foreignKeysTimetable, _indicesTimetable);
        final TableInfo _existingTimetable = TableInfo.read(db, "timetable");
        if (!_infoTimetable.equals(_existingTimetable)) {
          return new RoomOpenHelper.ValidationResult(false, "timetable(app.timetable.TimetableEntity).\n"
                  + " Expected:\n" + _infoTimetable + "\n"
                  + " Found:\n" + _existingTimetable);
        }
        final HashMap<String, TableInfo.Column> _columnsObtatiaIncidenceEntity = new HashMap<String, TableInfo.Column>(4);
        // obtatia_incidence_entity has an INTEGER id that is not AUTOINCREMENT, so its values come
        // from whoever inserts rows.
        _columnsObtatiaIncidenceEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsObtatiaIncidenceEntity.put("catalan", new TableInfo.Column("catalan", "TEXT", true, 0, null, 1));
        _columnsObtatiaIncidenceEntity.put("spanish", new TableInfo.Column("spanish", "TEXT", true, 0, null, 1));
        _columnsObtatiaIncidenceEntity.put("english", new TableInfo.Column("english", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysObtatiaIncidenceEntity = new HashSet<>(0);
        final HashSet _indicesObtatiaIncidenceEntity = new HashSet<>(0);
        final TableInfo _infoObtatiaIncidenceEntity = new TableInfo("obtatia_incidence_entity", _columnsObtatiaIncidenceEntity, _foreignKeysObtatiaIncidenceEntity, _indicesObtatiaIncidenceEntity);
        final TableInfo _existingObtatiaIncidenceEntity = TableInfo.read(db, "obtatia_incidence_entity");
        if (!_infoObtatiaIncidenceEntity.equals(_existingObtatiaIncidenceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "obtatia_incidence_entity(app.data.obtatia.ObtatiaIncidenceEntity).\n"
                  + " Expected:\n" + _infoObtatiaIncidenceEntity + "\n"
                  + " Found:\n" + _existingObtatiaIncidenceEntity);
        }
        // Reached only when every one of the 23 tables matches, so Room goes on to open the
        // database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d406295baf340c6dc2d36353b44edb6", "6d406295baf340c6dc2d36353b44edb6");
    final Context context = configuration.context;
    final String name = configuration.name;
    // Fails early with a clear message. The name may be null, which the SQLite helper treats as an
    // in-memory database.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory comes from the configuration, and the builder hands it the file name and the
    // RoomOpenHelper as the callback that runs the schema steps above.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openDelegate).build());
  }

  /**
   * Returns three Migration objects in the listed order. Room picks among migrations by their
   * start and end versions, not by list position. The spec map argument is not used.
   */
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList returns a fixed-size list, so a caller cannot add to or remove from it.
    return Arrays.asList(new Migration[]{new VersionMigration(0), new app.repository.Migration(), new VersionMigration(1)});
  }

  /**
   * Returns an empty set, so no AutoMigrationSpec class has to be supplied to the builder,
   * consistent with getAutoMigrations ignoring its spec map.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO type to the converter classes it needs registered. Every list is empty, so no
   * converter class has to be passed to the builder.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Every accessor's return type appears as a key in this map, along with ResultCallback.
    _typeConvertersMap.put(StopRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ResultCallback.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FavoriteAddressDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LineDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LineServiceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AlertDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LineStopCrossRefDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(FavoriteDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AlertedLineDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(AlertedStopsRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TransportServicesDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ServiceInfoRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RecentSearchRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(PlaceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GbfsStaticSharedServiceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GbfsDynamicStaticSharedServiceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GbfsDynamicSharedServiceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(GeoPointSharedServiceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ZbeAreaRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WidgetRepository.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CalendarDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(TimetableDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(ObtatiaIncidenceRepository.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  /**
   * Returns the AlertDaoImpl cached in the field of the same name. The bare name below refers to
   * the field, not to this method.
   */
  @Override
  public AlertDao alertDao() {
    if (alertDao != null) {
      return alertDao;
    } else {
      synchronized(this) {
        if(alertDao == null) {
          alertDao = new AlertDaoImpl(this);
        }
        return alertDao;
      }
    }
  }

  /**
   * Returns the CalendarDaoImpl cached in the field of the same name, built once under the shared
   * lock.
   */
  @Override
  public CalendarDao calendarDao() {
    if (calendarDao != null) {
      return calendarDao;
    } else {
      synchronized(this) {
        if(calendarDao == null) {
          calendarDao = new CalendarDaoImpl(this);
        }
        return calendarDao;
      }
    }
  }

  /**
   * Returns the FavoriteAddressDaoImpl cached in lineDao. It is built on the first call under the
   * lock on this database.
   */
  @Override
  public FavoriteAddressDao favoriteAddressDao() {
    if (lineDao != null) {
      return lineDao;
    } else {
      synchronized(this) {
        if(lineDao == null) {
          lineDao = new FavoriteAddressDaoImpl(this);
        }
        return lineDao;
      }
    }
  }

  /**
   * Returns the FavoriteDatabase instance cached in favoriteDao, typed as FavoriteDao for callers
   * and built once under the shared lock.
   */
  @Override
  public FavoriteDao favoriteDao() {
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDatabase(this);
        }
        return favoriteDao;
      }
    }
  }

  /**
   * Returns the GbfsDynamicSharedServiceDao2 cached in the field of the same name as this method.
   */
  @Override
  public GbfsDynamicSharedServiceDao gbfsDynamicSharedServiceDao() {
    if (gbfsDynamicSharedServiceDao != null) {
      return gbfsDynamicSharedServiceDao;
    } else {
      synchronized(this) {
        if(gbfsDynamicSharedServiceDao == null) {
          gbfsDynamicSharedServiceDao = new GbfsDynamicSharedServiceDao2(this);
        }
        return gbfsDynamicSharedServiceDao;
      }
    }
  }

  /**
   * Returns the GbfsDynamicStaticSharedServiceDao2 cached in the field of the same name, built on
   * the first call.
   */
  @Override
  public GbfsDynamicStaticSharedServiceDao gbfsDynamicStaticSharedServiceDao() {
    if (gbfsDynamicStaticSharedServiceDao != null) {
      return gbfsDynamicStaticSharedServiceDao;
    } else {
      synchronized(this) {
        if(gbfsDynamicStaticSharedServiceDao == null) {
          gbfsDynamicStaticSharedServiceDao = new GbfsDynamicStaticSharedServiceDao2(this);
        }
        return gbfsDynamicStaticSharedServiceDao;
      }
    }
  }

  /**
   * Returns the GbfsStaticSharedServiceDao2 cached in the field of the same name, built on the
   * first call.
   */
  @Override
  public GbfsStaticSharedServiceDao gbfsStaticSharedServiceDao() {
    if (gbfsStaticSharedServiceDao != null) {
      return gbfsStaticSharedServiceDao;
    } else {
      synchronized(this) {
        if(gbfsStaticSharedServiceDao == null) {
          gbfsStaticSharedServiceDao = new GbfsStaticSharedServiceDao2(this);
        }
        return gbfsStaticSharedServiceDao;
      }
    }
  }

  /**
   * Returns the GeopointSharedService cached in geoPointSharedServiceDao, typed as
   * GeoPointSharedServiceDao.
   */
  @Override
  public GeoPointSharedServiceDao geoPointSharedServiceDao() {
    if (geoPointSharedServiceDao != null) {
      return geoPointSharedServiceDao;
    } else {
      synchronized(this) {
        if(geoPointSharedServiceDao == null) {
          geoPointSharedServiceDao = new GeopointSharedService(this);
        }
        return geoPointSharedServiceDao;
      }
    }
  }

  /**
   * Returns the LineAlertCrossRefDao cached in lineAlertDao, typed as AlertedLineDao for callers.
   */
  @Override
  public AlertedLineDao alertedLineDao() {
    if (lineAlertDao != null) {
      return lineAlertDao;
    } else {
      synchronized(this) {
        if(lineAlertDao == null) {
          lineAlertDao = new LineAlertCrossRefDao(this);
        }
        return lineAlertDao;
      }
    }
  }

  /**
   * Returns the LineServiceDaoImpl cached in gbfsRepositoryDao, built once under the shared lock.
   */
  @Override
  public LineServiceDao lineServiceDao() {
    if (gbfsRepositoryDao != null) {
      return gbfsRepositoryDao;
    } else {
      synchronized(this) {
        if(gbfsRepositoryDao == null) {
          gbfsRepositoryDao = new LineServiceDaoImpl(this);
        }
        return gbfsRepositoryDao;
      }
    }
  }

  /**
   * Returns the LineStopCrossRefDaoImpl cached in serviceInfoDao, built once under the shared
   * lock.
   */
  @Override
  public LineStopCrossRefDao lineStopCrossRefDao() {
    if (serviceInfoDao != null) {
      return serviceInfoDao;
    } else {
      synchronized(this) {
        if(serviceInfoDao == null) {
          serviceInfoDao = new LineStopCrossRefDaoImpl(this);
        }
        return serviceInfoDao;
      }
    }
  }
}
