package com.ixvolix.database.gbfsdynamicsharedservice;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.coroutines.Continuation;

import app.db.sqlite.SqlStatement;

import stdlib.Unit;

import compose.bridge.ComposeBridgeKt;

import db.transaction.SqlQuery;

import gbfsdynamic.GbfsDynamicSharedServiceAllSlugsQuery;
import gbfsdynamic.GbfsDynamicSharedServiceBySlugQuery;
import gbfs.dynamic.GbfsDynamicSharedServiceEntity;
import gbfsdynamic.GbfsDynamicSharedServiceInBoundsQuery;
import gbfsdynamic.GbfsDynamicSharedServiceNearbyQuery;
import gbfsdynamic.GbfsDynamicSharedServiceReplacer;

import roomutil.ResultKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import flow.ColdFlow;

/**
 * DAO for gbfs_dynamic_shared_service. Write methods go through CoroutinesRoom.b with the caller's
 * Continuation. Observe methods return flows tied to this one table.
 */
public final class GbfsDynamicSharedServiceDao2 implements GbfsDynamicSharedServiceDao {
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

    @Override
    public Object saveAll(List<? extends GbfsDynamicSharedServiceEntity> me, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.b(__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.c();
                // insert(me) sits between c() and n(), and k() is in finally. So k() runs even
                // when the insert throws, and n() is then skipped.
                try {
                    __insertionAdapterOfGbfsDynamicSharedServiceEntity.insert(me);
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
                // The shared statement is acquired before binding and released in finally after
                // k(), so it goes back even when the update throws.
                SqlStatement _stmt = __preparedStmtOfDeleteBySlug.acquire();
                // A null slug is bound as NULL. In SQL, slug = NULL is never true, so the delete
                // then removes no rows.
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
        // The argument is matched against the id column. A null argument matches no row.
        final SqlQuery _statement = SqlQuery.acquire("SELECT * FROM gbfs_dynamic_shared_service where id = ?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(slug, 1);
        }
        // createFlow gets the table name, so the query reruns whenever gbfs_dynamic_shared_service
        // changes.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceBySlugQuery(this, _statement));
    }

    @Override
    public ColdFlow observeInBounds(double minLat, double minLong, double maxLat, double maxLong,
            List<String> slugs) {
        // The SQL is built by hand because the IN list needs one placeholder per slug. Both range
        // bounds are inclusive. For two slugs, _argCount is 4 + 2 = 6.
        StringBuilder _sb = new StringBuilder();
        _sb.append("SELECT * FROM gbfs_dynamic_shared_service ");
        _sb.append("\n");
        _sb.append("            WHERE ");
        _sb.append("?");
        _sb.append(" <= latitude AND latitude <= ");
        ComposeBridgeKt.appendAll(_sb, "?", " ", "\n", "            AND ");
        ComposeBridgeKt.appendAll(_sb, "?", " <= longitude AND longitude <= ", "?", "\n");
        _sb.append("            AND slug IN (");
        final int _inputSize = slugs.size();
        ResultKt.appendPlaceholders(_inputSize, _sb);
        _sb.append(")");
        final String _sql = _sb.toString();
        final int _argCount = 4 + _inputSize;
        final SqlQuery _statement = SqlQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding follows the placeholder order, not the parameter order: minLat, maxLat, minLong,
        // maxLong fill indexes 1 to 4. Reordering them breaks the range checks.
        _statement.bindDouble(minLat, _argIndex);
        _argIndex = 2;
        _statement.bindDouble(maxLat, _argIndex);
        _argIndex = 3;
        _statement.bindDouble(minLong, _argIndex);
        _argIndex = 4;
        _statement.bindDouble(maxLong, _argIndex);
        // Slugs take indexes from 5 upward in list order. A null entry is bound as NULL and
        // matches nothing inside IN.
        _argIndex = 5;
        for (String _item : slugs) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_item, _argIndex);
            }
            _argIndex++;
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceInBoundsQuery(this, _statement));
    }

    @Override
    public ColdFlow observeAll() {
        // Emits only distinct slug values, not whole rows.
        final SqlQuery _statement = SqlQuery.acquire("SELECT DISTINCT slug from gbfs_dynamic_shared_service", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceAllSlugsQuery(this, _statement));
    }

    @Override
    public ColdFlow observeNearby(double minLat, double minLong, double maxLat, double maxLong) {
        // Same inclusive box as observeInBounds, with no slug filter. Placeholders are min and max
        // latitude, then min and max longitude.
        final String _sql = "SELECT * FROM gbfs_dynamic_shared_service \n            WHERE ? <= latitude AND latitude <= ? \n            AND ? <= longitude AND longitude <= ?";
        final SqlQuery _statement = SqlQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindDouble(minLat, _argIndex);
        _argIndex = 2;
        _statement.bindDouble(maxLat, _argIndex);
        _argIndex = 3;
        _statement.bindDouble(minLong, _argIndex);
        _argIndex = 4;
        _statement.bindDouble(maxLong, _argIndex);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_shared_service"}, new GbfsDynamicSharedServiceNearbyQuery(this, _statement));
    }

    @Override
    public Object deleteAndInsert(String searchSlug, ArrayList<GbfsDynamicSharedServiceEntity> sharedServices,
            Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.b(__db, new GbfsDynamicSharedServiceReplacer(this, searchSlug, sharedServices), continuation);
    }
}
