/*
 * Stand-in for the user API (api.UserApi, base AppConfig.getDescription(), https://school-api.example), which can't be
 * reached here. A local HTTP server that keeps each user's data in memory and answers from it: favourites and
 * highlighted places (a PUT replaces the list), saved places (a PUT adds or replaces the places it carries, by id),
 * comments and messaging tokens (stored as posted), and the account (DELETE forgets the user's data). Every call must
 * carry a bearer token that the sign-in stand-in gave and that is still valid: anything else gets 401. While [failing] is
 * set, every call answers 500, as a failing server does.
 * Use: start(), point the app's "userApiBaseUrl" at baseUrl, shutdown() at the end.
 */
package stubs.user

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import stubs.auth.SignInServer

class UserApiServer(private val signIn: SignInServer) {
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    /** User -> collection ("favourites", "places", "highlighted-places", "comments", "notifications/token") -> items. */
    private val users = ConcurrentHashMap<String, MutableMap<String, List<JsonElement>>>()

    /** The base URL to use instead of https://school-api.example (ends with "/"); valid after [start]. */
    val baseUrl: String get() = server.url("/").toString()

    fun start() = server.start()

    fun shutdown() = server.shutdown()

    /** While true, every call answers 500. */
    @Volatile
    var failing = false

    /** What the server holds of [user]'s [collection]. */
    fun stored(user: String, collection: String): List<JsonElement> = users[user]?.get(collection).orEmpty()

    /** Stores [items] in [user]'s [collection], as the user's other devices would have. */
    fun store(user: String, collection: String, items: List<JsonElement>) {
        users.getOrPut(user) { ConcurrentHashMap() }[collection] = items
    }

    private fun answer(request: RecordedRequest): MockResponse {
        if (failing) return MockResponse().setResponseCode(500)
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let(signIn::subjectOf)
            ?: return MockResponse().setResponseCode(401)
        val collection = request.requestUrl!!.encodedPath.removePrefix("/")
        val data = users.getOrPut(user) { ConcurrentHashMap() }
        val body by lazy { Json.parseToJsonElement(request.body.readUtf8()) }
        when ("${request.method} $collection") {
            "GET favourites", "GET places", "GET highlighted-places" ->
                return MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(JsonArray(data[collection].orEmpty()).toString())
            "PUT favourites", "PUT highlighted-places" -> data[collection] = body.jsonArray
            "PUT places" -> {
                val ids = body.jsonArray.map { it.jsonObject["id"] }.toSet()
                data[collection] = data[collection].orEmpty().filter { it.jsonObject["id"] !in ids } + body.jsonArray
            }
            "POST comments", "POST notifications/token" -> data[collection] = data[collection].orEmpty() + body
            "DELETE account" -> users.remove(user)
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setResponseCode(204)
    }
}
