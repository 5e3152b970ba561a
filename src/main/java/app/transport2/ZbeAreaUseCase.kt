/*
 * Exposes ZbeAreaDataSource.getZbeArea as a parameterless use case, returning its untyped flow
 * unchanged.
 */
package app.transport2

import kotlinx.coroutines.flow.Flow
import usecase.UseCase

class ZbeAreaUseCase(
    private val zbeAreaDataSource: ZbeAreaDataSource
): UseCase<Unit, Flow<*>> {
    override fun invoke(params: Unit): Flow<*> {
        return zbeAreaDataSource.getZbeArea()
    }
}
