package com.ixvolix.database.gbfsdynamicstaticsharedservice;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import app.coroutines.Continuation;

import app.db.sqlite.SqlStatement;

import gbfsstatus.GbfsDynamicStaticSharedServiceByIdsQuery;
import gbfsstatus.GbfsDynamicStaticSharedServiceBySlugQuery;
import gbfsstatus.GbfsDynamicStaticSharedServiceReplacer;
import app.caldevo.GbfsStationStatus;

import stdlib.Unit;

import text.StringBuilders;

import db.transaction.SqlQuery;

import roomutil.ResultKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import flow.ColdFlow;

/**
 * DAO for gbfs_dynamic_static_shared_service, whose rows are GbfsStationStatus values.
 */
public final class GbfsDynamicStaticSharedServiceDao2 implements GbfsDynamicStaticSharedServiceDao {
    public final RoomDatabase __db;
    public final GbfsDynamicStaticSharedServiceInserter __insertionAdapterOfGbfsStationStatusEntity;
    public final GbfsDynamicStaticSharedServiceDeleter __preparedStmtOfDeleteBySlug;

    public GbfsDynamicStaticSharedServiceDao2(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfGbfsStationStatusEntity = 
            new GbfsDynamicStaticSharedServiceInserter(database);
        // Created but never stored.
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteBySlug = new GbfsDynamicStaticSharedServiceDeleter(database);
    }

    @Override
    public ColdFlow observeByIds(ArrayList<String> ids) {
        // One placeholder per id goes inside IN, and the ids are matched against the slug column.
        // For three ids, _argCount is 0 + 3 = 3, bound at indexes 1 to 3.
        final StringBuilder _sb = StringBuilders.newBuilder("SELECT * FROM gbfs_dynamic_static_shared_service where slug in (");
        final int _inputSize = ids.size();
        ResultKt.appendPlaceholders(_inputSize, _sb);
        _sb.append(")");
        final String _sql = _sb.toString();
        final int _argCount = 0 + _inputSize;
        final SqlQuery _statement = SqlQuery.acquire(_sql, (int)_argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            // A null id is bound as NULL and never matches inside IN.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_item, _argIndex);
            }
            _argIndex++;
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_static_shared_service"}, new GbfsDynamicStaticSharedServiceByIdsQuery(this, _statement));
    }

    @Override
    public Object saveAll(List<? extends GbfsStationStatus> me, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.b(__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.c();
                // insert(me) sits between c() and n(), with k() in finally. k() runs even if the
                // insert throws, and n() is then skipped.
                try {
                    __insertionAdapterOfGbfsStationStatusEntity.insert(me);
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
                // The statement is released in finally after k(), so it is returned even when
                // executeUpdate throws.
                SqlStatement _stmt = __preparedStmtOfDeleteBySlug.acquire();
                // A null slug binds NULL, and slug = NULL matches no row, so nothing is deleted.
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
        // The argument is compared with the id column. Null matches no row.
        final SqlQuery _statement = SqlQuery.acquire("SELECT * FROM gbfs_dynamic_static_shared_service WHERE id = ?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(slug, 1);
        }
        // The flow reruns the query whenever gbfs_dynamic_static_shared_service changes.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_static_shared_service"}, new GbfsDynamicStaticSharedServiceBySlugQuery(this, _statement));
    }

    @Override
    public Object deleteAndInsert(String searchSlug, ArrayList<GbfsStationStatus> sharedServices,
            Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.b(__db, new GbfsDynamicStaticSharedServiceReplacer(this, searchSlug, sharedServices), continuation);
    }
}
