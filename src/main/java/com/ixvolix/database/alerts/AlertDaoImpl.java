/*
 * Room data access for the alert table. Writes go through an insertion adapter, an update adapter
 * and hand-built SQL statements, and reads run once or as Flows that re-run when their tables
 * change. Both adapters map an AlertEntity or AlertsUpdate onto numbered SQL parameters and send
 * lists and enums through the shared StopConverters instance; readAlerts maps cursor rows back
 * into AlertEntity objects. Every write opens a transaction, marks it successful only after its
 * statement returns and ends it in finally, so a write that throws is rolled back. The methods
 * taking a Continuation hand their Callable to CoroutinesRoom.execute, while deleteAlerts and
 * updateAlerts block the caller's thread.
 */
package com.ixvolix.database.alerts;


import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import app.alerts.AlertEntity;
import app.alerts.AlertsUpdate;
import app.alerts.LineAlertCountQuery;
import app.alerts.LineAlertsQuery;
import app.alerts.StopAlertsQuery;
import app.alerts.UnseenAlertsQuery;
import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import kotlin.Unit;

import com.ixvolix.commons.transport.AlertType;
import com.ixvolix.core.utils.TextWrapper;
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType;

import converters.StopConverters;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AlertDaoImpl implements AlertDao {
    /**
     * One shared compiled statement for the orphan delete; deleteOrphaned acquires it and releases
     * it in finally so that the next call can reuse it.
     */
    public final DeleteOrphanedAlertsQuery deleteAdapter;
    public final RoomDatabase database;
    /**
     * Binds an AlertEntity to the 16 INSERT OR IGNORE parameters; insertAlerts and
     * insertAndReturnIds both use it.
     */
    public final EntityInsertionAdapter insertAdapter;
    /**
     * One converter instance shared by both adapters, which read it at bind time through
     * AlertDaoImpl.this; readAlerts uses the static toConnections instead.
     */
    public final StopConverters converters = new StopConverters();
    /**
     * Binds an AlertsUpdate to the UPDATE OR ABORT statement; only updateAlerts uses it.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public AlertDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        new AtomicBoolean(false);
        // The parameter indexes in bind must follow the column order in createQuery: 1 alertId, 2
        // cities, 3 startDate, 4 endDate, 5 type, 6 transport_type, 7 seen, 8-10 title, 11-13
        // description and 14-16 url, with each text group in English, Catalan, Spanish order.
        this.insertAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement sqlStatement, Object o) {
                // An object of any other type fails this cast inside the insert transaction, which
                // is then rolled back.
                AlertEntity alertEntity = (AlertEntity) o;
                String alertId = alertEntity.alertId;
                // A null id is bound as SQL NULL, so bindString is only ever called with a
                // non-null value.
                if (alertId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, alertId);
                }
                StopConverters stopConverters = AlertDaoImpl.this.converters;
                List<String> cities = alertEntity.cities;
                // getClass() only forces a null check on the converters field.
                stopConverters.getClass();
                // The list is stored as one text value, and a null result from the converter
                // becomes SQL NULL.
                String citiesString = stopConverters.listToString(cities);
                if (citiesString == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, citiesString);
                }
                // startDate is a primitive and is always bound. endDate is bound as NULL when
                // absent, and readAlerts turns that back into null.
                sqlStatement.bindLong(3, alertEntity.startDate);
                Long endDate = alertEntity.endDate;
                if (endDate == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, endDate);
                }
                StopConverters typeConverters = AlertDaoImpl.this.converters;
                AlertType alertType = alertEntity.type;
                typeConverters.getClass();
                // readAlerts reads this column back with AlertType.valueOf, so the converter's
                // text must be the constant's name for the row to load.
                String typeString = typeConverters.enumToString(alertType);
                if (typeString == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, typeString);
                }
                StopConverters transportTypeConverters = AlertDaoImpl.this.converters;
                AlertTransportType alertTransportType = alertEntity.transportType;
                transportTypeConverters.getClass();
                String transportTypeString = transportTypeConverters.enumToString(alertTransportType);
                if (transportTypeString == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, transportTypeString);
                }
                // seen is stored as 1 or 0, and readAlerts treats any non-zero value as true.
                sqlStatement.bindLong(7, (long) (alertEntity.seen ? 1 : 0));
                // A null TranslatedText sets all three of its columns to NULL; a non-null one
                // binds each language separately, so a single language can still be NULL.
                TextWrapper.TranslatedText title = alertEntity.title;
                if (title != null) {
                    String english = title.getEnglish();
                    if (english == null) {
                        sqlStatement.bindNull(8);
                    } else {
                        sqlStatement.bindString(8, english);
                    }
                    String catalan = title.getCatalan();
                    if (catalan == null) {
                        sqlStatement.bindNull(9);
                    } else {
                        sqlStatement.bindString(9, catalan);
                    }
                    String spanish = title.getSpanish();
                    if (spanish == null) {
                        sqlStatement.bindNull(10);
                    } else {
                        sqlStatement.bindString(10, spanish);
                    }
                } else {
                    sqlStatement.bindNull(8);
                    sqlStatement.bindNull(9);
                    sqlStatement.bindNull(10);
                }
                TextWrapper.TranslatedText description = alertEntity.description;
                if (description != null) {
                    String english = description.getEnglish();
                    if (english == null) {
                        sqlStatement.bindNull(11);
                    } else {
                        sqlStatement.bindString(11, english);
                    }
                    String catalan = description.getCatalan();
                    if (catalan == null) {
                        sqlStatement.bindNull(12);
                    } else {
                        sqlStatement.bindString(12, catalan);
                    }
                    String spanish = description.getSpanish();
                    if (spanish == null) {
                        sqlStatement.bindNull(13);
                    } else {
                        sqlStatement.bindString(13, spanish);
                    }
                } else {
                    sqlStatement.bindNull(11);
                    sqlStatement.bindNull(12);
                    sqlStatement.bindNull(13);
                }
                TextWrapper.TranslatedText url = alertEntity.url;
                if (url != null) {
                    String english = url.getEnglish();
                    if (english == null) {
                        sqlStatement.bindNull(14);
                    } else {
                        sqlStatement.bindString(14, english);
                    }
                    String catalan = url.getCatalan();
                    if (catalan == null) {
                        sqlStatement.bindNull(15);
                    } else {
                        sqlStatement.bindString(15, catalan);
                    }
                    String spanish = url.getSpanish();
                    if (spanish == null) {
                        sqlStatement.bindNull(16);
                    } else {
                        sqlStatement.bindString(16, spanish);
                    }
                } else {
                    sqlStatement.bindNull(14);
                    sqlStatement.bindNull(15);
                    sqlStatement.bindNull(16);
                }
            }

            @Override
            public final String createQuery() {
                // Sixteen placeholders, one for each listed column, in the same order as the bind
                // indexes.
                return "INSERT OR IGNORE INTO `alert` (`alertId`,`cities`,`startDate`,`endDate`,`type`,`transport_type`,`seen`,`title_english`,`title_catalan`,`title_spanish`,`description_english`,`description_catalan`,`description_spanish`,`url_english`,`url_catalan`,`url_spanish`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // The update binding shifts after transport_type. Because seen is not in the SET list,
        // title starts at 7, description at 10 and url at 13, and parameter 16 is the WHERE key,
        // so an update never changes the stored seen flag.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public final void bind(SupportSQLiteStatement sqlStatement, Object o) {
                AlertsUpdate alertsUpdate = (AlertsUpdate) o;
                String alertId = alertsUpdate.alertId;
                if (alertId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, alertId);
                }
                StopConverters stopConverters = AlertDaoImpl.this.converters;
                List<String> cities = alertsUpdate.cities;
                stopConverters.getClass();
                String citiesString = stopConverters.listToString(cities);
                if (citiesString == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, citiesString);
                }
                sqlStatement.bindLong(3, alertsUpdate.startDate);
                Long endDate = alertsUpdate.endDate;
                if (endDate == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(4, endDate);
                }
                StopConverters typeConverters = AlertDaoImpl.this.converters;
                AlertType alertType = alertsUpdate.type;
                typeConverters.getClass();
                String typeString = typeConverters.enumToString(alertType);
                if (typeString == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, typeString);
                }
                StopConverters transportTypeConverters = AlertDaoImpl.this.converters;
                AlertTransportType alertTransportType = alertsUpdate.transportType;
                transportTypeConverters.getClass();
                String transportTypeString = transportTypeConverters.enumToString(alertTransportType);
                if (transportTypeString == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, transportTypeString);
                }
                TextWrapper.TranslatedText title = alertsUpdate.title;
                if (title != null) {
                    String english = title.getEnglish();
                    if (english == null) {
                        sqlStatement.bindNull(7);
                    } else {
                        sqlStatement.bindString(7, english);
                    }
                    String catalan = title.getCatalan();
                    if (catalan == null) {
                        sqlStatement.bindNull(8);
                    } else {
                        sqlStatement.bindString(8, catalan);
                    }
                    String spanish = title.getSpanish();
                    if (spanish == null) {
                        sqlStatement.bindNull(9);
                    } else {
                        sqlStatement.bindString(9, spanish);
                    }
                } else {
                    sqlStatement.bindNull(7);
                    sqlStatement.bindNull(8);
                    sqlStatement.bindNull(9);
                }
                TextWrapper.TranslatedText description = alertsUpdate.description;
                if (description != null) {
                    String english = description.getEnglish();
                    if (english == null) {
                        sqlStatement.bindNull(10);
                    } else {
                        sqlStatement.bindString(10, english);
                    }
                    String catalan = description.getCatalan();
                    if (catalan == null) {
                        sqlStatement.bindNull(11);
                    } else {
                        sqlStatement.bindString(11, catalan);
                    }
                    String spanish = description.getSpanish();
                    if (spanish == null) {
                        sqlStatement.bindNull(12);
                    } else {
                        sqlStatement.bindString(12, spanish);
                    }
                } else {
                    sqlStatement.bindNull(10);
                    sqlStatement.bindNull(11);
                    sqlStatement.bindNull(12);
                }
                TextWrapper.TranslatedText url = alertsUpdate.url;
                if (url != null) {
                    String english = url.getEnglish();
                    if (english == null) {
                        sqlStatement.bindNull(13);
                    } else {
                        sqlStatement.bindString(13, english);
                    }
                    String catalan = url.getCatalan();
                    if (catalan == null) {
                        sqlStatement.bindNull(14);
                    } else {
                        sqlStatement.bindString(14, catalan);
                    }
                    String spanish = url.getSpanish();
                    if (spanish == null) {
                        sqlStatement.bindNull(15);
                    } else {
                        sqlStatement.bindString(15, spanish);
                    }
                } else {
                    sqlStatement.bindNull(13);
                    sqlStatement.bindNull(14);
                    sqlStatement.bindNull(15);
                }
                // WHERE clause argument
                String whereAlertId = alertsUpdate.alertId;
                // The same alertId is bound at 1 and at 16, so the row keeps its key. A null id
                // matches no row because alertId = NULL is never true in SQL.
                if (whereAlertId == null) {
                    sqlStatement.bindNull(16);
                } else {
                    sqlStatement.bindString(16, whereAlertId);
                }
            }

            @Override
            public final String createQuery() {
                // With OR ABORT, a constraint violation fails the statement and throws, so
                // updateAlerts rolls back the whole batch.
                return "UPDATE OR ABORT `alert` SET `alertId` = ?,`cities` = ?,`startDate` = ?,`endDate` = ?,`type` = ?,`transport_type` = ?,`title_english` = ?,`title_catalan` = ?,`title_spanish` = ?,`description_english` = ?,`description_catalan` = ?,`description_spanish` = ?,`url_english` = ?,`url_catalan` = ?,`url_spanish` = ? WHERE `alertId` = ?";
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new DeleteOrphanedAlertsQuery(roomDatabase);
    }

    /**
     * Deletes alerts that no line or stop links to, running the shared statement from
     * deleteAdapter inside a write transaction through CoroutinesRoom.execute.
     */
    public final Object deleteOrphaned(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                SupportSQLiteStatement statement = AlertDaoImpl.this.deleteAdapter.acquire();
                AlertDaoImpl.this.database.beginTransaction();
                try {
                    // setTransactionSuccessful() is reached only if executeUpdateDelete returns normally; endTransaction() runs on every
                    // path.
                    statement.executeUpdateDelete();
                    AlertDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.endTransaction();
                    // The statement is released after endTransaction on every path, which frees it
                    // for the next acquire.
                    AlertDaoImpl.this.deleteAdapter.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Sets seen to 1 for each alert whose alertId matches an entity in the list; it runs
     * synchronously on the caller's thread.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final void deleteAlerts(ArrayList arrayList) {
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE alert set seen = 1 WHERE alertId in (");
        // There is one placeholder per entity, so three entities end the SQL with IN (?,?,?). An
        // empty list gives IN (), which matches no row.
        StringUtil.appendPlaceholders(builder, arrayList.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement statement = this.database.compileStatement(sql);
        // Placeholders are 1-based, so the n-th entity's id binds to index n; a null id is bound
        // as NULL and matches nothing.
        int i = 1;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String alertId = ((AlertEntity) it.next()).alertId;
            if (alertId == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, alertId);
            }
            i++;
        }
        // The transaction starts only after binding. If executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * OR IGNORE insert: rows whose alertId is already stored keep their values, seen included.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object insertAlerts(final List<AlertEntity> list, Continuation<? super Unit> continuation) {
        // The whole list is inserted in one transaction, so if any insert throws, none of the
        // list's rows are kept.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                AlertDaoImpl.this.database.beginTransaction();
                try {
                    AlertDaoImpl.this.insertAdapter.insert(list);
                    AlertDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Repository entry point. The generic cast has no runtime effect, so saving goes through
     * insertAlerts and its OR IGNORE rule.
     */
    @Override // app.repository.Repository
    public final Object saveAll(List<? extends AlertEntity> list, Continuation<? super Unit> continuation) {
        return insertAlerts((List<AlertEntity>) list, continuation);
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object insertAndReturnIds(final List<AlertEntity> list, Continuation<? super List<Long>> continuation) {
        // An entity that OR IGNORE skips gets -1 in place of a row id.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                AlertDaoImpl.this.database.beginTransaction();
                try {
                    // One row id per entity, in input order.
                    List<Long> ids = AlertDaoImpl.this.insertAdapter.insertAndReturnIdsList(list);
                    AlertDaoImpl.this.database.setTransactionSuccessful();
                    return ids;
                } finally {
                    AlertDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Blocks like deleteAlerts; the adapter runs the UPDATE once for each AlertsUpdate in the
     * list.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final void updateAlerts(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only after every update has returned; endTransaction() runs on every path.
            this.updateAdapter.handleMultiple(arrayList);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Alerts linked to the line through LineAlertCrossRef, with the newest startDate first, as a
     * Flow.
     */
    public final Flow alertsForLine(String lineId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alert \n            WHERE alertId in (SELECT alertId FROM LineAlertCrossRef WHERE lineId = ?) \n            ORDER BY startDate DESC\n        ", 1);
        if (lineId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, lineId);
        }
        // Both tables are watched, so the Flow re-runs when an alert changes and when a line gains
        // or loses a link.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"alert", "LineAlertCrossRef"}, new LineAlertsQuery(this, query));
    }

    /**
     * Same as alertsForLine, but the links come from StopAlertCrossRef and the Flow also re-runs
     * when those links change.
     */
    public final Flow alertsForStop(String stopId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alert \n            WHERE alertId in (SELECT alertId FROM StopAlertCrossRef WHERE stopId = ?) \n            ORDER BY startDate DESC\n        ", 1);
        if (stopId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, stopId);
        }
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"alert", "StopAlertCrossRef"}, new StopAlertsQuery(this, query));
    }

    /**
     * Number of alerts linked to the line, emitted again whenever alert or LineAlertCrossRef
     * changes.
     */
    public final Flow countForLine(String lineId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) from alert\n            WHERE alertId in (SELECT alertId FROM LineAlertCrossRef WHERE lineId = ?)", 1);
        query.bindString(1, lineId);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"alert", "LineAlertCrossRef"}, new LineAlertCountQuery(this, query));
    }

    public final Flow countUnseenForLine(String lineId) {
        // Only rows with seen 0 are counted, so marking alerts seen through deleteAlerts lowers
        // this count and triggers a new emission.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) from alert \n        WHERE alertId in (SELECT alertId FROM LineAlertCrossRef WHERE lineId = ?) \n        AND seen == 0", 1);
        query.bindString(1, lineId);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"alert", "LineAlertCrossRef"}, new UnseenAlertsQuery(this, query));
    }

    /**
     * Keeps only the alerts whose ids are in the list and deletes every other alert row.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object deleteRemoved(final List<String> alertIds, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("\n");
                builder.append("    DELETE FROM alert WHERE alertId NOT IN (");
                // With two ids the SQL reads DELETE FROM alert WHERE alertId NOT IN (?,?). An
                // empty list gives NOT IN (), which is true for every row, so every alert is
                // deleted. If any bound id is NULL, NOT IN is never true and nothing is deleted.
                StringUtil.appendPlaceholders(builder, alertIds.size());
                String sql = builder.append(")").append("\n").append("    ").toString();
                // The statement is compiled, and all ids are bound, before the setTransactionSuccessful()/endTransaction() block.
                SupportSQLiteStatement statement = AlertDaoImpl.this.database.compileStatement(sql);
                int i = 1;
                for (String alertId : alertIds) {
                    if (alertId == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(i, alertId);
                    }
                    i++;
                }
                AlertDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    AlertDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes the alerts with the listed ids: three ids end the SQL with IN (?,?,?), and an empty
     * list gives IN (), which deletes nothing.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object deleteByIds(final List<String> ids, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                StringBuilder builder = StringUtil.newStringBuilder();
                builder.append("Delete from alert where alertId in (");
                StringUtil.appendPlaceholders(builder, ids.size());
                builder.append(")");
                SupportSQLiteStatement statement = AlertDaoImpl.this.database.compileStatement(builder.toString());
                int i = 1;
                // A null id is bound as NULL and matches no row.
                for (String id : ids) {
                    if (id == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(i, id);
                    }
                    i++;
                }
                AlertDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    AlertDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public final Object call() {
                // A single unconditional DELETE on alert, run inside its own write transaction.
                SupportSQLiteStatement statement = AlertDaoImpl.this.database.compileStatement("Delete from alert");
                AlertDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    AlertDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Flow with the alert of that id, or an empty list when no row has it; it re-runs on every
     * change to alert.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final Flow<List<AlertEntity>> observeById(String id) {
        return observeAlerts("select * from alert where alertId = ?", id);
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Flow<List<AlertEntity>> observeByType(String type) {
        // ? in (type) is a one-item list, so it compares the argument with the stored type text,
        // and the argument must use the text the insert converter writes.
        return observeAlerts("select * from alert where ? in (type)", type);
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Flow<List<AlertEntity>> observeByTransportType(String transport) {
        // Same comparison as observeByType, made against the stored transport_type text.
        return observeAlerts("select * from alert where ? in (transport_type)", transport);
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Flow<List<AlertEntity>> observeByCity(String city) {
        return observeAlerts("select * from alert where ? in (cities)", city);
    }

    /**
     * Flow of the alert rows that the one-argument query selects, read again whenever the alert
     * table changes.
     */
    private Flow<List<AlertEntity>> observeAlerts(String sql, String argument) {
        // The query is acquired once per Flow and bound before the Flow is built; each re-run of
        // the Callable reuses this bound query.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        if (argument == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, argument);
        }
        // Only the alert table is watched, so changes to the cross-reference tables do not re-run
        // these queries.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"alert"}, new Callable<List<AlertEntity>>() {
            @Override
            public final List<AlertEntity> call() {
                return readAlerts(query);
            }

            @Override
            protected final void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs the query and maps every row of the alert table to an AlertEntity; the cursor is closed
     * even when a row read throws.
     */
    public final List<AlertEntity> readAlerts(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are looked up by name once, before the loop, so a missing column throws
            // before any row is read.
            int alertIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "alertId");
            int citiesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cities");
            int startDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            int endDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int typeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int transportTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "transport_type");
            int seenColumn = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            int titleEnglishColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title_english");
            int titleCatalanColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title_catalan");
            int titleSpanishColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title_spanish");
            int descriptionEnglishColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description_english");
            int descriptionCatalanColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description_catalan");
            int descriptionSpanishColumn = CursorUtil.getColumnIndexOrThrow(cursor, "description_spanish");
            int urlEnglishColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url_english");
            int urlCatalanColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url_catalan");
            int urlSpanishColumn = CursorUtil.getColumnIndexOrThrow(cursor, "url_spanish");
            // Sized to the row count so the list never grows while rows are added; no rows give an
            // empty list.
            List<AlertEntity> alerts = new ArrayList<AlertEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                String alertId = cursor.isNull(alertIdColumn) ? null : cursor.getString(alertIdColumn);
                List<String> cities = StopConverters.toConnections(cursor.isNull(citiesColumn) ? null : cursor.getString(citiesColumn));
                long startDate = cursor.getLong(startDateColumn);
                Long endDate = cursor.isNull(endDateColumn) ? null : cursor.getLong(endDateColumn);
                // Type and transport type must hold a constant name. A NULL or unknown value makes
                // valueOf throw, and finally still closes the cursor.
                AlertType type = AlertType.valueOf(cursor.getString(typeColumn));
                AlertTransportType transportType = AlertTransportType.valueOf(cursor.getString(transportTypeColumn));
                boolean seen = cursor.getInt(seenColumn) != 0;
                // A TranslatedText is created for every row whatever its three column values are,
                // so title, description and url are never null references here.
                TextWrapper.TranslatedText title = new TextWrapper.TranslatedText(cursor.getString(titleEnglishColumn), cursor.getString(titleCatalanColumn), cursor.getString(titleSpanishColumn));
                TextWrapper.TranslatedText description = new TextWrapper.TranslatedText(cursor.getString(descriptionEnglishColumn), cursor.getString(descriptionCatalanColumn), cursor.getString(descriptionSpanishColumn));
                TextWrapper.TranslatedText url = new TextWrapper.TranslatedText(cursor.getString(urlEnglishColumn), cursor.getString(urlCatalanColumn), cursor.getString(urlSpanishColumn));
                // The constructor order differs from the column order: id, title, description,
                // cities, startDate, endDate, type, transport type, url and seen.
                alerts.add(new AlertEntity(alertId, title, description, cities, startDate, endDate, type, transportType, url, seen));
            }
            return alerts;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs a COUNT(*) query and returns its single value; an empty result counts as 0.
     */
    public final Integer readCount(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // No row, or a NULL in column 0, returns 0; otherwise the first column of the first
            // row is the count.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
