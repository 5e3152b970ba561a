package tickets.config

import app.coroutines3.AppScope
import nf.T1
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase
import zm.r_2

class TicketsUrlsUseCase(
    private val appScope: AppScope,
    private val remoteConfigDataSource: RemoteConfigDataSource,
) : UseCase<Unit, Any> {

    /**
     * Passes appScope, r_2.a_2.a and a TicketsUrl built from defaults to T1.
     */
    override fun execute(params: Unit) = remoteConfigDataSource.getTicketsUrl().T1(
        appScope,
        r_2.a_2.a,
        TicketsUrl(),
    )
}
