package app.obsalor

data class ObsaLorUrlData(val obsaLorUrl: String) {
    /**
     * The empty companion object lets extension functions be declared on ObsaLorUrlData itself.
     */
    companion object
}
