/*
 * Implements TransportServicesDao on Room by binding and reading the 26 columns of
 * transport_services field by field. Writes run through CoroutinesRoom.execute in a transaction.
 * saveAll sends entities to an INSERT OR REPLACE adapter, while deleteAll and the two timestamp
 * updates borrow shared statements that are released after each use. Reads map cursor columns back
 * into TransportServiceEntity: embedded names, descriptions, icons and logos are spread over
 * prefixed columns, and enums are stored as their constant names. deleteAndInsert wraps the
 * interface default in one outer transaction, so the wipe, the insert and the timestamp restore
 * take effect together.
 */
package com.ixvolix.database.transportservice

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import com.ixvolix.commons.transport.ServiceDataType
import com.ixvolix.core.utils.TextWrapper.TranslatedText
import com.ixvolix.transport.domain.models.ServerImageType
import transport.model.ServerIcon
import kotlinx.coroutines.flow.Flow
import app.transport3.TransportRowsLoader
import app.transport3.TransportServiceEntity
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TransportServicesDaoImpl(
  __db: RoomDatabase
) : TransportServicesDao {
  /**
   * Database that every statement, transaction and query in this class runs against. It is set
   * once in init from the constructor parameter of the same name.
   */
  val __db: RoomDatabase

  /**
   * Inserts entities with INSERT OR REPLACE, binding each entity's fields to 26 positional
   * parameters in the order of the column list.
   */
  val __insertAdapterOfTransportServiceEntity: EntityInsertionAdapter<TransportServiceEntity>

  /**
   * Shared statement for deleteAll. Each use acquires it and releases it in a finally block, so
   * the statement is returned even when execution throws.
   */
  val __deleteAllStatement: DeleteAllStatement

  /**
   * Shared statement for updateLastFetch, acquired and released per call in the same way as the
   * delete statement.
   */
  val __updateLastFetchStatement: UpdateLastFetchStatement

  /**
   * Shared statement for updateLastStaticDataFetch, acquired and released per call like the
   * others.
   */
  val __updateLastStaticDataFetchStatement: UpdateLastStaticDataFetchStatement

  /**
   * Builds the insertion adapter and the three shared statements once, so later calls reuse them
   * instead of creating new ones.
   */
  init {
    this.__db = __db
    // The adapter's statement is reused for every entity passed to insert, with bind called once
    // per entity.
    __insertAdapterOfTransportServiceEntity = object : EntityInsertionAdapter<TransportServiceEntity>(__db) {
      // nullif turns an id of 0 into NULL, so 0 is never stored as a key. OR
      // REPLACE deletes any row that clashes on a unique or primary key and inserts this one in
      // its place.
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `transport_services` (`id`,`slug`,`service_type`,`service_options`,`web_url`,`android_link`,`light_color`,`dark_color`,`parent_id`,`data_url`,`last_fetch`,`last_static_data_fetch`,`name_english`,`name_catalan`,`name_spanish`,`description_english`,`description_catalan`,`description_spanish`,`icon_light_id`,`icon_light_type`,`icon_dark_id`,`icon_dark_type`,`logo_light_id`,`logo_light_type`,`logo_dark_id`,`logo_dark_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions follow the column list in createQuery: 1 is id, 2 is slug, and so on
      // up to 26 for logo_dark_type. Every position is bound on every path, either to a value or
      // to NULL, so each row overwrites all 26 parameters.
      public override fun bind(statement: SupportSQLiteStatement, entity: TransportServiceEntity) {
        // The id is non-nullable and is widened from Int to Long with no null check.
        statement.bindLong(1, entity.id.toLong())
        val slug = entity.slug
        if (slug == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, slug)
        }
        val transport = entity.serviceDataType
        if (transport == null) {
          statement.bindNull(3)
        } else {
          // Stored as the constant's name; for example, ServiceDataType.Gtfs becomes "Gtfs", and
          // __ServiceDataType_stringToEnum reverses this.
          statement.bindString(3, __ServiceDataType_enumToString(transport))
        }
        val serviceOptions = entity.serviceOptions
        if (serviceOptions == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, serviceOptions)
        }
        val webUrl = entity.webUrl
        if (webUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, webUrl)
        }
        val androidLink = entity.androidLink
        if (androidLink == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, androidLink)
        }
        val lightColor = entity.lightColor
        if (lightColor == null) {
          statement.bindNull(7)
        } else {
          // Colors are Ints widened to Long for SQLite; the reader uses getInt, so the value comes
          // back unchanged.
          statement.bindLong(7, lightColor.toLong())
        }
        val darkColor = entity.darkColor
        if (darkColor == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, darkColor.toLong())
        }
        val parentId = entity.parentId
        if (parentId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, parentId.toLong())
        }
        val dataUrl = entity.dataUrl
        if (dataUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, dataUrl)
        }
        val lastFetch = entity.lastFetch
        if (lastFetch == null) {
          statement.bindNull(11)
        } else {
          // Both fetch times are bound as Long and stay NULL when unset. getServicesWithStaticData
          // selects only rows whose second time is non-null.
          statement.bindLong(11, lastFetch)
        }
        val lastStaticDataFetch = entity.lastStaticDataFetch
        if (lastStaticDataFetch == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, lastStaticDataFetch)
        }
        // A null name binds all three language columns to NULL. A present name binds each language
        // separately, so a name with only English set stores NULL in the Catalan and Spanish
        // columns.
        val name = entity.name
        if (name != null) {
          val english = name.english
          if (english == null) {
            statement.bindNull(13)
          } else {
            statement.bindString(13, english)
          }
          val catalan = name.catalan
          if (catalan == null) {
            statement.bindNull(14)
          } else {
            statement.bindString(14, catalan)
          }
          val spanish = name.spanish
          if (spanish == null) {
            statement.bindNull(15)
          } else {
            statement.bindString(15, spanish)
          }
        } else {
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
        }
        // The description uses the same three-column layout as the name, at positions 16 to 18.
        val description = entity.description
        if (description != null) {
          val english = description.english
          if (english == null) {
            statement.bindNull(16)
          } else {
            statement.bindString(16, english)
          }
          val catalan = description.catalan
          if (catalan == null) {
            statement.bindNull(17)
          } else {
            statement.bindString(17, catalan)
          }
          val spanish = description.spanish
          if (spanish == null) {
            statement.bindNull(18)
          } else {
            statement.bindString(18, spanish)
          }
        } else {
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
        }
        // Each image slot takes an id column and a type column. A missing slot writes two NULLs,
        // which the reader turns back into a null slot.
        val iconLight = entity.iconLight
        if (iconLight != null) {
          val id = iconLight.id
          if (id == null) {
            statement.bindNull(19)
          } else {
            statement.bindString(19, id)
          }
          val type = iconLight.type
          if (type == null) {
            statement.bindNull(20)
          } else {
            // The type is stored as the constant's name; for example, ServerImageType.Svg is
            // stored as "Svg".
            statement.bindString(20, __ServerImageType_enumToString(type))
          }
        } else {
          statement.bindNull(19)
          statement.bindNull(20)
        }
        val iconDark = entity.iconDark
        if (iconDark != null) {
          val id = iconDark.id
          if (id == null) {
            statement.bindNull(21)
          } else {
            statement.bindString(21, id)
          }
          val type = iconDark.type
          if (type == null) {
            statement.bindNull(22)
          } else {
            statement.bindString(22, __ServerImageType_enumToString(type))
          }
        } else {
          statement.bindNull(21)
          statement.bindNull(22)
        }
        // Logos reuse the icon layout, at positions 23 to 26.
        val logoLight = entity.logoLight
        if (logoLight != null) {
          val id = logoLight.id
          if (id == null) {
            statement.bindNull(23)
          } else {
            statement.bindString(23, id)
          }
          val type = logoLight.type
          if (type == null) {
            statement.bindNull(24)
          } else {
            statement.bindString(24, __ServerImageType_enumToString(type))
          }
        } else {
          statement.bindNull(23)
          statement.bindNull(24)
        }
        val logoDark = entity.logoDark
        if (logoDark != null) {
          val id = logoDark.id
          if (id == null) {
            statement.bindNull(25)
          } else {
            statement.bindString(25, id)
          }
          val type = logoDark.type
          if (type == null) {
            statement.bindNull(26)
          } else {
            statement.bindString(26, __ServerImageType_enumToString(type))
          }
        } else {
          statement.bindNull(25)
          statement.bindNull(26)
        }
      }
    }
    // Each of these wraps the single SQL string from its createQuery and is shared by every call
    // to the matching method.
    this.__deleteAllStatement = DeleteAllStatement(__db)
    this.__updateLastFetchStatement = UpdateLastFetchStatement(__db)
    this.__updateLastStaticDataFetchStatement = UpdateLastStaticDataFetchStatement(__db)
  }

  /**
   * Inserts the list in one transaction. If any row throws, setTransactionSuccessful is skipped
   * and endTransaction rolls back every row written by this call. An empty list commits without
   * writing anything.
   */
  public override suspend fun saveAll(data: List<TransportServiceEntity>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfTransportServiceEntity.insert(data)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Removes every row. The statement is acquired before the transaction and released in finally
   * after the transaction ends, on both success and failure.
   */
  public override suspend fun deleteAll(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __deleteAllStatement.acquire()
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __deleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Binds id as the new last_fetch value (parameter 1) and slug as the match key (parameter 2), so
   * every row with that slug is updated. A null slug binds NULL, and slug = NULL matches no row in
   * SQL, so the call changes nothing.
   */
  public override suspend fun updateLastFetch(id: Long, slug: String?): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateLastFetchStatement.acquire()
      // Arguments are bound before the transaction begins. The binding order must follow the
      // placeholders in UpdateLastFetchStatement: the value first, the slug second.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _argIndex = 2
      if (slug == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, slug)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __updateLastFetchStatement.release(_stmt)
      }
    }
  })

  /**
   * Binds the same way as updateLastFetch but writes last_static_data_fetch. deleteAndInsert uses
   * it to restore the times after the rows are replaced.
   */
  public override suspend fun updateLastStaticDataFetch(id: Long, slug: String?): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __updateLastStaticDataFetchStatement.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _argIndex = 2
      if (slug == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, slug)
      }
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
        __updateLastStaticDataFetchStatement.release(_stmt)
      }
    }
  })

  /**
   * Runs the interface default inside withTransaction, so reading the saved times, deleting,
   * inserting and restoring all commit together or all roll back together. A failure partway
   * through leaves the old rows in place.
   */
  public override suspend fun deleteAndInsert(data: List<TransportServiceEntity>): Unit =
      __db.withTransaction { super@TransportServicesDaoImpl.deleteAndInsert(data) }

  /**
   * Emits the full table as a list. Because the Flow is tied to the transport_services table,
   * writes to that table produce a fresh list. Rows are mapped by TransportRowsLoader.
   */
  public override fun observeAll(): Flow<List<TransportServiceEntity>> {
    val _sql: String = "SELECT * FROM transport_services"
    // acquire takes a pooled query object sized for 0 bind arguments, because this SQL has no
    // placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, true, arrayOf("transport_services"),
        TransportRowsLoader(this, _statement))
  }

  /**
   * Reads the rows whose last_static_data_fetch is non-null, one entity per row, in cursor order.
   * The read runs without a transaction and with a CancellationSignal, so the query can be
   * cancelled along with the coroutine.
   */
  public override suspend fun getServicesWithStaticData(): List<TransportServiceEntity> {
    val _sql: String = "SELECT * FROM transport_services WHERE last_static_data_fetch IS NOT NULL"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.execute(__db, false, CancellationSignal(), object : Callable<List<TransportServiceEntity>> {
      public override fun call(): List<TransportServiceEntity> {
        // Passing false as the last argument skips copying the cursor into memory before reading.
        val _cursor: Cursor = query(__db, _statement, false)
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if a column is absent, so a table lacking any of these 26 columns fails here
          // before any row is read.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfSlug: Int = getColumnIndexOrThrow(_cursor, "slug")
          val _cursorIndexOfServiceType: Int = getColumnIndexOrThrow(_cursor,
              "service_type")
          val _cursorIndexOfServiceOptions: Int = getColumnIndexOrThrow(_cursor,
              "service_options")
          val _cursorIndexOfWebUrl: Int = getColumnIndexOrThrow(_cursor, "web_url")
          val _cursorIndexOfAndroidLink: Int = getColumnIndexOrThrow(_cursor,
              "android_link")
          val _cursorIndexOfLightColor: Int = getColumnIndexOrThrow(_cursor, "light_color")
          val _cursorIndexOfDarkColor: Int = getColumnIndexOrThrow(_cursor, "dark_color")
          val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parent_id")
          val _cursorIndexOfDataUrl: Int = getColumnIndexOrThrow(_cursor, "data_url")
          val _cursorIndexOfLastFetch: Int = getColumnIndexOrThrow(_cursor, "last_fetch")
          val _cursorIndexOfLastStaticDataFetch: Int = getColumnIndexOrThrow(_cursor,
              "last_static_data_fetch")
          val _cursorIndexOfNameEnglish: Int = getColumnIndexOrThrow(_cursor,
              "name_english")
          val _cursorIndexOfNameCatalan: Int = getColumnIndexOrThrow(_cursor,
              "name_catalan")
          val _cursorIndexOfNameSpanish: Int = getColumnIndexOrThrow(_cursor,
              "name_spanish")
          val _cursorIndexOfDescriptionEnglish: Int = getColumnIndexOrThrow(_cursor,
              "description_english")
          val _cursorIndexOfDescriptionCatalan: Int = getColumnIndexOrThrow(_cursor,
              "description_catalan")
          val _cursorIndexOfDescriptionSpanish: Int = getColumnIndexOrThrow(_cursor,
              "description_spanish")
          val _cursorIndexOfIconLightId: Int = getColumnIndexOrThrow(_cursor,
              "icon_light_id")
          val _cursorIndexOfIconLightType: Int = getColumnIndexOrThrow(_cursor,
              "icon_light_type")
          val _cursorIndexOfIconDarkId: Int = getColumnIndexOrThrow(_cursor,
              "icon_dark_id")
          val _cursorIndexOfIconDarkType: Int = getColumnIndexOrThrow(_cursor,
              "icon_dark_type")
          val _cursorIndexOfLogoLightId: Int = getColumnIndexOrThrow(_cursor,
              "logo_light_id")
          val _cursorIndexOfLogoLightType: Int = getColumnIndexOrThrow(_cursor,
              "logo_light_type")
          val _cursorIndexOfLogoDarkId: Int = getColumnIndexOrThrow(_cursor,
              "logo_dark_id")
          val _cursorIndexOfLogoDarkType: Int = getColumnIndexOrThrow(_cursor,
              "logo_dark_type")
          // Sized to the row count up front. When no row matches, an empty list is returned.
          val _result: MutableList<TransportServiceEntity> =
              ArrayList<TransportServiceEntity>(_cursor.count)
          // The cursor starts before the first row, so each iteration handles exactly one row and
          // the loop ends after the last one.
          while (_cursor.moveToNext()) {
            val _item: TransportServiceEntity
            val _tmpTransportServiceId: Int
            _tmpTransportServiceId = _cursor.getInt(_cursorIndexOfId)
            val _tmpSlug: String?
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _tmpSlug = null
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug)
            }
            // service_type is converted without an isNull check; __ServiceDataType_stringToEnum
            // accepts null and returns null.
            val _tmpTransport: ServiceDataType?
            _tmpTransport =
                __ServiceDataType_stringToEnum(_cursor.getString(_cursorIndexOfServiceType))
            val _tmpServiceOptions: String?
            if (_cursor.isNull(_cursorIndexOfServiceOptions)) {
              _tmpServiceOptions = null
            } else {
              _tmpServiceOptions = _cursor.getString(_cursorIndexOfServiceOptions)
            }
            val _tmpWebUrl: String?
            if (_cursor.isNull(_cursorIndexOfWebUrl)) {
              _tmpWebUrl = null
            } else {
              _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl)
            }
            val _tmpAndroidLink: String?
            if (_cursor.isNull(_cursorIndexOfAndroidLink)) {
              _tmpAndroidLink = null
            } else {
              _tmpAndroidLink = _cursor.getString(_cursorIndexOfAndroidLink)
            }
            // Colors and parent id are read as Int, matching how bind widened them from Int.
            val _tmpLightColor: Int?
            if (_cursor.isNull(_cursorIndexOfLightColor)) {
              _tmpLightColor = null
            } else {
              _tmpLightColor = _cursor.getInt(_cursorIndexOfLightColor)
            }
            val _tmpDarkColor: Int?
            if (_cursor.isNull(_cursorIndexOfDarkColor)) {
              _tmpDarkColor = null
            } else {
              _tmpDarkColor = _cursor.getInt(_cursorIndexOfDarkColor)
            }
            val _tmpParentId: Int?
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId)
            }
            val _tmpDataUrl: String?
            if (_cursor.isNull(_cursorIndexOfDataUrl)) {
              _tmpDataUrl = null
            } else {
              _tmpDataUrl = _cursor.getString(_cursorIndexOfDataUrl)
            }
            val _tmpLastFetch: Long?
            if (_cursor.isNull(_cursorIndexOfLastFetch)) {
              _tmpLastFetch = null
            } else {
              _tmpLastFetch = _cursor.getLong(_cursorIndexOfLastFetch)
            }
            val _tmpLastStaticDataFetch: Long?
            if (_cursor.isNull(_cursorIndexOfLastStaticDataFetch)) {
              _tmpLastStaticDataFetch = null
            } else {
              _tmpLastStaticDataFetch = _cursor.getLong(_cursorIndexOfLastStaticDataFetch)
            }
            // Null only when all three columns are NULL. One non-null language builds a
            // TranslatedText with the others left empty.
            val _tmpName: TranslatedText?
            if (_cursor.isNull(_cursorIndexOfNameEnglish) &&
                _cursor.isNull(_cursorIndexOfNameCatalan) &&
                _cursor.isNull(_cursorIndexOfNameSpanish)) {
              _tmpName = null
            } else {
              val _tmpEnglish: String?
              if (_cursor.isNull(_cursorIndexOfNameEnglish)) {
                _tmpEnglish = null
              } else {
                _tmpEnglish = _cursor.getString(_cursorIndexOfNameEnglish)
              }
              val _tmpCatalan: String?
              if (_cursor.isNull(_cursorIndexOfNameCatalan)) {
                _tmpCatalan = null
              } else {
                _tmpCatalan = _cursor.getString(_cursorIndexOfNameCatalan)
              }
              val _tmpSpanish: String?
              if (_cursor.isNull(_cursorIndexOfNameSpanish)) {
                _tmpSpanish = null
              } else {
                _tmpSpanish = _cursor.getString(_cursorIndexOfNameSpanish)
              }
              _tmpName = TranslatedText(_tmpEnglish.orEmpty(),_tmpCatalan.orEmpty(),_tmpSpanish.orEmpty())
            }
            // Rebuilt like the name; for example, English "Bus" with NULL Catalan and Spanish
            // gives TranslatedText("Bus", "", "").
            val _tmpDescription: TranslatedText?
            if (_cursor.isNull(_cursorIndexOfDescriptionEnglish) &&
                _cursor.isNull(_cursorIndexOfDescriptionCatalan) &&
                _cursor.isNull(_cursorIndexOfDescriptionSpanish)) {
              _tmpDescription = null
            } else {
              val _tmpEnglish_1: String?
              if (_cursor.isNull(_cursorIndexOfDescriptionEnglish)) {
                _tmpEnglish_1 = null
              } else {
                _tmpEnglish_1 = _cursor.getString(_cursorIndexOfDescriptionEnglish)
              }
              val _tmpCatalan_1: String?
              if (_cursor.isNull(_cursorIndexOfDescriptionCatalan)) {
                _tmpCatalan_1 = null
              } else {
                _tmpCatalan_1 = _cursor.getString(_cursorIndexOfDescriptionCatalan)
              }
              val _tmpSpanish_1: String?
              if (_cursor.isNull(_cursorIndexOfDescriptionSpanish)) {
                _tmpSpanish_1 = null
              } else {
                _tmpSpanish_1 = _cursor.getString(_cursorIndexOfDescriptionSpanish)
              }
              _tmpDescription = TranslatedText(_tmpEnglish_1.orEmpty(),_tmpCatalan_1.orEmpty(),_tmpSpanish_1.orEmpty())
            }
            // An icon is null only when both its id and type columns are NULL. Otherwise a
            // ServerIcon is built, and its id is null when only the type is stored.
            val _tmpIconLight: ServerIcon?
            if (_cursor.isNull(_cursorIndexOfIconLightId) &&
                _cursor.isNull(_cursorIndexOfIconLightType)) {
              _tmpIconLight = null
            } else {
              val _tmpId: String?
              if (_cursor.isNull(_cursorIndexOfIconLightId)) {
                _tmpId = null
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfIconLightId)
              }
              // An unlisted type string, for example "Jpg", makes __ServerImageType_stringToEnum
              // throw IllegalArgumentException, which ends the whole read.
              val _tmpType: ServerImageType?
              _tmpType =
                  __ServerImageType_stringToEnum(_cursor.getString(_cursorIndexOfIconLightType))
              _tmpIconLight = ServerIcon(_tmpId,_tmpType)
            }
            val _tmpIconDark: ServerIcon?
            if (_cursor.isNull(_cursorIndexOfIconDarkId) &&
                _cursor.isNull(_cursorIndexOfIconDarkType)) {
              _tmpIconDark = null
            } else {
              val _tmpId_1: String?
              if (_cursor.isNull(_cursorIndexOfIconDarkId)) {
                _tmpId_1 = null
              } else {
                _tmpId_1 = _cursor.getString(_cursorIndexOfIconDarkId)
              }
              val _tmpType_1: ServerImageType?
              _tmpType_1 =
                  __ServerImageType_stringToEnum(_cursor.getString(_cursorIndexOfIconDarkType))
              _tmpIconDark = ServerIcon(_tmpId_1,_tmpType_1)
            }
            val _tmpLogoLight: ServerIcon?
            if (_cursor.isNull(_cursorIndexOfLogoLightId) &&
                _cursor.isNull(_cursorIndexOfLogoLightType)) {
              _tmpLogoLight = null
            } else {
              val _tmpId_2: String?
              if (_cursor.isNull(_cursorIndexOfLogoLightId)) {
                _tmpId_2 = null
              } else {
                _tmpId_2 = _cursor.getString(_cursorIndexOfLogoLightId)
              }
              val _tmpType_2: ServerImageType?
              _tmpType_2 =
                  __ServerImageType_stringToEnum(_cursor.getString(_cursorIndexOfLogoLightType))
              _tmpLogoLight = ServerIcon(_tmpId_2,_tmpType_2)
            }
            val _tmpLogoDark: ServerIcon?
            if (_cursor.isNull(_cursorIndexOfLogoDarkId) &&
                _cursor.isNull(_cursorIndexOfLogoDarkType)) {
              _tmpLogoDark = null
            } else {
              val _tmpId_3: String?
              if (_cursor.isNull(_cursorIndexOfLogoDarkId)) {
                _tmpId_3 = null
              } else {
                _tmpId_3 = _cursor.getString(_cursorIndexOfLogoDarkId)
              }
              val _tmpType_3: ServerImageType?
              _tmpType_3 =
                  __ServerImageType_stringToEnum(_cursor.getString(_cursorIndexOfLogoDarkType))
              _tmpLogoDark = ServerIcon(_tmpId_3,_tmpType_3)
            }
            // Slug, service type, options, name and description are asserted non-null with !!, so
            // a row with any of them null throws NullPointerException and ends the read; the other
            // fields pass through as nullable. The argument order differs from the column order:
            // icons and logos come before the colors, parent id and data URL.
            _item = TransportServiceEntity(_tmpTransportServiceId,_tmpSlug!!,_tmpTransport!!,_tmpServiceOptions!!,_tmpWebUrl,_tmpAndroidLink,_tmpName!!,_tmpDescription!!,_tmpIconLight,_tmpIconDark,_tmpLogoLight,_tmpLogoDark,_tmpLightColor,_tmpDarkColor,_tmpParentId,_tmpDataUrl,_tmpLastFetch,_tmpLastStaticDataFetch)
            _result.add(_item)
          }
          return _result
        } finally {
          // Runs on success and on exception. It closes the cursor and returns the query object to
          // Room's pool, so neither is left open when mapping throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Maps each constant to its exact name, and the else branch throws for any value not listed. The
   * names written here must match those that __ServiceDataType_stringToEnum accepts, or stored
   * rows cannot be read back.
   */
  private fun __ServiceDataType_enumToString(_value: ServiceDataType): String = when (_value) {
    ServiceDataType.GeoPoints -> "GeoPoints"
    ServiceDataType.MapImageLayer -> "MapImageLayer"
    ServiceDataType.Gbfs -> "Gbfs"
    ServiceDataType.Gtfs -> "Gtfs"
    ServiceDataType.Category -> "Category"
    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " +
        _value)
  }

  /**
   * The stored names must stay identical to those __ServerImageType_stringToEnum accepts; renaming
   * only one side makes saved rows unreadable.
   */
  fun __ServerImageType_enumToString(_value: ServerImageType): String = when (_value) {
    ServerImageType.Svg -> "Svg"
    ServerImageType.Png -> "Png"
    ServerImageType.None -> "None"
    else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: " +
        _value)
  }

  /**
   * The match on the stored name is case-sensitive: "Gbfs" yields Gbfs, "gbfs" throws
   * IllegalArgumentException, and null yields null.
   */
  fun __ServiceDataType_stringToEnum(_value: String?): ServiceDataType? = when (_value) {
    null -> null
    "GeoPoints" -> ServiceDataType.GeoPoints
    "MapImageLayer" -> ServiceDataType.MapImageLayer
    "Gbfs" -> ServiceDataType.Gbfs
    "Gtfs" -> ServiceDataType.Gtfs
    "Category" -> ServiceDataType.Category
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
        _value)
  }

  /**
   * Reverses __ServerImageType_enumToString. Null passes through as null, and any other unlisted
   * string throws IllegalArgumentException.
   */
  fun __ServerImageType_stringToEnum(_value: String?): ServerImageType? = when (_value) {
    null -> null
    "Png" -> ServerImageType.Png
    "Svg" -> ServerImageType.Svg
    "None" -> ServerImageType.None
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
        _value)
  }
}
