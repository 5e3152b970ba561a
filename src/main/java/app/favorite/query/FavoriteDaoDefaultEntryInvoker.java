/*
 * Wraps a suspend default method as a one-argument function. invoke treats its argument as the
 * Continuation and passes it to FavoriteDao.DefaultImpls.defaultEntry along with the database and
 * both captured ints, returning whatever that call gives back.
 */
package app.favorite.query;

import com.ixvolix.database.favorite.FavoriteDao;
import com.ixvolix.database.favorite.FavoriteDatabase;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Calls the default suspend implementation {@code defaultEntry} of {@link FavoriteDao} with the captured arguments.
 */
public final class FavoriteDaoDefaultEntryInvoker implements Function1 {
    public final int first;

    public final int second;

    public final FavoriteDatabase dao;

    public FavoriteDaoDefaultEntryInvoker(FavoriteDatabase dao, int first, int second) {
        this.dao = dao;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object p) {
        return FavoriteDao.DefaultImpls.defaultEntry(dao, this.first, this.second, (Continuation) p);
    }
}
