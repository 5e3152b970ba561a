package com.ixvolix.database.gbfsstaticsharedservice;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.coroutines.Continuation;

import app.db.sqlite.SqlStatement;

import stdlib.Unit;

import compose.bridge.ComposeBridgeKt;

import db.transaction.SqlQuery;

import gbfsdynamic.GbfsDynamicSharedServiceReplacer;

import gbfsstatic.GbfsStaticSharedServiceAllSlugsQuery;
import gbfsstatic.GbfsStaticSharedServiceBySlugQuery;
import gbfs.entity.GbfsStaticSharedServiceEntity;
import gbfsstatic.GbfsStaticSharedServiceInBoundsQuery;
import gbfsstatic.GbfsStaticSharedServiceNearbyQuery;

import roomutil.ResultKt;

import text.StringBuilders;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import flow.ColdFlow;

/**
 * DAO for gbfs_static_shared_service. Writes go through CoroutinesRoom.b, and observe methods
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

    @Override
    public Object saveAll(List<? extends GbfsStaticSharedServiceEntity> me, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.b(__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.c();
                // insert(me) sits between c() and n(), with k() in finally. A throwing insert
                // still reaches k() but skips n().
                try {
                    __insertionAdapterOfGbfsStaticSharedServiceEntity.insert(me);
                    __db.n();
                    return Unit.INSTANCE;
                } finally {
                    __db.k();
                }
            }
        }, (Continuation<? super Unit>)continuation);
    }

    public Object deleteBySlug(String slug, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.b(__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired before binding and released in finally after k(), so the statement is
                // returned even when the delete throws.
                SqlStatement _stmt = __preparedStmtOfDeleteBySlug.acquire();
                // A null slug binds NULL. slug = NULL is never true, so no rows are deleted.
                if (slug == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(slug, 1);
                }
                __db.c();
                try {
                    _stmt.executeUpdate();
                    __db.n();
                    return Unit.INSTANCE;
                } finally {
                    __db.k();
                    __preparedStmtOfDeleteBySlug.release(_stmt);
                }
            }
        }, (Continuation<? super Unit>)continuation);
    }

    @Override
    public ColdFlow observeBySlug(String slug) {
        // The argument is compared with the id column. A null argument matches no row.
        final SqlQuery _statement = SqlQuery.acquire("SELECT * FROM gbfs_static_shared_service WHERE id = ?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(slug, 1);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceBySlugQuery(this, _statement));
    }

    @Override
    public ColdFlow observeInBounds(double minLat, double minLong, double maxLat, double maxLong,
            List<String> slugs) {
        // The SQL is built by hand so the IN list gets one placeholder per slug. Swapping the
        // newlines for spaces changes only whitespace, not the placeholder count or order. For two
        // slugs, _argCount is 4 + 2 = 6.
        final StringBuilder _sb = new StringBuilder();
        _sb.append("\n");
        _sb.append("            SELECT * FROM gbfs_static_shared_service ");
        _sb.append("\n");
        _sb.append("            WHERE ");
        _sb.append("?");
        ComposeBridgeKt.appendAll(_sb, " <= latitude AND latitude <= ", "?", " ", "\n");
        ComposeBridgeKt.appendAll(_sb, "            AND ", "?", " <= longitude AND longitude <= ", "?");
        _sb.append("\n");
        _sb.append("            AND slug IN (");
        final int _inputSize = slugs.size();
        ResultKt.appendPlaceholders(_inputSize, _sb);
        _sb.append(")");
        final String _sql = StringBuilders.replaceAll(_sb, "\n", "        ");
        final int _argCount = 4 + _inputSize;
        final SqlQuery _statement = SqlQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Bind order follows the placeholders: minLat, maxLat, minLong, maxLong at 1 to 4, unlike
        // the parameter order.
        _statement.bindDouble(minLat, _argIndex);
        _argIndex = 2;
        _statement.bindDouble(maxLat, _argIndex);
        _argIndex = 3;
        _statement.bindDouble(minLong, _argIndex);
        _argIndex = 4;
        _statement.bindDouble(maxLong, _argIndex);
        // Slugs bind from index 5 in list order. A null entry binds NULL and matches nothing
        // inside IN.
        _argIndex = 5;
        for (String _item : slugs) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_item, _argIndex);
            }
            _argIndex++;
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceInBoundsQuery(this, _statement));
    }

    @Override
    public ColdFlow observeAll() {
        // Returns only the distinct slug values, not full rows.
        final SqlQuery _statement = SqlQuery.acquire("SELECT DISTINCT slug from gbfs_static_shared_service", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceAllSlugsQuery(this, _statement));
    }

    @Override
    public ColdFlow observeNearby(double minLat, double minLong, double maxLat, double maxLong) {
        // The leading and trailing newlines and the indentation are whitespace only. Both bounds
        // are inclusive, and there is no slug filter.
        final String _sql = "\n            SELECT * FROM gbfs_static_shared_service \n            WHERE ? <= latitude AND latitude <= ? \n            AND ? <= longitude AND longitude <= ?\n        ";
        final SqlQuery _statement = SqlQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindDouble(minLat, _argIndex);
        _argIndex = 2;
        _statement.bindDouble(maxLat, _argIndex);
        _argIndex = 3;
        _statement.bindDouble(minLong, _argIndex);
        _argIndex = 4;
        _statement.bindDouble(maxLong, _argIndex);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_static_shared_service"}, new GbfsStaticSharedServiceNearbyQuery(this, _statement));
    }

    @Override
    public Object deleteAndInsertBySlug(String slug, ArrayList<GbfsStaticSharedServiceEntity> me,
            Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.b(__db, new GbfsDynamicSharedServiceReplacer(this, me, slug), continuation);
    }
}
