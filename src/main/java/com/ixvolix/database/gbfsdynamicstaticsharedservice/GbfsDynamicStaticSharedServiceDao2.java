/*
 * Reads and writes rows of gbfs_dynamic_static_shared_service through Room. saveAll and
 * deleteBySlug each run one statement inside their own database transaction on Room's transaction
 * executor. deleteAndInsert runs the interface's default steps under a single withTransaction so
 * the delete and the insert commit together. observeByIds and observeBySlug fill a pooled query
 * and return a Flow that Room re-runs whenever that table changes.
 */
package com.ixvolix.database.gbfsdynamicstaticsharedservice;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

import gbfsstatus.GbfsDynamicStaticSharedServiceByIdsQuery;
import gbfsstatus.GbfsDynamicStaticSharedServiceBySlugQuery;
import app.caldevo.GbfsDynamicStaticSharedServiceEntity;

import kotlin.Unit;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.flow.Flow;

/**
 * DAO for gbfs_dynamic_static_shared_service, whose rows are GbfsDynamicStaticSharedServiceEntity values.
 */
public final class GbfsDynamicStaticSharedServiceDao2 implements GbfsDynamicStaticSharedServiceDao {
    public final RoomDatabase __db;
    /**
     * Writes GbfsDynamicStaticSharedServiceEntity rows with INSERT OR REPLACE; saveAll is its only
     * user in this class.
     */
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
    public Flow observeByIds(ArrayList<String> ids) {
        // The IN list gets one placeholder per id, and the ids are matched against slug; for [x,
        // y, z] the SQL ends in slug in (?,?,?) and three argument slots are acquired.
        final StringBuilder _sb = new StringBuilder("SELECT * FROM gbfs_dynamic_static_shared_service where slug in (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_sb, _inputSize);
        _sb.append(")");
        final String _sql = _sb.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, (int)_argCount);
        int _argIndex = 1;
        // Binding starts at 1 because no fixed arguments precede the list; a null entry is bound
        // as NULL and matches no row.
        for (String _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_static_shared_service"}, new GbfsDynamicStaticSharedServiceByIdsQuery(this, _statement));
    }

    /** The delete and the insert run in one transaction: a failure keeps the old rows, and no reader sees them gone. */
    @Override
    public Object deleteAndInsert(String slug, ArrayList<GbfsDynamicStaticSharedServiceEntity> data, Continuation<? super Unit> continuation) {
        // The interface default receives the transaction's continuation, so its delete and insert
        // run inside the one transaction and roll back together if either throws.
        return RoomDatabaseKt.withTransaction(__db, (cont) -> GbfsDynamicStaticSharedServiceDao.super.deleteAndInsert(slug, data, cont), continuation);
    }

    @Override
    public Object saveAll(List<? extends GbfsDynamicStaticSharedServiceEntity> me, Continuation<? super Unit> continuation) {
        // true routes the callable to Room's transaction executor; the result is returned as
        // Object because a suspending call may hand back the suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                // insert(me) sits between beginTransaction() and setTransactionSuccessful(), with endTransaction() in finally. endTransaction() runs even if the
                // insert throws, and setTransactionSuccessful() is then skipped.
                try {
                    // Each entity is bound and executed in turn on the one INSERT OR REPLACE
                    // statement; an empty list commits an empty transaction.
                    __insertionAdapterOfGbfsStationStatusEntity.insert(me);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, (Continuation<? super Unit>)continuation);
    }

    /**
     * Deletes every row whose slug equals the argument, in one transaction on Room's transaction
     * executor, and resumes the caller through the continuation.
     */
    public Object deleteBySlug(String slug, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The statement is released in finally after endTransaction(), so it is returned even when
                // executeUpdateDelete throws.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySlug.acquire();
                // A null slug binds NULL, and slug = NULL matches no row, so nothing is deleted.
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
        // One slot is acquired for the single placeholder, and the argument is compared with the
        // id column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM gbfs_dynamic_static_shared_service WHERE id = ?", 1);
        if (slug == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, slug);
        }
        // Room re-runs this query and emits again each time gbfs_dynamic_static_shared_service is
        // invalidated.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"gbfs_dynamic_static_shared_service"}, new GbfsDynamicStaticSharedServiceBySlugQuery(this, _statement));
    }

}
