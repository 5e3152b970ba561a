/*
 * Suspending search from a user address to a list of location suggestions, or to a UiApiError when
 * it fails.
 */
package app.talnorix

import com.ixvolix.core.result.UiApiError
import com.ixvolix.obtatia.domain.ObtatiaLocationSuggestion
import com.ixvolix.obtatia.domain.ObtatiaUserAddress
import api.result.Result2
import usecase.UseCase2

internal interface ObtatiaLocationSuggestionSearch :
    UseCase2<ObtatiaUserAddress, Result2<List<ObtatiaLocationSuggestion>, UiApiError>>
