/*
 * Exposes the social media URLs from RemoteConfigDataSource as a StateFlow in the given scope.
 * Because sharing starts eagerly, collection begins as soon as invoke runs, and each call starts
 * its own collection.
 */
package remoteconfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import usecase.UseCase

class RemoteConfigUseCase(
    val scope: CoroutineScope,
    val dataSource: RemoteConfigDataSource
) : UseCase<Unit, StateFlow<SocialMediaUrls>> {
    override fun invoke(params: Unit): StateFlow<SocialMediaUrls> {
        // The default-filled SocialMediaUrls() is the initial value until the source flow emits.
        return dataSource.getSocialMediaUrls().stateIn(scope, SharingStarted.Eagerly, SocialMediaUrls())
    }
}
