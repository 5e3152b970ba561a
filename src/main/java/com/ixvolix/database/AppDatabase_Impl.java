package com.ixvolix.database;

import android.content.Context;

import androidx.room.e_2;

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
import app.repository.Migration;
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
 * Database implementation. It creates and checks the schema, supplies the migration list, and
 * hands out one DAO instance per accessor, each built on first use and then reused for the life of
 * this object.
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

  public volatile ZbeAreaDaoImpl zbeAreaDao;

  public volatile GbfsStaticSharedServiceDao2 gbfsStaticSharedServiceDao;

  public volatile GbfsDynamicStaticSharedServiceDao2 gbfsDynamicStaticSharedServiceDao;

  public volatile GbfsDynamicSharedServiceDao2 gbfsDynamicSharedServiceDao;

  public volatile GeopointSharedService geoPointSharedServiceDao;

  public volatile FavoriteAddressDaoImpl lineDao;

  public volatile PlaceDaoImpl obtatiaIncidenceDao;

  public volatile LineServiceDaoImpl gbfsRepositoryDao;

  public volatile RecentSearchDao stopAlertDao;

  public volatile LineStopCrossRefDaoImpl serviceInfoDao;

  public volatile AlertDaoImpl alertDao;

  public volatile LineAlertCrossRefDao lineAlertDao;

  public volatile WidgetDataDaoImpl widgetDataDao;

  public volatile FavoriteDatabase favoriteDao;

  public volatile CalendarDaoImpl calendarDao;

  public volatile StopAlertDaoImpl textDao;

  public volatile TransportServicesDaoImpl transportServiceDao;

  public volatile ServiceInfoDaoImpl recentSearchDao;

  public volatile TimetableDaoImpl timetableDao;

  public volatile StopDaoImpl transportServiceHelper;

  /**
   * Returns the single LineDaoImpl cached in stopDao and builds it on the first call. Every
   * accessor below follows the same double-checked pattern.
   */
  @Override
  public LineDao getObtatiaIncidenceDao() {
    // Fast path: once the field is set, callers return it without taking the lock. This unlocked
    // read is safe only because the field is volatile, so a reader never sees a half-built
    // instance.
    if (stopDao != null) {
      return stopDao;
    } else {
      // All accessors lock the same monitor, this. A first-time build of one DAO therefore briefly
      // blocks the first-time build of any other, but not later reads.
      synchronized(this) {
        // Second check inside the lock. Two threads that both saw null on the fast path would
        // otherwise each construct an instance, and callers could end up with different ones.
        if(stopDao == null) {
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
  public ObtatiaIncidenceRepository getGbfsStaticSharedServiceDao() {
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
  public PlaceDao getObtatiaDao() {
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
   * Returns the RecentSearchDao cached in the field named stopAlertDao, built on first use.
   */
  @Override
  public RecentSearchRepository getGeoPointDao() {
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
   * Returns the ServiceInfoDaoImpl cached in the field named recentSearchDao, built on first use.
   */
  @Override
  public ServiceInfoRepository getRecentSearchDao() {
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
   * Returns the StopAlertDaoImpl cached in the field named textDao, built on first use.
   */
  @Override
  public AlertedStopsRepository getTextDao() {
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
   * Returns the StopDaoImpl cached in the field named transportServiceHelper, built on first use.
   */
  @Override
  public StopRepository getStopDao() {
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
   * Returns the TimetableDaoImpl cached in timetableDao, built on first use.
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
   * Returns the TransportServicesDaoImpl cached in transportServiceDao, built on first use.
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
   * Returns the WidgetDataDaoImpl cached in widgetDataDao, built on first use.
   */
  @Override
  public WidgetRepository getWidgetDataDao() {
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
   * Returns the ZbeAreaDaoImpl cached in zbeAreaDao, built on first use.
   */
  @Override
  public ZbeAreaRepository getZbeAreaDao() {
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
   * Builds a new object from this database, two empty maps and the 23 table names. These are the
   * same tables the creation callback makes, excluding room_master_table. When a table is added or
   * renamed, change this list along with its CREATE statement.
   */
  @Override
  public i4.h_2 e() {
    // Both maps start empty with capacity 0 because nothing is placed in them.
    final HashMap dependenciesByDao = new HashMap<>(0);
    final HashMap viewTables = new HashMap<>(0);
    return new i4.h_2(this, dependenciesByDao, viewTables, "stops","text","favorite_address","lines","line_services","alert","LineStopCrossRef","StopAlertCrossRef","favorite","transport_services","service_info","recent_searches","places","LineAlertCrossRef","gbfs_static_shared_service","gbfs_dynamic_static_shared_service","gbfs_dynamic_shared_service","geo_point_shared_service","zbe_areas","widget_data","calendar","timetable","obtatia_incidence_entity");
  }

  /**
   * Builds the open helper. The delegate carries the creation callback and the per-table schema
   * check that runs against an opened database.
   */
  @Override
  public m4.c_2 f(final androidx.room.b_2 configuration) {
    final e_2 openDelegate = new e_2(configuration, new e_2.a_2() {
      // Creates every table and records the schema identity hash.
      @Override
      public void a(final n4.a_2 db) {
        // Every statement uses IF NOT EXISTS, so running the callback on a database that already
        // has a table does not fail. In stops, wheel_adapted is the only column without NOT NULL.
        app.transit.E("CREATE TABLE IF NOT EXISTS `stops` (`stopId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `code` TEXT NOT NULL, `slug` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `clean_name` TEXT NOT NULL, `transport_type` TEXT NOT NULL, `connections` TEXT NOT NULL, `wheel_adapted` INTEGER, `stop_type` TEXT NOT NULL, `has_real_time` INTEGER NOT NULL, `accesses` TEXT NOT NULL, `line_schedules` TEXT NOT NULL, `is_labelable` INTEGER NOT NULL, PRIMARY KEY(`stopId`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `text` (`id` INTEGER NOT NULL, `es` TEXT NOT NULL, `ca` TEXT NOT NULL, `en` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The AUTOINCREMENT key lets SQLite assign ids. latitude, longitude and my_places_position
        // may be null here, unlike the coordinates in stops.
        app.transit.E("CREATE TABLE IF NOT EXISTS `favorite_address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL, `longitude` REAL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `color` INTEGER NOT NULL, `address` TEXT NOT NULL, `my_places_position` INTEGER, `is_local` INTEGER NOT NULL)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `lines` (`lineId` TEXT NOT NULL, `serverLineId` TEXT NOT NULL, `name` TEXT NOT NULL, `clean_name` TEXT NOT NULL, `short_name` TEXT NOT NULL, `slug` TEXT NOT NULL, `transport_type` TEXT NOT NULL, `transport_icon` TEXT NOT NULL, `icon_shape` TEXT NOT NULL, `line_icon` TEXT, `line_color` INTEGER NOT NULL, `line_text_color` INTEGER NOT NULL, `description` TEXT NOT NULL, `sorted_stops` TEXT NOT NULL, `more_data_url` TEXT NOT NULL, PRIMARY KEY(`lineId`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `line_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lineId` TEXT NOT NULL, `trip_ids` TEXT NOT NULL, `stop_ids` TEXT NOT NULL, `trip_headsign` TEXT NOT NULL, `direction_id` INTEGER NOT NULL, `services_info_ids` TEXT NOT NULL, `shape_id` TEXT NOT NULL)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `alert` (`alertId` TEXT NOT NULL, `cities` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER, `type` TEXT NOT NULL, `transport_type` TEXT NOT NULL, `seen` INTEGER NOT NULL, `title_english` TEXT NOT NULL, `title_catalan` TEXT NOT NULL, `title_spanish` TEXT NOT NULL, `description_english` TEXT NOT NULL, `description_catalan` TEXT NOT NULL, `description_spanish` TEXT NOT NULL, `url_english` TEXT NOT NULL, `url_catalan` TEXT NOT NULL, `url_spanish` TEXT NOT NULL, PRIMARY KEY(`alertId`))");
        // The composite key allows each stop-line pair only once. A duplicate pair violates the
        // key rather than adding a second row. StopAlertCrossRef and LineAlertCrossRef below
        // follow the same rule.
        app.transit.E("CREATE TABLE IF NOT EXISTS `LineStopCrossRef` (`stopId` TEXT NOT NULL, `lineId` TEXT NOT NULL, PRIMARY KEY(`stopId`, `lineId`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `StopAlertCrossRef` (`stopId` TEXT NOT NULL, `alertId` TEXT NOT NULL, PRIMARY KEY(`stopId`, `alertId`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `favorite` (`favorite_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favorite_item_id` TEXT NOT NULL, `favorite_type` TEXT NOT NULL, `label` TEXT, `is_local` INTEGER NOT NULL, `order_index` INTEGER, `order_section` INTEGER)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `transport_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `slug` TEXT NOT NULL, `service_type` TEXT NOT NULL, `service_options` TEXT NOT NULL, `web_url` TEXT, `android_link` TEXT, `light_color` INTEGER, `dark_color` INTEGER, `parent_id` INTEGER, `data_url` TEXT, `last_fetch` INTEGER, `last_static_data_fetch` INTEGER, `name_english` TEXT NOT NULL, `name_catalan` TEXT NOT NULL, `name_spanish` TEXT NOT NULL, `description_english` TEXT NOT NULL, `description_catalan` TEXT NOT NULL, `description_spanish` TEXT NOT NULL, `icon_light_id` TEXT, `icon_light_type` TEXT, `icon_dark_id` TEXT, `icon_dark_type` TEXT, `logo_light_id` TEXT, `logo_light_type` TEXT, `logo_dark_id` TEXT, `logo_dark_type` TEXT)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `service_info` (`serviceId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `description` TEXT NOT NULL, `timetable` TEXT NOT NULL, `timetableDescription` TEXT NOT NULL, PRIMARY KEY(`serviceId`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `recent_searches` (`search_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_item_id` TEXT NOT NULL, `search_type` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `search_time` INTEGER NOT NULL)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `places` (`place_id` TEXT NOT NULL, `name` TEXT, `address` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `is_local` INTEGER NOT NULL, PRIMARY KEY(`place_id`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `LineAlertCrossRef` (`lineId` TEXT NOT NULL, `alertId` TEXT NOT NULL, PRIMARY KEY(`lineId`, `alertId`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `gbfs_static_shared_service` (`id` TEXT NOT NULL, `serverId` TEXT NOT NULL, `address` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `gbfs_dynamic_static_shared_service` (`id` TEXT NOT NULL, `bikes_available` INTEGER NOT NULL, `docks_available` INTEGER NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `gbfs_dynamic_shared_service` (`id` TEXT NOT NULL, `serverId` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `battery` INTEGER, `current_range_meters` INTEGER, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `geo_point_shared_service` (`id` TEXT NOT NULL, `serverId` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `capacity` TEXT NOT NULL, `type` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `zbe_areas` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ambit` TEXT NOT NULL, `coordinates` TEXT NOT NULL)");
        // The key is the pair (app_widget_id, stop_id), so one widget can hold several stops but
        // only one row per stop.
        app.transit.E("CREATE TABLE IF NOT EXISTS `widget_data` (`app_widget_id` INTEGER NOT NULL, `stop_id` TEXT NOT NULL, `lines_with_directions` TEXT NOT NULL, `last_update` INTEGER NOT NULL, PRIMARY KEY(`app_widget_id`, `stop_id`))");
        app.transit.E("CREATE TABLE IF NOT EXISTS `calendar` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `line_id` TEXT NOT NULL, `service_id` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `timetable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT NOT NULL, `service_id` TEXT NOT NULL, `line_id` TEXT NOT NULL, `stop_id` TEXT NOT NULL, `timetable` TEXT NOT NULL, `trip_headsign` TEXT NOT NULL, `slug` TEXT NOT NULL, `date` INTEGER NOT NULL)");
        app.transit.E("CREATE TABLE IF NOT EXISTS `obtatia_incidence_entity` (`id` INTEGER NOT NULL, `catalan` TEXT NOT NULL, `spanish` TEXT NOT NULL, `english` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is created alongside the data tables but is not listed among the names
        // the e() method passes on.
        app.transit.E("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps this table at a single row. INSERT OR REPLACE overwrites that row
        // when the callback runs again instead of adding a second one.
        app.transit.E("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d406295baf340c6dc2d36353b44edb6')");
      }

      // Compares each table's expected schema with the one found in the database.
      @Override
      public e_2.b_2 b(final n4.a_2 db) {
        // The capacity equals the column count, 16 for stops. It is only a sizing hint and does
        // not limit the entries. The map must hold exactly the columns of the stops CREATE
        // statement.
        final HashMap<String, k4.d_2.a_2> _columnsStops = new HashMap<String, k4.d_2.a_2>(16);
        // Arguments: column name, SQL type, true when declared NOT NULL, and position in the
        // primary key (1 for the first key column, 0 for columns outside the key).
        _columnsStops.put("stopId", new k4.d_2.a_2("stopId", "TEXT", true, 1, null, 1));
        _columnsStops.put("serverId", new k4.d_2.a_2("serverId", "TEXT", true, 0, null, 1));
        _columnsStops.put("code", new k4.d_2.a_2("code", "TEXT", true, 0, null, 1));
        _columnsStops.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        _columnsStops.put("latitude", new k4.d_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsStops.put("longitude", new k4.d_2.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsStops.put("name", new k4.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsStops.put("clean_name", new k4.d_2.a_2("clean_name", "TEXT", true, 0, null, 1));
        _columnsStops.put("transport_type", new k4.d_2.a_2("transport_type", "TEXT", true, 0, null, 1));
        _columnsStops.put("connections", new k4.d_2.a_2("connections", "TEXT", true, 0, null, 1));
        // false because wheel_adapted has no NOT NULL. Flipping either side alone makes the stops
        // check fail.
        _columnsStops.put("wheel_adapted", new k4.d_2.a_2("wheel_adapted", "INTEGER", false, 0, null, 1));
        _columnsStops.put("stop_type", new k4.d_2.a_2("stop_type", "TEXT", true, 0, null, 1));
        _columnsStops.put("has_real_time", new k4.d_2.a_2("has_real_time", "INTEGER", true, 0, null, 1));
        _columnsStops.put("accesses", new k4.d_2.a_2("accesses", "TEXT", true, 0, null, 1));
        _columnsStops.put("line_schedules", new k4.d_2.a_2("line_schedules", "TEXT", true, 0, null, 1));
        _columnsStops.put("is_labelable", new k4.d_2.a_2("is_labelable", "INTEGER", true, 0, null, 1));
        // The CREATE statement declares no foreign keys or indices, so both sets stay empty.
        final HashSet _foreignKeysStops = new HashSet<>(0);
        final HashSet _indicesStops = new HashSet<>(0);
        final k4.d_2 _infoStops = new k4.d_2("stops", _columnsStops, _foreignKeysStops, _indicesStops);
        // Reads the stops table as it actually exists in db, for comparison with the description
        // built above.
        final k4.d_2 _existingStops = k4.d_2.a(db, "stops");
        // On the first mismatch the method returns a failure carrying the table name, its entity
        // class, and the expected and found descriptions. Tables after it are not checked, so only
        // one mismatch is reported at a time.
        if (!_infoStops.equals(_existingStops)) {
          return new e_2.b_2("stops(com.ixvolix.database.stop.StopEntity).\n"
                  + " Expected:\n" + _infoStops + "\n"
                  + " Found:\n" + _existingStops, false);
        }
        // text has four non-null columns with id as the single key column.
        final HashMap<String, k4.d_2.a_2> _columnsText = new HashMap<String, k4.d_2.a_2>(4);
        _columnsText.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsText.put("es", new k4.d_2.a_2("es", "TEXT", true, 0, null, 1));
        _columnsText.put("ca", new k4.d_2.a_2("ca", "TEXT", true, 0, null, 1));
        _columnsText.put("en", new k4.d_2.a_2("en", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysText = new HashSet<>(0);
        final HashSet _indicesText = new HashSet<>(0);
        final k4.d_2 _infoText = new k4.d_2("text", _columnsText, _foreignKeysText, _indicesText);
        final k4.d_2 _existingText = k4.d_2.a(db, "text");
        if (!_infoText.equals(_existingText)) {
          return new e_2.b_2("text(com.ixvolix.database.text.TextEntity).\n"
                  + " Expected:\n" + _infoText + "\n"
                  + " Found:\n" + _existingText, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsFavoriteAddress = new HashMap<String, k4.d_2.a_2>(9);
        // AUTOINCREMENT does not show in this description. The id column is recorded only as
        // INTEGER, not null, key position 1.
        _columnsFavoriteAddress.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        // The two coordinate columns are declared false here because favorite_address allows null
        // coordinates.
        _columnsFavoriteAddress.put("latitude", new k4.d_2.a_2("latitude", "REAL", false, 0, null, 1));
        _columnsFavoriteAddress.put("longitude", new k4.d_2.a_2("longitude", "REAL", false, 0, null, 1));
        _columnsFavoriteAddress.put("name", new k4.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsFavoriteAddress.put("icon", new k4.d_2.a_2("icon", "TEXT", true, 0, null, 1));
        _columnsFavoriteAddress.put("color", new k4.d_2.a_2("color", "INTEGER", true, 0, null, 1));
        _columnsFavoriteAddress.put("address", new k4.d_2.a_2("address", "TEXT", true, 0, null, 1));
        _columnsFavoriteAddress.put("my_places_position", new k4.d_2.a_2("my_places_position", "INTEGER", false, 0, null, 1));
        _columnsFavoriteAddress.put("is_local", new k4.d_2.a_2("is_local", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysFavoriteAddress = new HashSet<>(0);
        final HashSet _indicesFavoriteAddress = new HashSet<>(0);
        final k4.d_2 _infoFavoriteAddress = new k4.d_2("favorite_address", _columnsFavoriteAddress, _foreignKeysFavoriteAddress, _indicesFavoriteAddress);
        final k4.d_2 _existingFavoriteAddress = k4.d_2.a(db, "favorite_address");
        if (!_infoFavoriteAddress.equals(_existingFavoriteAddress)) {
          return new e_2.b_2("favorite_address(com.ixvolix.database.favoriteaddress.FavoriteAddressEntity).\n"
                  + " Expected:\n" + _infoFavoriteAddress + "\n"
                  + " Found:\n" + _existingFavoriteAddress, false);
        }
        // 15 columns. line_icon is the only one recorded as nullable, matching the lines CREATE
        // statement.
        final HashMap<String, k4.d_2.a_2> _columnsLines = new HashMap<String, k4.d_2.a_2>(15);
        _columnsLines.put("lineId", new k4.d_2.a_2("lineId", "TEXT", true, 1, null, 1));
        _columnsLines.put("serverLineId", new k4.d_2.a_2("serverLineId", "TEXT", true, 0, null, 1));
        _columnsLines.put("name", new k4.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsLines.put("clean_name", new k4.d_2.a_2("clean_name", "TEXT", true, 0, null, 1));
        _columnsLines.put("short_name", new k4.d_2.a_2("short_name", "TEXT", true, 0, null, 1));
        _columnsLines.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        _columnsLines.put("transport_type", new k4.d_2.a_2("transport_type", "TEXT", true, 0, null, 1));
        _columnsLines.put("transport_icon", new k4.d_2.a_2("transport_icon", "TEXT", true, 0, null, 1));
        _columnsLines.put("icon_shape", new k4.d_2.a_2("icon_shape", "TEXT", true, 0, null, 1));
        _columnsLines.put("line_icon", new k4.d_2.a_2("line_icon", "TEXT", false, 0, null, 1));
        _columnsLines.put("line_color", new k4.d_2.a_2("line_color", "INTEGER", true, 0, null, 1));
        _columnsLines.put("line_text_color", new k4.d_2.a_2("line_text_color", "INTEGER", true, 0, null, 1));
        _columnsLines.put("description", new k4.d_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsLines.put("sorted_stops", new k4.d_2.a_2("sorted_stops", "TEXT", true, 0, null, 1));
        _columnsLines.put("more_data_url", new k4.d_2.a_2("more_data_url", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysLines = new HashSet<>(0);
        final HashSet _indicesLines = new HashSet<>(0);
        final k4.d_2 _infoLines = new k4.d_2("lines", _columnsLines, _foreignKeysLines, _indicesLines);
        final k4.d_2 _existingLines = k4.d_2.a(db, "lines");
        if (!_infoLines.equals(_existingLines)) {
          return new e_2.b_2("lines(com.ixvolix.database.lines.LineEntity).\n"
                  + " Expected:\n" + _infoLines + "\n"
                  + " Found:\n" + _existingLines, false);
        }
        // line_services uses an INTEGER key position 1 with seven further non-null columns.
        final HashMap<String, k4.d_2.a_2> _columnsLineServices = new HashMap<String, k4.d_2.a_2>(8);
        _columnsLineServices.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsLineServices.put("lineId", new k4.d_2.a_2("lineId", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("trip_ids", new k4.d_2.a_2("trip_ids", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("stop_ids", new k4.d_2.a_2("stop_ids", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("trip_headsign", new k4.d_2.a_2("trip_headsign", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("direction_id", new k4.d_2.a_2("direction_id", "INTEGER", true, 0, null, 1));
        _columnsLineServices.put("services_info_ids", new k4.d_2.a_2("services_info_ids", "TEXT", true, 0, null, 1));
        _columnsLineServices.put("shape_id", new k4.d_2.a_2("shape_id", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysLineServices = new HashSet<>(0);
        final HashSet _indicesLineServices = new HashSet<>(0);
        final k4.d_2 _infoLineServices = new k4.d_2("line_services", _columnsLineServices, _foreignKeysLineServices, _indicesLineServices);
        final k4.d_2 _existingLineServices = k4.d_2.a(db, "line_services");
        if (!_infoLineServices.equals(_existingLineServices)) {
          return new e_2.b_2("line_services(com.ixvolix.database.lines.LineServiceEntity).\n"
                  + " Expected:\n" + _infoLineServices + "\n"
                  + " Found:\n" + _existingLineServices, false);
        }
        // In alert, endDate is the only nullable column. startDate and the nine localised title,
        // description and url columns are all required.
        final HashMap<String, k4.d_2.a_2> _columnsAlert = new HashMap<String, k4.d_2.a_2>(16);
        _columnsAlert.put("alertId", new k4.d_2.a_2("alertId", "TEXT", true, 1, null, 1));
        _columnsAlert.put("cities", new k4.d_2.a_2("cities", "TEXT", true, 0, null, 1));
        _columnsAlert.put("startDate", new k4.d_2.a_2("startDate", "INTEGER", true, 0, null, 1));
        _columnsAlert.put("endDate", new k4.d_2.a_2("endDate", "INTEGER", false, 0, null, 1));
        _columnsAlert.put("type", new k4.d_2.a_2("type", "TEXT", true, 0, null, 1));
        _columnsAlert.put("transport_type", new k4.d_2.a_2("transport_type", "TEXT", true, 0, null, 1));
        _columnsAlert.put("seen", new k4.d_2.a_2("seen", "INTEGER", true, 0, null, 1));
        _columnsAlert.put("title_english", new k4.d_2.a_2("title_english", "TEXT", true, 0, null, 1));
        _columnsAlert.put("title_catalan", new k4.d_2.a_2("title_catalan", "TEXT", true, 0, null, 1));
        _columnsAlert.put("title_spanish", new k4.d_2.a_2("title_spanish", "TEXT", true, 0, null, 1));
        _columnsAlert.put("description_english", new k4.d_2.a_2("description_english", "TEXT", true, 0, null, 1));
        _columnsAlert.put("description_catalan", new k4.d_2.a_2("description_catalan", "TEXT", true, 0, null, 1));
        _columnsAlert.put("description_spanish", new k4.d_2.a_2("description_spanish", "TEXT", true, 0, null, 1));
        _columnsAlert.put("url_english", new k4.d_2.a_2("url_english", "TEXT", true, 0, null, 1));
        _columnsAlert.put("url_catalan", new k4.d_2.a_2("url_catalan", "TEXT", true, 0, null, 1));
        _columnsAlert.put("url_spanish", new k4.d_2.a_2("url_spanish", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysAlert = new HashSet<>(0);
        final HashSet _indicesAlert = new HashSet<>(0);
        final k4.d_2 _infoAlert = new k4.d_2("alert", _columnsAlert, _foreignKeysAlert, _indicesAlert);
        final k4.d_2 _existingAlert = k4.d_2.a(db, "alert");
        if (!_infoAlert.equals(_existingAlert)) {
          return new e_2.b_2("alert(com.ixvolix.database.alerts.AlertEntity).\n"
                  + " Expected:\n" + _infoAlert + "\n"
                  + " Found:\n" + _existingAlert, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsLineStopCrossRef = new HashMap<String, k4.d_2.a_2>(2);
        // Worked example of a composite key: PRIMARY KEY(stopId, lineId) gives stopId position 1
        // and lineId position 2. Swapping the order in the CREATE statement requires swapping
        // these numbers.
        _columnsLineStopCrossRef.put("stopId", new k4.d_2.a_2("stopId", "TEXT", true, 1, null, 1));
        _columnsLineStopCrossRef.put("lineId", new k4.d_2.a_2("lineId", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysLineStopCrossRef = new HashSet<>(0);
        final HashSet _indicesLineStopCrossRef = new HashSet<>(0);
        final k4.d_2 _infoLineStopCrossRef = new k4.d_2("LineStopCrossRef", _columnsLineStopCrossRef, _foreignKeysLineStopCrossRef, _indicesLineStopCrossRef);
        final k4.d_2 _existingLineStopCrossRef = k4.d_2.a(db, "LineStopCrossRef");
        if (!_infoLineStopCrossRef.equals(_existingLineStopCrossRef)) {
          return new e_2.b_2("LineStopCrossRef(com.ixvolix.database.crossref.LineStopCrossRef).\n"
                  + " Expected:\n" + _infoLineStopCrossRef + "\n"
                  + " Found:\n" + _existingLineStopCrossRef, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsStopAlertCrossRef = new HashMap<String, k4.d_2.a_2>(2);
        // Same composite layout: stopId is key position 1 and alertId is key position 2.
        _columnsStopAlertCrossRef.put("stopId", new k4.d_2.a_2("stopId", "TEXT", true, 1, null, 1));
        _columnsStopAlertCrossRef.put("alertId", new k4.d_2.a_2("alertId", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysStopAlertCrossRef = new HashSet<>(0);
        final HashSet _indicesStopAlertCrossRef = new HashSet<>(0);
        final k4.d_2 _infoStopAlertCrossRef = new k4.d_2("StopAlertCrossRef", _columnsStopAlertCrossRef, _foreignKeysStopAlertCrossRef, _indicesStopAlertCrossRef);
        final k4.d_2 _existingStopAlertCrossRef = k4.d_2.a(db, "StopAlertCrossRef");
        if (!_infoStopAlertCrossRef.equals(_existingStopAlertCrossRef)) {
          return new e_2.b_2("StopAlertCrossRef(com.ixvolix.database.crossref.StopAlertCrossRef).\n"
                  + " Expected:\n" + _infoStopAlertCrossRef + "\n"
                  + " Found:\n" + _existingStopAlertCrossRef, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsFavorite = new HashMap<String, k4.d_2.a_2>(7);
        // In favorite, label, order_index and order_section are the nullable columns.
        _columnsFavorite.put("favorite_id", new k4.d_2.a_2("favorite_id", "INTEGER", true, 1, null, 1));
        _columnsFavorite.put("favorite_item_id", new k4.d_2.a_2("favorite_item_id", "TEXT", true, 0, null, 1));
        _columnsFavorite.put("favorite_type", new k4.d_2.a_2("favorite_type", "TEXT", true, 0, null, 1));
        _columnsFavorite.put("label", new k4.d_2.a_2("label", "TEXT", false, 0, null, 1));
        _columnsFavorite.put("is_local", new k4.d_2.a_2("is_local", "INTEGER", true, 0, null, 1));
        _columnsFavorite.put("order_index", new k4.d_2.a_2("order_index", "INTEGER", false, 0, null, 1));
        _columnsFavorite.put("order_section", new k4.d_2.a_2("order_section", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFavorite = new HashSet<>(0);
        final HashSet _indicesFavorite = new HashSet<>(0);
        final k4.d_2 _infoFavorite = new k4.d_2("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final k4.d_2 _existingFavorite = k4.d_2.a(db, "favorite");
        if (!_infoFavorite.equals(_existingFavorite)) {
          return new e_2.b_2("favorite(com.ixvolix.database.favorite.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite, false);
        }
        // 26 columns. Apart from id, slug, service_type, service_options and the six localised
        // names and descriptions, all are nullable.
        final HashMap<String, k4.d_2.a_2> _columnsTransportServices = new HashMap<String, k4.d_2.a_2>(26);
        _columnsTransportServices.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTransportServices.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("service_type", new k4.d_2.a_2("service_type", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("service_options", new k4.d_2.a_2("service_options", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("web_url", new k4.d_2.a_2("web_url", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("android_link", new k4.d_2.a_2("android_link", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("light_color", new k4.d_2.a_2("light_color", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("dark_color", new k4.d_2.a_2("dark_color", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("parent_id", new k4.d_2.a_2("parent_id", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("data_url", new k4.d_2.a_2("data_url", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("last_fetch", new k4.d_2.a_2("last_fetch", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("last_static_data_fetch", new k4.d_2.a_2("last_static_data_fetch", "INTEGER", false, 0, null, 1));
        _columnsTransportServices.put("name_english", new k4.d_2.a_2("name_english", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("name_catalan", new k4.d_2.a_2("name_catalan", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("name_spanish", new k4.d_2.a_2("name_spanish", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("description_english", new k4.d_2.a_2("description_english", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("description_catalan", new k4.d_2.a_2("description_catalan", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("description_spanish", new k4.d_2.a_2("description_spanish", "TEXT", true, 0, null, 1));
        _columnsTransportServices.put("icon_light_id", new k4.d_2.a_2("icon_light_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("icon_light_type", new k4.d_2.a_2("icon_light_type", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("icon_dark_id", new k4.d_2.a_2("icon_dark_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("icon_dark_type", new k4.d_2.a_2("icon_dark_type", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_light_id", new k4.d_2.a_2("logo_light_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_light_type", new k4.d_2.a_2("logo_light_type", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_dark_id", new k4.d_2.a_2("logo_dark_id", "TEXT", false, 0, null, 1));
        _columnsTransportServices.put("logo_dark_type", new k4.d_2.a_2("logo_dark_type", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysTransportServices = new HashSet<>(0);
        final HashSet _indicesTransportServices = new HashSet<>(0);
        final k4.d_2 _infoTransportServices = new k4.d_2("transport_services", _columnsTransportServices, _foreignKeysTransportServices, _indicesTransportServices);
        final k4.d_2 _existingTransportServices = k4.d_2.a(db, "transport_services");
        if (!_infoTransportServices.equals(_existingTransportServices)) {
          return new e_2.b_2("transport_services(com.ixvolix.database.transportservice.TransportServiceEntity).\n"
                  + " Expected:\n" + _infoTransportServices + "\n"
                  + " Found:\n" + _existingTransportServices, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsServiceInfo = new HashMap<String, k4.d_2.a_2>(5);
        // service_info is keyed by the TEXT column serviceId rather than an integer id.
        _columnsServiceInfo.put("serviceId", new k4.d_2.a_2("serviceId", "TEXT", true, 1, null, 1));
        _columnsServiceInfo.put("serverId", new k4.d_2.a_2("serverId", "TEXT", true, 0, null, 1));
        _columnsServiceInfo.put("description", new k4.d_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsServiceInfo.put("timetable", new k4.d_2.a_2("timetable", "TEXT", true, 0, null, 1));
        _columnsServiceInfo.put("timetableDescription", new k4.d_2.a_2("timetableDescription", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysServiceInfo = new HashSet<>(0);
        final HashSet _indicesServiceInfo = new HashSet<>(0);
        final k4.d_2 _infoServiceInfo = new k4.d_2("service_info", _columnsServiceInfo, _foreignKeysServiceInfo, _indicesServiceInfo);
        final k4.d_2 _existingServiceInfo = k4.d_2.a(db, "service_info");
        if (!_infoServiceInfo.equals(_existingServiceInfo)) {
          return new e_2.b_2("service_info(com.ixvolix.database.service.ServiceInfoEntity).\n"
                  + " Expected:\n" + _infoServiceInfo + "\n"
                  + " Found:\n" + _existingServiceInfo, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsRecentSearches = new HashMap<String, k4.d_2.a_2>(6);
        // description is the only nullable column in recent_searches.
        _columnsRecentSearches.put("search_id", new k4.d_2.a_2("search_id", "INTEGER", true, 1, null, 1));
        _columnsRecentSearches.put("search_item_id", new k4.d_2.a_2("search_item_id", "TEXT", true, 0, null, 1));
        _columnsRecentSearches.put("search_type", new k4.d_2.a_2("search_type", "TEXT", true, 0, null, 1));
        _columnsRecentSearches.put("title", new k4.d_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsRecentSearches.put("description", new k4.d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsRecentSearches.put("search_time", new k4.d_2.a_2("search_time", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysRecentSearches = new HashSet<>(0);
        final HashSet _indicesRecentSearches = new HashSet<>(0);
        final k4.d_2 _infoRecentSearches = new k4.d_2("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
        final k4.d_2 _existingRecentSearches = k4.d_2.a(db, "recent_searches");
        if (!_infoRecentSearches.equals(_existingRecentSearches)) {
          return new e_2.b_2("recent_searches(com.ixvolix.database.recentsearch.RecentSearchEntity).\n"
                  + " Expected:\n" + _infoRecentSearches + "\n"
                  + " Found:\n" + _existingRecentSearches, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsPlaces = new HashMap<String, k4.d_2.a_2>(6);
        // places is keyed by TEXT place_id. name is nullable, and lat and lng are required.
        _columnsPlaces.put("place_id", new k4.d_2.a_2("place_id", "TEXT", true, 1, null, 1));
        _columnsPlaces.put("name", new k4.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsPlaces.put("address", new k4.d_2.a_2("address", "TEXT", true, 0, null, 1));
        _columnsPlaces.put("lat", new k4.d_2.a_2("lat", "REAL", true, 0, null, 1));
        _columnsPlaces.put("lng", new k4.d_2.a_2("lng", "REAL", true, 0, null, 1));
        _columnsPlaces.put("is_local", new k4.d_2.a_2("is_local", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysPlaces = new HashSet<>(0);
        final HashSet _indicesPlaces = new HashSet<>(0);
        final k4.d_2 _infoPlaces = new k4.d_2("places", _columnsPlaces, _foreignKeysPlaces, _indicesPlaces);
        final k4.d_2 _existingPlaces = k4.d_2.a(db, "places");
        if (!_infoPlaces.equals(_existingPlaces)) {
          return new e_2.b_2("places(com.ixvolix.database.places.PlaceEntity).\n"
                  + " Expected:\n" + _infoPlaces + "\n"
                  + " Found:\n" + _existingPlaces, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsLineAlertCrossRef = new HashMap<String, k4.d_2.a_2>(2);
        // Composite key again: lineId is position 1 and alertId is position 2, matching
        // LineAlertCrossRef's CREATE statement.
        _columnsLineAlertCrossRef.put("lineId", new k4.d_2.a_2("lineId", "TEXT", true, 1, null, 1));
        _columnsLineAlertCrossRef.put("alertId", new k4.d_2.a_2("alertId", "TEXT", true, 2, null, 1));
        final HashSet _foreignKeysLineAlertCrossRef = new HashSet<>(0);
        final HashSet _indicesLineAlertCrossRef = new HashSet<>(0);
        final k4.d_2 _infoLineAlertCrossRef = new k4.d_2("LineAlertCrossRef", _columnsLineAlertCrossRef, _foreignKeysLineAlertCrossRef, _indicesLineAlertCrossRef);
        final k4.d_2 _existingLineAlertCrossRef = k4.d_2.a(db, "LineAlertCrossRef");
        if (!_infoLineAlertCrossRef.equals(_existingLineAlertCrossRef)) {
          return new e_2.b_2("LineAlertCrossRef(com.ixvolix.database.crossref.LineAlertCrossRef).\n"
                  + " Expected:\n" + _infoLineAlertCrossRef + "\n"
                  + " Found:\n" + _existingLineAlertCrossRef, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsGbfsStaticSharedService = new HashMap<String, k4.d_2.a_2>(6);
        // The three gbfs tables and geo_point_shared_service all use a TEXT id as key position 1.
        _columnsGbfsStaticSharedService.put("id", new k4.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsGbfsStaticSharedService.put("serverId", new k4.d_2.a_2("serverId", "TEXT", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("address", new k4.d_2.a_2("address", "TEXT", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("latitude", new k4.d_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("longitude", new k4.d_2.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsGbfsStaticSharedService.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGbfsStaticSharedService = new HashSet<>(0);
        final HashSet _indicesGbfsStaticSharedService = new HashSet<>(0);
        final k4.d_2 _infoGbfsStaticSharedService = new k4.d_2("gbfs_static_shared_service", _columnsGbfsStaticSharedService, _foreignKeysGbfsStaticSharedService, _indicesGbfsStaticSharedService);
        final k4.d_2 _existingGbfsStaticSharedService = k4.d_2.a(db, "gbfs_static_shared_service");
        if (!_infoGbfsStaticSharedService.equals(_existingGbfsStaticSharedService)) {
          return new e_2.b_2("gbfs_static_shared_service(com.ixvolix.database.gbfsstaticsharedservice.GbfsStaticSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGbfsStaticSharedService + "\n"
                  + " Found:\n" + _existingGbfsStaticSharedService, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsGbfsDynamicStaticSharedService = new HashMap<String, k4.d_2.a_2>(4);
        _columnsGbfsDynamicStaticSharedService.put("id", new k4.d_2.a_2("id", "TEXT", true, 1, null, 1));
        // bikes_available and docks_available are declared NOT NULL, so the check expects true for
        // both.
        _columnsGbfsDynamicStaticSharedService.put("bikes_available", new k4.d_2.a_2("bikes_available", "INTEGER", true, 0, null, 1));
        _columnsGbfsDynamicStaticSharedService.put("docks_available", new k4.d_2.a_2("docks_available", "INTEGER", true, 0, null, 1));
        _columnsGbfsDynamicStaticSharedService.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGbfsDynamicStaticSharedService = new HashSet<>(0);
        final HashSet _indicesGbfsDynamicStaticSharedService = new HashSet<>(0);
        final k4.d_2 _infoGbfsDynamicStaticSharedService = new k4.d_2("gbfs_dynamic_static_shared_service", _columnsGbfsDynamicStaticSharedService, _foreignKeysGbfsDynamicStaticSharedService, _indicesGbfsDynamicStaticSharedService);
        final k4.d_2 _existingGbfsDynamicStaticSharedService = k4.d_2.a(db, "gbfs_dynamic_static_shared_service");
        if (!_infoGbfsDynamicStaticSharedService.equals(_existingGbfsDynamicStaticSharedService)) {
          return new e_2.b_2("gbfs_dynamic_static_shared_service(com.ixvolix.database.gbfsdynamicstaticsharedservice.GbfsDynamicStaticSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGbfsDynamicStaticSharedService + "\n"
                  + " Found:\n" + _existingGbfsDynamicStaticSharedService, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsGbfsDynamicSharedService = new HashMap<String, k4.d_2.a_2>(8);
        _columnsGbfsDynamicSharedService.put("id", new k4.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsGbfsDynamicSharedService.put("serverId", new k4.d_2.a_2("serverId", "TEXT", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("name", new k4.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("latitude", new k4.d_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("longitude", new k4.d_2.a_2("longitude", "REAL", true, 0, null, 1));
        // battery and current_range_meters may be null, so both are recorded as false.
        _columnsGbfsDynamicSharedService.put("battery", new k4.d_2.a_2("battery", "INTEGER", false, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("current_range_meters", new k4.d_2.a_2("current_range_meters", "INTEGER", false, 0, null, 1));
        _columnsGbfsDynamicSharedService.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGbfsDynamicSharedService = new HashSet<>(0);
        final HashSet _indicesGbfsDynamicSharedService = new HashSet<>(0);
        final k4.d_2 _infoGbfsDynamicSharedService = new k4.d_2("gbfs_dynamic_shared_service", _columnsGbfsDynamicSharedService, _foreignKeysGbfsDynamicSharedService, _indicesGbfsDynamicSharedService);
        final k4.d_2 _existingGbfsDynamicSharedService = k4.d_2.a(db, "gbfs_dynamic_shared_service");
        if (!_infoGbfsDynamicSharedService.equals(_existingGbfsDynamicSharedService)) {
          return new e_2.b_2("gbfs_dynamic_shared_service(com.ixvolix.database.gbfsdynamicsharedservice.GbfsDynamicSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGbfsDynamicSharedService + "\n"
                  + " Found:\n" + _existingGbfsDynamicSharedService, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsGeoPointSharedService = new HashMap<String, k4.d_2.a_2>(9);
        _columnsGeoPointSharedService.put("id", new k4.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsGeoPointSharedService.put("serverId", new k4.d_2.a_2("serverId", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("name", new k4.d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("description", new k4.d_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsGeoPointSharedService.put("capacity", new k4.d_2.a_2("capacity", "TEXT", true, 0, null, 1));
        // type is the only nullable column in geo_point_shared_service.
        _columnsGeoPointSharedService.put("type", new k4.d_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsGeoPointSharedService.put("latitude", new k4.d_2.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsGeoPointSharedService.put("longitude", new k4.d_2.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsGeoPointSharedService.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysGeoPointSharedService = new HashSet<>(0);
        final HashSet _indicesGeoPointSharedService = new HashSet<>(0);
        final k4.d_2 _infoGeoPointSharedService = new k4.d_2("geo_point_shared_service", _columnsGeoPointSharedService, _foreignKeysGeoPointSharedService, _indicesGeoPointSharedService);
        final k4.d_2 _existingGeoPointSharedService = k4.d_2.a(db, "geo_point_shared_service");
        if (!_infoGeoPointSharedService.equals(_existingGeoPointSharedService)) {
          return new e_2.b_2("geo_point_shared_service(com.ixvolix.database.geopointsharedservice.GeoPointSharedServiceEntity).\n"
                  + " Expected:\n" + _infoGeoPointSharedService + "\n"
                  + " Found:\n" + _existingGeoPointSharedService, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsZbeAreas = new HashMap<String, k4.d_2.a_2>(3);
        // zbe_areas has three required columns with an integer key.
        _columnsZbeAreas.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsZbeAreas.put("ambit", new k4.d_2.a_2("ambit", "TEXT", true, 0, null, 1));
        _columnsZbeAreas.put("coordinates", new k4.d_2.a_2("coordinates", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysZbeAreas = new HashSet<>(0);
        final HashSet _indicesZbeAreas = new HashSet<>(0);
        final k4.d_2 _infoZbeAreas = new k4.d_2("zbe_areas", _columnsZbeAreas, _foreignKeysZbeAreas, _indicesZbeAreas);
        final k4.d_2 _existingZbeAreas = k4.d_2.a(db, "zbe_areas");
        if (!_infoZbeAreas.equals(_existingZbeAreas)) {
          return new e_2.b_2("zbe_areas(com.ixvolix.database.zbearea.ZbeAreaEntity).\n"
                  + " Expected:\n" + _infoZbeAreas + "\n"
                  + " Found:\n" + _existingZbeAreas, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsWidgetData = new HashMap<String, k4.d_2.a_2>(4);
        // widget_data is the only composite key here that mixes types: app_widget_id is INTEGER at
        // position 1 and stop_id is TEXT at position 2.
        _columnsWidgetData.put("app_widget_id", new k4.d_2.a_2("app_widget_id", "INTEGER", true, 1, null, 1));
        _columnsWidgetData.put("stop_id", new k4.d_2.a_2("stop_id", "TEXT", true, 2, null, 1));
        _columnsWidgetData.put("lines_with_directions", new k4.d_2.a_2("lines_with_directions", "TEXT", true, 0, null, 1));
        _columnsWidgetData.put("last_update", new k4.d_2.a_2("last_update", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysWidgetData = new HashSet<>(0);
        final HashSet _indicesWidgetData = new HashSet<>(0);
        final k4.d_2 _infoWidgetData = new k4.d_2("widget_data", _columnsWidgetData, _foreignKeysWidgetData, _indicesWidgetData);
        final k4.d_2 _existingWidgetData = k4.d_2.a(db, "widget_data");
        if (!_infoWidgetData.equals(_existingWidgetData)) {
          return new e_2.b_2("widget_data(com.ixvolix.database.widgetdata.WidgetDataEntity).\n"
                  + " Expected:\n" + _infoWidgetData + "\n"
                  + " Found:\n" + _existingWidgetData, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsCalendar = new HashMap<String, k4.d_2.a_2>(4);
        // calendar has an integer key and three required columns.
        _columnsCalendar.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCalendar.put("line_id", new k4.d_2.a_2("line_id", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("service_id", new k4.d_2.a_2("service_id", "TEXT", true, 0, null, 1));
        _columnsCalendar.put("date", new k4.d_2.a_2("date", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysCalendar = new HashSet<>(0);
        final HashSet _indicesCalendar = new HashSet<>(0);
        final k4.d_2 _infoCalendar = new k4.d_2("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar);
        final k4.d_2 _existingCalendar = k4.d_2.a(db, "calendar");
        if (!_infoCalendar.equals(_existingCalendar)) {
          return new e_2.b_2("calendar(com.ixvolix.database.calendar.CalendarEntity).\n"
                  + " Expected:\n" + _infoCalendar + "\n"
                  + " Found:\n" + _existingCalendar, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsTimetable = new HashMap<String, k4.d_2.a_2>(9);
        // timetable has nine required columns, including a second timetable column that shares the
        // table's name.
        _columnsTimetable.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTimetable.put("description", new k4.d_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("service_id", new k4.d_2.a_2("service_id", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("line_id", new k4.d_2.a_2("line_id", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("stop_id", new k4.d_2.a_2("stop_id", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("timetable", new k4.d_2.a_2("timetable", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("trip_headsign", new k4.d_2.a_2("trip_headsign", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("slug", new k4.d_2.a_2("slug", "TEXT", true, 0, null, 1));
        _columnsTimetable.put("date", new k4.d_2.a_2("date", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysTimetable = new HashSet<>(0);
        final HashSet _indicesTimetable = new HashSet<>(0);
        final k4.d_2 _infoTimetable = new k4.d_2("timetable", _columnsTimetable, _foreignKeysTimetable, _indicesTimetable);
        final k4.d_2 _existingTimetable = k4.d_2.a(db, "timetable");
        if (!_infoTimetable.equals(_existingTimetable)) {
          return new e_2.b_2("timetable(com.ixvolix.database.timetable.TimetableEntity).\n"
                  + " Expected:\n" + _infoTimetable + "\n"
                  + " Found:\n" + _existingTimetable, false);
        }
        final HashMap<String, k4.d_2.a_2> _columnsObtatiaIncidenceEntity = new HashMap<String, k4.d_2.a_2>(4);
        // obtatia_incidence_entity has an INTEGER id that is not AUTOINCREMENT, so its values come
        // from whoever inserts rows.
        _columnsObtatiaIncidenceEntity.put("id", new k4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsObtatiaIncidenceEntity.put("catalan", new k4.d_2.a_2("catalan", "TEXT", true, 0, null, 1));
        _columnsObtatiaIncidenceEntity.put("spanish", new k4.d_2.a_2("spanish", "TEXT", true, 0, null, 1));
        _columnsObtatiaIncidenceEntity.put("english", new k4.d_2.a_2("english", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysObtatiaIncidenceEntity = new HashSet<>(0);
        final HashSet _indicesObtatiaIncidenceEntity = new HashSet<>(0);
        final k4.d_2 _infoObtatiaIncidenceEntity = new k4.d_2("obtatia_incidence_entity", _columnsObtatiaIncidenceEntity, _foreignKeysObtatiaIncidenceEntity, _indicesObtatiaIncidenceEntity);
        final k4.d_2 _existingObtatiaIncidenceEntity = k4.d_2.a(db, "obtatia_incidence_entity");
        if (!_infoObtatiaIncidenceEntity.equals(_existingObtatiaIncidenceEntity)) {
          return new e_2.b_2("obtatia_incidence_entity(com.ixvolix.database.picmiincidence.ObtatiaIncidenceEntity).\n"
                  + " Expected:\n" + _infoObtatiaIncidenceEntity + "\n"
                  + " Found:\n" + _existingObtatiaIncidenceEntity, false);
        }
        // Reached only when all 23 tables match. The result carries no message and a true flag.
        return new e_2.b_2(null, true);
      }
    }
    );
    // Context and name are read only after the delegate is built.
    final Context context = configuration.b;
    final String name = configuration.c;
    // A null context stops here with IllegalArgumentException before any helper is created. The
    // name is not checked and is passed on as is.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new n4.b_2(context, name, openDelegate, false);
  }

  /**
   * Returns the migrations in this exact order: VersionMigration(0), then Migration, then
   * VersionMigration(1). Arrays.asList gives a fixed-size list, so callers cannot add or remove
   * entries.
   */
  @Override
  public List<j4.b_2> g() {
    return Arrays.asList(new j4.b_2[]{new VersionMigration(0), new Migration(), new VersionMigration(1)});
  }

  /**
   * Returns a new, empty, mutable set each call because no auto-migration specs are registered.
   */
  @Override
  public Set<Class<? extends j4.a_2>> h() {
    final HashSet<Class<? extends j4.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends j4.a_2>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO type to an empty list, meaning none of them needs a type converter class. A new
   * map is built on each call.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> i() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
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
   * Returns the AlertDaoImpl cached in alertDao, built on first use under the shared lock.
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
   * Returns the CalendarDaoImpl cached in calendarDao, built on first use.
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
   * Returns the FavoriteAddressDaoImpl cached in the field named lineDao, built on first use.
   */
  @Override
  public FavoriteAddressDao getLineDao() {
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
   * Returns the FavoriteDatabase instance cached in favoriteDao, built on first use.
   */
  @Override
  public FavoriteDao getFavoriteDao() {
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
   * Returns the GbfsDynamicSharedServiceDao2 cached in gbfsDynamicSharedServiceDao, built on first
   * use.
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
   * Returns the GbfsDynamicStaticSharedServiceDao2 cached in gbfsDynamicStaticSharedServiceDao,
   * built on first use.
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
   * Returns the GbfsStaticSharedServiceDao2 cached in gbfsStaticSharedServiceDao, built on first
   * use.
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
   * Returns the GeopointSharedService cached in geoPointSharedServiceDao, built on first use.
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
   * Returns the LineAlertCrossRefDao cached in lineAlertDao, built on first use.
   */
  @Override
  public AlertedLineDao getLineAlertDao() {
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
   * Returns the LineServiceDaoImpl cached in the field named gbfsRepositoryDao, built on first
   * use.
   */
  @Override
  public LineServiceDao getStopAlertDao() {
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
   * Returns the LineStopCrossRefDaoImpl cached in the field named serviceInfoDao, built on first
   * use.
   */
  @Override
  public LineStopCrossRefDao getServiceInfoDao() {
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
