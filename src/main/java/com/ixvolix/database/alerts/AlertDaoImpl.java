package com.ixvolix.database.alerts;

import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.alerts.AlertEntity;
import app.alerts.AlertsUpdate;
import app.alerts.DeleteAndInsertBlock;
import app.alerts.LineAlertCountQuery;
import app.alerts.LineAlertsQuery;
import app.alerts.StopAlertsQuery;
import app.alerts.UnseenAlertsQuery;
import app.coroutines.Continuation;
import app.db.sqlite.SqlStatement;
import db.transaction.EntityAdapter;
import db.transaction.SqlQuery;

import core.Unit;

import com.ixvolix.commons.transport.AlertType;
import com.ixvolix.core.utils.TextWrapper;
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType;

import converters.StopConverters;

import text.StringBuilders;

import queries.ResultKt;

import flow.ColdFlow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The insert and update statements are defined once in the constructor and reused for every
 * entity, so their parameter numbers must match the column lists in createQuery.
 */
public final class AlertDaoImpl implements AlertDao {
    public final DeleteOrphanedAlertsQuery deleteAdapter;
    public final RoomDatabase database;
    public final EntityAdapter insertAdapter;
    public final StopConverters converters = new StopConverters();
    public final EntityAdapter updateAdapter;

    public AlertDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        new AtomicBoolean(false);
        this.insertAdapter = new EntityAdapter(roomDatabase) {
            @Override
            public final void bind(SqlStatement sqlStatement, Object o) {
                // Parameter numbers follow the INSERT column list, 1 to 16, and every slot is
                // bound on every path, with NULL where a value is missing.
                AlertEntity alertEntity = (AlertEntity) o;
                String alertId = alertEntity.alertId;
                if (alertId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(alertId, 1);
                }
                StopConverters stopConverters = AlertDaoImpl.this.converters;
                List<String> cities = alertEntity.cities;
                // getClass() only forces a null check on the converters field; the conversion
                // itself is a static call.
                stopConverters.getClass();
                String citiesString = StopConverters.listToString(cities);
                if (citiesString == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(citiesString, 2);
                }
                sqlStatement.bindLong(alertEntity.startDate, 3);
                Long endDate = alertEntity.endDate;
                if (endDate == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(endDate, 4);
                }
                StopConverters typeConverters = AlertDaoImpl.this.converters;
                AlertType alertType = alertEntity.type;
                typeConverters.getClass();
                String typeString = StopConverters.enumToString(alertType);
                if (typeString == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(typeString, 5);
                }
                StopConverters transportTypeConverters = AlertDaoImpl.this.converters;
                AlertTransportType alertTransportType = alertEntity.transportType;
                transportTypeConverters.getClass();
                String transportTypeString = StopConverters.enumToString(alertTransportType);
                if (transportTypeString == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(transportTypeString, 6);
                }
                // seen is stored as 1 or 0; countUnseenForLine matches rows on seen == 0.
                sqlStatement.bindLong((long) (alertEntity.seen ? 1 : 0), 7);
                // Each TranslatedText fills three columns in the order English, Catalan, Spanish.
                // A null object writes three NULLs, which the table cannot tell apart from an
                // object whose three texts are all null.
                TextWrapper.TranslatedText title = alertEntity.title;
                if (title != null) {
                    String english = title.english;
                    if (english == null) {
                        sqlStatement.bindNull(8);
                    } else {
                        sqlStatement.bindString(english, 8);
                    }
                    String catalan = title.catalan;
                    if (catalan == null) {
                        sqlStatement.bindNull(9);
                    } else {
                        sqlStatement.bindString(catalan, 9);
                    }
                    String spanish = title.spanish;
                    if (spanish == null) {
                        sqlStatement.bindNull(10);
                    } else {
                        sqlStatement.bindString(spanish, 10);
                    }
                } else {
                    sqlStatement.bindNull(8);
                    sqlStatement.bindNull(9);
                    sqlStatement.bindNull(10);
                }
                TextWrapper.TranslatedText description = alertEntity.description;
                if (description != null) {
                    String english = description.english;
                    if (english == null) {
                        sqlStatement.bindNull(11);
                    } else {
                        sqlStatement.bindString(english, 11);
                    }
                    String catalan = description.catalan;
                    if (catalan == null) {
                        sqlStatement.bindNull(12);
                    } else {
                        sqlStatement.bindString(catalan, 12);
                    }
                    String spanish = description.spanish;
                    if (spanish == null) {
                        sqlStatement.bindNull(13);
                    } else {
                        sqlStatement.bindString(spanish, 13);
                    }
                } else {
                    sqlStatement.bindNull(11);
                    sqlStatement.bindNull(12);
                    sqlStatement.bindNull(13);
                }
                TextWrapper.TranslatedText url = alertEntity.url;
                if (url != null) {
                    String english = url.english;
                    if (english == null) {
                        sqlStatement.bindNull(14);
                    } else {
                        sqlStatement.bindString(english, 14);
                    }
                    String catalan = url.catalan;
                    if (catalan == null) {
                        sqlStatement.bindNull(15);
                    } else {
                        sqlStatement.bindString(catalan, 15);
                    }
                    String spanish = url.spanish;
                    if (spanish == null) {
                        sqlStatement.bindNull(16);
                    } else {
                        sqlStatement.bindString(spanish, 16);
                    }
                } else {
                    sqlStatement.bindNull(14);
                    sqlStatement.bindNull(15);
                    sqlStatement.bindNull(16);
                }
            }

            @Override
            public final String createQuery() {
                // OR IGNORE: a row that breaks a constraint is skipped without an error, so an
                // existing row is never overwritten by this insert.
                return "INSERT OR IGNORE INTO `alert` (`alertId`,`cities`,`startDate`,`endDate`,`type`,`transport_type`,`seen`,`title_english`,`title_catalan`,`title_spanish`,`description_english`,`description_catalan`,`description_spanish`,`url_english`,`url_catalan`,`url_spanish`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.updateAdapter = new EntityAdapter(roomDatabase) {
            @Override
            public final void bind(SqlStatement sqlStatement, Object o) {
                // Same layout as the insert but without seen, so an update never changes the
                // stored seen flag; from title on, each slot is one lower than in the insert.
                AlertsUpdate alertsUpdate = (AlertsUpdate) o;
                String alertId = alertsUpdate.alertId;
                if (alertId == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(alertId, 1);
                }
                StopConverters stopConverters = AlertDaoImpl.this.converters;
                List<String> cities = alertsUpdate.cities;
                stopConverters.getClass();
                String citiesString = StopConverters.listToString(cities);
                if (citiesString == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(citiesString, 2);
                }
                sqlStatement.bindLong(alertsUpdate.startDate, 3);
                Long endDate = alertsUpdate.endDate;
                if (endDate == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindLong(endDate, 4);
                }
                StopConverters typeConverters = AlertDaoImpl.this.converters;
                AlertType alertType = alertsUpdate.type;
                typeConverters.getClass();
                String typeString = StopConverters.enumToString(alertType);
                if (typeString == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(typeString, 5);
                }
                StopConverters transportTypeConverters = AlertDaoImpl.this.converters;
                AlertTransportType alertTransportType = alertsUpdate.transportType;
                transportTypeConverters.getClass();
                String transportTypeString = StopConverters.enumToString(alertTransportType);
                if (transportTypeString == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(transportTypeString, 6);
                }
                TextWrapper.TranslatedText title = alertsUpdate.title;
                if (title != null) {
                    String english = title.english;
                    if (english == null) {
                        sqlStatement.bindNull(7);
                    } else {
                        sqlStatement.bindString(english, 7);
                    }
                    String catalan = title.catalan;
                    if (catalan == null) {
                        sqlStatement.bindNull(8);
                    } else {
                        sqlStatement.bindString(catalan, 8);
                    }
                    String spanish = title.spanish;
                    if (spanish == null) {
                        sqlStatement.bindNull(9);
                    } else {
                        sqlStatement.bindString(spanish, 9);
                    }
                } else {
                    sqlStatement.bindNull(7);
                    sqlStatement.bindNull(8);
                    sqlStatement.bindNull(9);
                }
                TextWrapper.TranslatedText description = alertsUpdate.description;
                if (description != null) {
                    String english = description.english;
                    if (english == null) {
                        sqlStatement.bindNull(10);
                    } else {
                        sqlStatement.bindString(english, 10);
                    }
                    String catalan = description.catalan;
                    if (catalan == null) {
                        sqlStatement.bindNull(11);
                    } else {
                        sqlStatement.bindString(catalan, 11);
                    }
                    String spanish = description.spanish;
                    if (spanish == null) {
                        sqlStatement.bindNull(12);
                    } else {
                        sqlStatement.bindString(spanish, 12);
                    }
                } else {
                    sqlStatement.bindNull(10);
                    sqlStatement.bindNull(11);
                    sqlStatement.bindNull(12);
                }
                TextWrapper.TranslatedText url = alertsUpdate.url;
                if (url != null) {
                    String english = url.english;
                    if (english == null) {
                        sqlStatement.bindNull(13);
                    } else {
                        sqlStatement.bindString(english, 13);
                    }
                    String catalan = url.catalan;
                    if (catalan == null) {
                        sqlStatement.bindNull(14);
                    } else {
                        sqlStatement.bindString(catalan, 14);
                    }
                    String spanish = url.spanish;
                    if (spanish == null) {
                        sqlStatement.bindNull(15);
                    } else {
                        sqlStatement.bindString(spanish, 15);
                    }
                } else {
                    sqlStatement.bindNull(13);
                    sqlStatement.bindNull(14);
                    sqlStatement.bindNull(15);
                }
                // WHERE clause argument
                String whereAlertId = alertsUpdate.alertId;
                // Slot 16 repeats the same alertId as slot 1, so the row's id is written back
                // unchanged.
                if (whereAlertId == null) {
                    sqlStatement.bindNull(16);
                } else {
                    sqlStatement.bindString(whereAlertId, 16);
                }
            }

            @Override
            public final String createQuery() {
                // OR ABORT: a constraint violation makes the statement fail with an error instead
                // of being skipped.
                return "UPDATE OR ABORT `alert` SET `alertId` = ?,`cities` = ?,`startDate` = ?,`endDate` = ?,`type` = ?,`transport_type` = ?,`title_english` = ?,`title_catalan` = ?,`title_spanish` = ?,`description_english` = ?,`description_catalan` = ?,`description_spanish` = ?,`url_english` = ?,`url_catalan` = ?,`url_spanish` = ? WHERE `alertId` = ?";
            }
        };
        new AtomicBoolean(false);
        this.deleteAdapter = new DeleteOrphanedAlertsQuery(roomDatabase);
    }

    /**
     * Uses the shared deleteAdapter statement, which is released in finally whether or not the
     * update throws.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object deleteOrphaned(Continuation<? super Unit> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                SqlStatement statement = AlertDaoImpl.this.deleteAdapter.acquire();
                AlertDaoImpl.this.database.c();
                try {
                    // n() is reached only if executeUpdate returns normally; k() runs on every
                    // path.
                    statement.executeUpdate();
                    AlertDaoImpl.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.k();
                    AlertDaoImpl.this.deleteAdapter.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * No rows are deleted here: every listed alert gets seen = 1.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final void deleteAlerts(ArrayList arrayList) {
        this.database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE alert set seen = 1 WHERE alertId in (");
        // One placeholder per id, so the SQL text depends on the list size and is rebuilt on every
        // call. With an empty list the IN list is empty and no row changes.
        ResultKt.appendPlaceholders(arrayList.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        SqlStatement statement = this.database.d(sql);
        int i = 1;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String alertId = (String) it.next();
            // Ids are bound from 1 in list order; a null id is bound as NULL, which never equals
            // any alertId.
            if (alertId == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(alertId, i);
            }
            i++;
        }
        this.database.c();
        try {
            statement.executeUpdate();
            this.database.n();
        } finally {
            this.database.k();
        }
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object insertAlerts(List<AlertEntity> list, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.b(this.database, new DeleteAndInsertBlock(this, list, 0), continuation);
    }

    /**
     * Returns one row id per entity, in input order.
     */
    public final Object insertAndReturnIds(final List<AlertEntity> list, Continuation<? super List<Long>> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                AlertDaoImpl.this.database.c();
                try {
                    EntityAdapter adapter = AlertDaoImpl.this.insertAdapter;
                    Collection collection = list;
                    SqlStatement statement = adapter.acquire();
                    try {
                        ArrayList arrayList = new ArrayList(collection.size());
                        int i = 0;
                        for (Object obj : collection) {
                            adapter.bind(statement, obj);
                            // i always equals the list size here, so add(i, …) appends.
                            arrayList.add(i, Long.valueOf(statement.executeInsert()));
                            i++;
                        }
                        // The statement is released on both the normal and the throwing path; n()
                        // follows only once every insert has returned.
                        adapter.release(statement);
                        AlertDaoImpl.this.database.n();
                        return arrayList;
                    } catch (Throwable th) {
                        adapter.release(statement);
                        throw th;
                    }
                } finally {
                    AlertDaoImpl.this.database.k();
                }
            }
        }, continuation);
    }

    /**
     * One statement is rebound and executed for each element in turn; an id that matches no row
     * changes nothing and raises no error.
     */
    @Override // com.ixvolix.database.alerts.AlertDao
    public final void updateAlerts(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            EntityAdapter adapter = this.updateAdapter;
            SqlStatement statement = adapter.acquire();
            try {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    adapter.bind(statement, it.next());
                    statement.executeUpdate();
                }
                // n() is reached only after every update has returned; k() runs on every path.
                adapter.release(statement);
                this.database.n();
            } catch (Throwable th) {
                adapter.release(statement);
                throw th;
            }
        } finally {
            this.database.k();
        }
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final ColdFlow alertsForLine(String lineId) {
        // Newest alerts first by startDate. A null lineId binds NULL, and lineId = NULL matches no
        // row, so the result is empty.
        SqlQuery query = SqlQuery.acquire("SELECT * FROM alert \n            WHERE alertId in (SELECT alertId FROM LineAlertCrossRef WHERE lineId = ?) \n            ORDER BY startDate DESC\n        ", 1);
        if (lineId == null) {
            query.bindNull(1);
        } else {
            query.bindString(lineId, 1);
        }
        // The table array names both tables the SQL reads.
        return androidx.room.a_2.a(this.database, false, new String[]{"alert", "LineAlertCrossRef"}, new LineAlertsQuery(this, query));
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final ColdFlow alertsForStop(String stopId) {
        // Same as alertsForLine, but joined through StopAlertCrossRef.
        SqlQuery query = SqlQuery.acquire("SELECT * FROM alert \n            WHERE alertId in (SELECT alertId FROM StopAlertCrossRef WHERE stopId = ?) \n            ORDER BY startDate DESC\n        ", 1);
        if (stopId == null) {
            query.bindNull(1);
        } else {
            query.bindString(stopId, 1);
        }
        return androidx.room.a_2.a(this.database, false, new String[]{"alert", "StopAlertCrossRef"}, new StopAlertsQuery(this, query));
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final ColdFlow countForLine(String lineId) {
        // Counts every linked alert whether seen or not; countUnseenForLine adds the seen == 0
        // condition.
        SqlQuery query = SqlQuery.acquire("SELECT COUNT(*) from alert\n            WHERE alertId in (SELECT alertId FROM LineAlertCrossRef WHERE lineId = ?)", 1);
        query.bindString(lineId, 1);
        return androidx.room.a_2.a(this.database, false, new String[]{"alert", "LineAlertCrossRef"}, new LineAlertCountQuery(this, query));
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final ColdFlow countUnseenForLine(String lineId) {
        SqlQuery query = SqlQuery.acquire("SELECT COUNT(*) from alert \n        WHERE alertId in (SELECT alertId FROM LineAlertCrossRef WHERE lineId = ?) \n        AND seen == 0", 1);
        query.bindString(lineId, 1);
        return androidx.room.a_2.a(this.database, false, new String[]{"alert", "LineAlertCrossRef"}, new UnseenAlertsQuery(this, query));
    }

    @Override // com.ixvolix.database.alerts.AlertDao
    public final Object deleteAllExcept(final List<String> alertIds, Continuation<? super Unit> continuation) {
        return androidx.room.a_2.b(this.database, new Callable() {
            @Override
            public final Object call() {
                // The SQL is rebuilt on every call because the placeholder count equals
                // alertIds.size().
                StringBuilder builder = StringBuilders.create("\n", "    DELETE FROM alert WHERE alertId NOT IN (");
                // An empty list gives NOT IN (), which is true for every row, so all alerts are
                // deleted. If any id is null, NOT IN yields NULL for every unlisted row, so
                // nothing is deleted.
                ResultKt.appendPlaceholders(alertIds.size(), builder);
                String sql = builder.append(")").append("\n").append("    ").toString();
                // The statement is compiled, and all ids are bound, before the n()/k() block.
                SqlStatement statement = AlertDaoImpl.this.database.d(sql);
                int i = 1;
                for (String alertId : alertIds) {
                    if (alertId == null) {
                        statement.bindNull(i);
                    } else {
                        statement.bindString(alertId, i);
                    }
                    i++;
                }
                AlertDaoImpl.this.database.c();
                try {
                    statement.executeUpdate();
                    AlertDaoImpl.this.database.n();
                    return Unit.INSTANCE;
                } finally {
                    AlertDaoImpl.this.database.k();
                }
            }
        }, continuation);
    }
}
