package n6

import com.ixvolix.core.result.UiApiError
import api.result.Result2
import usecase.UseCase2

/**
 * UseCase dependency producing a [String] result or a [UiApiError].
 */
interface ChannelTitleLoader : UseCase2<Unit, Result2<String, UiApiError>>
