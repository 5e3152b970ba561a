/*
 * Reads and writes rows of gbfs_static_shared_service through Room on the caller's coroutine.
 * saveAll and deleteBySlug each run one statement inside their own transaction on Room's
 * transaction executor. deleteAndInsertBySlug wraps the interface's default steps in one
 * withTransaction so they commit or roll back together. The observe methods fill a pooled
 * RoomSQLiteQuery, by id, by an inclusive latitude and longitude box with or without a slug list,
 * or for distinct slugs. Each returns a Flow that Room re-runs when gbfs_static_shared_service is
 * invalidated.
 */
package com.ixvolix.database.gbfsstaticsharedservice;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;


import androidx.room.RoomSQLiteQuery;


import gbfsstatic.GbfsStaticSharedServiceAllSlugsQuery;
import gbfsstatic.GbfsStaticSharedServiceBySlugQuery;
import gbfs.entity.GbfsStaticSharedServiceEntity;
import gbfsstatic.GbfsStaticSharedServiceInBoundsQuery;
import gbfsstatic.GbfsStaticSharedServiceNearbyQuery;

import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO for gbfs_static_shared_service. Writes go through CoroutinesRoom.execute, and observe methods
 * return flows tied to this table.
 */
public final class GbfsStaticSharedServiceDao2 implements GbfsStaticSharedServiceDao {
    public final RoomDatabase __db;
    public final GbfsStaticSharedServiceInserter __insertionAdapterOfGbfsStaticSharedServiceEntity;
    public final GbfsStaticSharedServiceDeleter __preparedStmtOfDeleteBySlug;

    public GbfsStaticSharedServiceDao2(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfGbfsStaticSharedServiceEntity = 
            new GbfsStaticSharedServiceInserter(database);
        // Created but never stored.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteBySlug = new GbfsStaticSharedServiceDeleter(database);
    }

    /** The delete and the insert run in one transaction: a failure keeps the old rows, and no reader sees them gone. */
    @Override
    public Object deleteAndInsertBySlug(ArrayList<GbfsStaticSharedServiceEntity> stations, String serviceSlug, Continuation<? super Unit> continuation) {
        // The transaction's continuation is handed to the interface default, so its delete and
        // insert share this one transaction and a throw from either leaves the old rows in place.
        return RoomDatabaseKt.withTransaction(__db, (cont) -> GbfsStaticSharedServiceDao.super.deleteAndInsertBySlug(stations, serviceSlug, cont), continuation);
    }

    @Override
    public Object saveAll(List<? extends GbfsStaticSharedServiceEntity> me, Continuation<? super Unit> continuation) {
        // true runs the callable on Room's transaction executor; Object is returned because the
        // suspending call may yield the suspension marker instead of Unit.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                // insert(me) sits between beginTransaction() and setTransactionSuccessful(), with endTransaction() in finally. A throwing insert
                // still reaches endTransaction() but skips setTransactionSuccessful().
                try {
                    // The one INSERT OR REPLACE statement is bound and executed per entity, so a
                    // key clash replaces the stored row; an empty list still begins and commits a
                    // transaction.
                    __insertionAdapterOfGbfsStaticSharedServiceEntity.insert(me);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, (Continuation<? super Unit>)continuation);
    }

    /**
     * Deletes every row whose slug equals the argument inside one transaction and resumes the
     * caller through the continuation.
     */
    public Object deleteBySlug(String slug, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired before binding and released in finally after endTransaction(), so the statement is
                // returned even when the delete throws.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySlug.acquire();
                // A null slug binds NULL, and since slug = NULL is never true in SQL, no row is
                // deleted.
                if (slug == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, slug);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteBySlug.release(_stmt);
                }
            }
        }, (Continuation<? super Unit>)continuation);
    }

    @Override
    public Flow observeBySlug(String slug) {
        // One argument slot matches the single placeholder, and the argument is compared with the
        // id column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gbfs_static_shared_service WHERE id = ?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, slug);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceBySlugQuery(this, _statement));
    }

    @Override
    public Flow observeInBounds(double minLat, double minLong, double maxLat, double maxLong,
            List<String> slugs) {
        // Built from pieces so one placeholder per slug can follow the four box bounds; _argCount
        // is 4 plus the slug count, so three slugs give 7.
        final StringBuilder _sb = new StringBuilder();
        _sb.append("\n");
        _sb.append("            SELECT * FROM gbfs_static_shared_service ");
        _sb.append("\n");
        _sb.append("            WHERE ");
        _sb.append("?");
        _sb.append(" <= latitude AND latitude <= ").append("?").append(" ").append("\n");
        _sb.append("            AND ").append("?").append(" <= longitude AND longitude <= ").append("?");
        _sb.append("\n");
        _sb.append("            AND slug IN (");
        final int _inputSize = slugs.size();
        // An empty slug list appends no placeholders, leaving slug IN (), which SQLite accepts and
        // which matches no row.
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        // Newlines become runs of spaces; both are whitespace to SQLite, so the query means the
        // same and only its text changes.
        final String _sql = _sb.toString().replace("\n", "        ");
        final int _argCount = 4 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Order follows the placeholders in the SQL: the latitude bounds fill 1 and 2 and the
        // longitude bounds fill 3 and 4, so minLong goes third though it is the second parameter.
        _statement.bindDouble(_argIndex, minLat);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, maxLat);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, minLong);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, maxLong);
        _argIndex = 5;
        // Slugs fill indexes 5 onward, one per item, so the last index bound is 4 plus the list
        // size and matches _argCount.
        for (String _item : slugs) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceInBoundsQuery(this, _statement));
    }

    @Override
    public Flow observeAll() {
        // DISTINCT returns each slug once no matter how many rows share it; no arguments are
        // bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT slug from gbfs_static_shared_service", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceAllSlugsQuery(this, _statement));
    }

    @Override
    public Flow observeNearby(double minLat, double minLong, double maxLat, double maxLong) {
        // The newlines and indentation are plain whitespace to SQLite; all four bounds are
        // inclusive, so points on an edge are returned.
        final String _sql = "\n            SELECT * FROM gbfs_static_shared_service \n            WHERE ? <= latitude AND latitude <= ? \n            AND ? <= longitude AND longitude <= ?\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // Bound in placeholder order, not parameter order: minLat, maxLat, then minLong, maxLong.
        _statement.bindDouble(_argIndex, minLat);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, maxLat);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, minLong);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, maxLong);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceNearbyQuery(this, _statement));
    }

}
