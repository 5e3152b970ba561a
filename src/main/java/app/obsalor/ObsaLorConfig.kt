/*
 * Holds the ObsaLor URL, falling back to a built-in default.
 */
package app.obsalor

class ObsaLorConfig(val obsaLorUrl: String = DEFAULT_URL) {

    companion object {
        private const val DEFAULT_URL = "https://bikemap.example"
    }
}
