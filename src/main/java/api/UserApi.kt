package api

import com.ixvolix.network.models.SendFirebaseMessagingTokenData
import com.ixvolix.network.models.sendcomment.SendCommentData
import com.ixvolix.network.user.FavouriteData
import com.ixvolix.network.user.MyHighlightedPlacesData
import com.ixvolix.network.user.MyPlacesData
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The signed-in user's API: favourites, saved places, highlighted places (home, work...),
 * comments, push token and account. Paths are relative to the configured user base URL; every
 * call carries the user's bearer token (UserAuthInterceptor, TokenAuthenticator).
 */
interface UserApi {

    @GET("favourites")
    suspend fun getFavourites(): List<FavouriteData>

    /** Replaces the user's whole favourites list. */
    @PUT("favourites")
    suspend fun saveFavourites(@Body favourites: List<FavouriteData>)

    @GET("places")
    suspend fun getPlaces(): List<MyPlacesData>

    /** Stores the given places in the user's saved places. */
    @PUT("places")
    suspend fun saveMyPlaces(@Body places: List<MyPlacesData>)

    @GET("highlighted-places")
    suspend fun getHighlightedPlaces(): List<MyHighlightedPlacesData>

    /** Replaces the user's whole highlighted places list. */
    @PUT("highlighted-places")
    suspend fun updateAll(@Body places: List<MyHighlightedPlacesData>)

    @POST("comments")
    suspend fun sendComment(@Body comment: SendCommentData)

    @POST("notifications/token")
    suspend fun sendFirebaseMessagingToken(@Body data: SendFirebaseMessagingTokenData)

    @DELETE("account")
    suspend fun deleteAccount()
}
