package useraccount

import api.result.Result2
import com.ixvolix.core.result.GenericApiError

/**
 * The signed-in user's account on the user API: deleting it (UserApi.deleteAccount).
 */
interface UserAccountDataSource {
    suspend fun deleteAccount(): Result2<Unit, GenericApiError>
}
