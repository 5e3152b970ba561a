package datasource

import api.result.Result2
import usecase.UseCase2

/**
 * Use case whose input and output are both Unit. Its result is always a Success wrapper.
 */
class AddressMapper(
    private val exampleDataSource: ExampleDataSource
) : UseCase2<Unit, Unit> {

    // Always succeeds; the data source is not queried here.
    override suspend fun map(t: Unit) = Result2.Success(Unit)
}
