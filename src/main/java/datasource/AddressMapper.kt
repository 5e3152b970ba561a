package datasource

import api.result.Result2
import usecase.UseCase2

/**
 * Use case whose input is Unit and whose result is an Ok wrapping Unit.
 */
class AddressMapper(
    private val dataSource: DataSource
) : UseCase2<Unit, Result2<Unit, Unit>> {

    // Always succeeds; the data source is not queried here.
    override suspend fun invoke(params: Unit): Result2<Unit, Unit> = Result2.Ok(Unit)
}
