package authentication

import com.ixvolix.commons.user.UserDataSyncState
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/**
 * The stored user data sync state as a flow.
 */
interface GetIsSynchronizingUserDataUseCase : UseCase<Unit, Flow<UserDataSyncState>>
