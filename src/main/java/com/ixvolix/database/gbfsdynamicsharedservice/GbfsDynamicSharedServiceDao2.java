/*
 * Reads and writes rows of gbfs_dynamic_shared_service through Room on the caller's coroutine.
 * saveAll hands the whole list to the inserter and deleteByServiceId borrows the shared delete
 * statement, each inside its own database transaction. deleteAndInsert wraps the interface's
 * default delete-then-insert steps in a single withTransaction. Each observe method fills a pooled
 * RoomSQLiteQuery and returns a Flow that Room re-runs whenever gbfs_dynamic_shared_service is
 * invalidated, so writes made through the inserter and deleter, both built on the same
 * RoomDatabase, reach open observers.
 */
package com.ixvolix.database.gbfsdynamicsharedservice;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;


import androidx.room.RoomSQLiteQuery;

import gbfsdynamic.GbfsDynamicSharedServiceAllSlugsQuery;
import gbfsdynamic.GbfsDynamicSharedServiceBySlugQuery;
import gbfs.dynamic.GbfsDynamicSharedServiceEntity;
import gbfsdynamic.GbfsDynamicSharedServiceInBoundsQuery;
import gbfsdynamic.GbfsDynamicSharedServiceNearbyQuery;

import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO for gbfs_dynamic_shared_service. Write methods go through CoroutinesRoom.execute with the caller's
 * Continuation. Observe methods return flows tied to this one table.
 */
public final class GbfsDynamicSharedServiceDao2 implements GbfsDynamicSharedServiceDao {
    /**
     * The one database that every write and flow here runs against; the inserter and deleter below
     * are built from this same instance in the constructor.
     */
    public final RoomDatabase __db;
    public final GbfsDynamicSharedServiceInserter __insertionAdapterOfGbfsDynamicSharedServiceEntity;
    public final GbfsDynamicSharedServiceDeleter __preparedStmtOfDeleteBySlug;

    public GbfsDynamicSharedServiceDao2(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfGbfsDynamicSharedServiceEntity = 
            new GbfsDynamicSharedServiceInserter(database);
        // Created but never stored.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteBySlug = new GbfsDynamicSharedServiceDeleter(database);
    }

    /** The delete and the insert run in one transaction: a failure keeps the old rows, and no reader sees them gone. */
    @Override
    public Object deleteAndInsert(String serviceId, ArrayList<GbfsDynamicSharedServiceEntity> stations, Continuation<? super Unit> continuation) {
        // The transaction's own continuation cont is passed to the interface default, so its
        // delete and its insert both run inside the one transaction and roll back together if
        // either throws.
        return RoomDatabaseKt.withTransaction(__db, (cont) -> GbfsDynamicSharedServiceDao.super.deleteAndInsert(serviceId, stations, cont), continuation);
    }

    @Override
    public Object saveAll(List<? extends GbfsDynamicSharedServiceEntity> me, Continuation<? super Unit> continuation) {
        // The true flag runs the callable on Room's transaction executor; the method returns
        // Object because a suspending call may hand back the suspension marker instead of Unit.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                // insert(me) sits between beginTransaction() and setTransactionSuccessful(), and endTransaction() is in finally. So endTransaction() runs even
                // when the insert throws, and setTransactionSuccessful() is then skipped.
                try {
                    // insert(Iterable) binds and executes the one INSERT OR REPLACE statement for
                    // each entity in turn, so a key clash overwrites the older row; an empty list
                    // begins and commits a transaction that writes nothing.
                    __insertionAdapterOfGbfsDynamicSharedServiceEntity.insert(me);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, (Continuation<? super Unit>)continuation);
    }

    @Override
    public Object deleteByServiceId(String slug, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before binding and released in finally after
                // endTransaction(), so it goes back even when the update throws.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySlug.acquire();
                // A null slug is bound as SQL NULL, and slug = NULL is never true in SQL, so such
                // a call deletes no rows.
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
        // One argument slot is acquired for the single placeholder, and the argument is compared
        // with the id column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gbfs_dynamic_shared_service where id = ?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, slug);
        }
        // false means the query is not wrapped in a transaction; Room re-runs the statement and
        // emits again each time the listed table changes, and the query object gets this DAO and
        // the bound statement.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceBySlugQuery(this, _statement));
    }

    @Override
    public Flow observeInBounds(double minLat, double minLong, double maxLat, double maxLong,
            List<String> slugs) {
        // The SQL is built piece by piece so that one placeholder per slug can be appended after
        // the four box bounds; for slugs [a, b] the text ends in slug IN (?,?) and _argCount
        // becomes 6.
        StringBuilder _sb = new StringBuilder();
        _sb.append("SELECT * FROM gbfs_dynamic_shared_service ");
        _sb.append("\n");
        _sb.append("            WHERE ");
        _sb.append("?");
        _sb.append(" <= latitude AND latitude <= ");
        _sb.append("?").append(" ").append("\n").append("            AND ");
        _sb.append("?").append(" <= longitude AND longitude <= ").append("?").append("\n");
        _sb.append("            AND slug IN (");
        final int _inputSize = slugs.size();
        // With an empty list no placeholders are written, giving slug IN (), which SQLite accepts
        // as a list that matches no row.
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        final int _argCount = 4 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding follows the placeholder order in the SQL, not the parameter order: the latitude
        // bounds go to 1 and 2 and the longitude bounds to 3 and 4, so minLong is bound third
        // although it is the second parameter.
        _statement.bindDouble(_argIndex, minLat);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, maxLat);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, minLong);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, maxLong);
        _argIndex = 5;
        // Slugs start at index 5 and advance by one per item, so exactly _inputSize more slots are
        // filled, one for each placeholder appendPlaceholders wrote; a null entry binds NULL and
        // matches no row.
        for (String _item : slugs) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceInBoundsQuery(this, _statement));
    }

    @Override
    public Flow observeAll() {
        // DISTINCT collapses repeated slugs, so each slug is emitted once however many rows carry
        // it; the query takes no arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT slug from gbfs_dynamic_shared_service", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceAllSlugsQuery(this, _statement));
    }

    @Override
    public Flow observeNearby(double minLat, double minLong, double maxLat, double maxLong) {
        // The same inclusive box as observeInBounds without the slug filter, so a point lying
        // exactly on an edge is returned.
        final String _sql = "SELECT * FROM gbfs_dynamic_shared_service \n            WHERE ? <= latitude AND latitude <= ? \n            AND ? <= longitude AND longitude <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindDouble(_argIndex, minLat);
        _argIndex = 2;
        _statement.bindDouble(_argIndex, maxLat);
        _argIndex = 3;
        _statement.bindDouble(_argIndex, minLong);
        _argIndex = 4;
        _statement.bindDouble(_argIndex, maxLong);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceNearbyQuery(this, _statement));
    }

}
