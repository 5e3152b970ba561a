package n6

import com.ixvolix.core.result.GenericApiError
import api.result.Result2

/**
 * Remote dependency for loading the notification channel ID.
 */
interface ChannelIdLoader {

    /**
     * Loads the notification channel ID.
     *
     * @return [Result2] with Success([String]) on success, ApiError on failure
     */
    suspend fun loadChannelId(): Result2<String, GenericApiError>
}
