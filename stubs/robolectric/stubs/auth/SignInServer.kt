/*
 * Stand-in for the sign-in server (the OpenID Connect realm whose endpoints AuthModule names,
 * https://auth.transit-portal.example/auth/realms/EdU/protocol/openid-connect) and for the device's browser, which
 * can't be had here. It is not a rebuilt server: one user, no login form, no signatures. On this machine, over HTTPS
 * (AppAuth allows no other scheme) with a certificate that the test JVM is made to trust, it answers:
 * - the authorization page: a redirect back to the request's redirect URI with a new code and the request's state;
 * - the token endpoint: the code (once) or a refresh token for an access token, a refresh token and an ID token that
 *   carries the user's claims and the request's nonce; anything else gets 400 invalid_grant;
 * - the end-session page: it ends the user's tokens and redirects to the post-logout URI with the request's state.
 * The browser: installed in the package manager so that AppAuth finds one; [answer] does what Android and the
 * browser would when the app starts the sign-in or sign-out activity for its result: it runs AppAuth's activity, opens
 * the page it asks for, delivers the server's redirect to whichever activity of the app's manifest receives it, and
 * hands the result back to the app's activity.
 * Use: start(), point the app's "authorizationEndpoint", "tokenEndpoint" and "endSessionEndpoint" at the URLs here,
 * shutdown() at the end; [subjectOf] tells another stand-in whose a bearer token is.
 */
package stubs.auth

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import android.os.Looper
import java.time.Duration

class SignInServer(
    private val subject: String = "user-1",
    private val givenName: String = "Núria",
    private val familyName: String = "Puig",
    private val email: String = "nuria.puig@mail.example",
) {
    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    private val server = MockWebServer().apply {
        useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }
    private val trust = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
    private val browser = OkHttpClient.Builder().followRedirects(false)
        .sslSocketFactory(trust.sslSocketFactory(), trust.trustManager).build()

    private val base get() = server.url("/realms/EdU/protocol/openid-connect").toString()
    val authorizationEndpoint get() = "$base/auth"
    val tokenEndpoint get() = "$base/token"
    val endSessionEndpoint get() = "$base/logout"

    /** Codes given and not yet exchanged: code -> (client id, nonce). */
    private val codes = ConcurrentHashMap<String, Pair<String, String?>>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    /** Access token -> its expiry (epoch seconds). */
    private val accessTokens = ConcurrentHashMap<String, Long>()

    fun start(): SignInServer {
        server.start(InetAddress.getByName("localhost"), 0)
        // The machine trusts the server's certificate, as a device trusts a real server's.
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.sslSocketFactory())
        installBrowser()
        return this
    }

    fun shutdown() = server.shutdown()

    /** The user whose access token this is, while it is valid. */
    fun subjectOf(accessToken: String): String? =
        accessTokens[accessToken]?.takeIf { it > now() }?.let { subject }

    /** Every access token given so far expires now (their refresh tokens stay valid). */
    fun expireAccessTokens() = accessTokens.replaceAll { _, _ -> 0L }

    /** The server forgets every refresh token, as when the session ends on the server's side. */
    fun endSessions() = refreshTokens.clear()

    private fun now() = System.currentTimeMillis() / 1000

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        return when (url.encodedPath.substringAfterLast('/')) {
            "auth" -> {
                val code = UUID.randomUUID().toString()
                codes[code] = url.queryParameter("client_id")!! to url.queryParameter("nonce")
                redirect(url.queryParameter("redirect_uri")!!, "code" to code, "state" to url.queryParameter("state"))
            }
            "token" -> token(form(request.body.readUtf8()))
            "logout" -> {
                endSessions()
                expireAccessTokens()
                redirect(url.queryParameter("post_logout_redirect_uri")!!, "state" to url.queryParameter("state"))
            }
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun token(form: Map<String, String>): MockResponse {
        val clientId = form["client_id"]
        val nonce: String?
        when (form["grant_type"]) {
            "authorization_code" -> {
                val (codeClient, codeNonce) = codes.remove(form["code"]) ?: return invalidGrant()
                if (codeClient != clientId) return invalidGrant()
                nonce = codeNonce
            }
            "refresh_token" -> {
                if (refreshTokens.remove(form["refresh_token"]) != clientId) return invalidGrant()
                nonce = null
            }
            else -> return invalidGrant()
        }
        val accessToken = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        accessTokens[accessToken] = now() + 300
        refreshTokens[refreshToken] = clientId!!
        val claims = JSONObject().put("iss", base).put("sub", subject).put("aud", clientId)
            .put("iat", now()).put("exp", now() + 300).put("nonce", nonce)
            .put("given_name", givenName).put("family_name", familyName).put("email", email)
        val body = JSONObject().put("token_type", "Bearer").put("access_token", accessToken).put("expires_in", 300)
            .put("refresh_token", refreshToken).put("id_token", "${part(JSONObject().put("alg", "none"))}.${part(claims)}.")
        return MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())
    }

    private fun part(json: JSONObject) =
        Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

    private fun invalidGrant() = MockResponse().setResponseCode(400)
        .setHeader("Content-Type", "application/json").setBody("""{"error":"invalid_grant"}""")

    private fun redirect(to: String, vararg parameters: Pair<String, String?>): MockResponse {
        val location = Uri.parse(to).buildUpon()
        parameters.forEach { (name, value) -> if (value != null) location.appendQueryParameter(name, value) }
        return MockResponse().setResponseCode(302).setHeader("Location", location.build().toString())
    }

    private fun form(body: String) = body.split('&').filter { it.isNotEmpty() }.associate {
        Uri.decode(it.substringBefore('=')) to Uri.decode(it.substringAfter('=').replace('+', ' '))
    }

    private fun installBrowser() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val packages = shadowOf(context.packageManager)
        val component = ComponentName(BROWSER, "$BROWSER.Browser")
        packages.installPackage(PackageInfo().apply {
            packageName = BROWSER
            signatures = arrayOf(Signature("00"))
            applicationInfo = ApplicationInfo().apply { packageName = BROWSER }
        })
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * What Android and the browser do for the sign-in or sign-out activity that [caller] has just started for its
     * result: the activity opens the server's page in the browser; the browser follows it to the server's redirect,
     * which Android delivers to the app's activity that receives that URI (none: the user comes back without it);
     * the sign-in activity then finishes with its result, which goes back to [caller].
     */
    fun answer(caller: Activity) {
        // The app starts it from a coroutine: wait for it. Other activities started (permission requests, which name
        // no activity; the redirect of an earlier sign-in handed back to its activity, which carries no request) are
        // the host's other business.
        var found: ShadowActivity.IntentForResult? = null
        for (step in 1..300) {
            found = generateSequence { shadowOf(caller).nextStartedActivityForResult }
                .firstOrNull { it.intent.component != null && it.intent.extras != null }
            if (found != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val started = found ?: error("The app started no activity for a result")
        @Suppress("UNCHECKED_CAST")
        val flow = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup()
        val page = shadowOf(flow.get()).nextStartedActivity ?: error("The sign-in activity opened no page")
        check(page.`package` == BROWSER) { "The page is not opened in the browser: $page" }
        val response = browser.newCall(Request.Builder().url(page.data.toString().toHttpUrl()).build()).execute()
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(response.header("Location")))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(caller.packageName)
        val receiver = caller.packageManager.resolveActivity(redirect, 0)?.activityInfo
        flow.pause().stop()
        if (receiver != null) {
            @Suppress("UNCHECKED_CAST")
            val received = Robolectric.buildActivity(Class.forName(receiver.name) as Class<Activity>, redirect).create()
            flow.newIntent(shadowOf(received.get()).nextStartedActivity)
        }
        flow.restart().resume()
        val result = shadowOf(flow.get())
        shadowOf(caller).receiveResult(started.intent, result.resultCode, result.resultIntent)
    }

    private companion object {
        const val BROWSER = "stubs.browser"
    }
}
