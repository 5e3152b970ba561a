/*
 * Has the same four URL fields as SocialMediaUrls, but all are required.
 */
package remoteconfig

data class SocialMediaUrlsData(
    val facebookUrl: String,
    val twitterUrl: String,
    val instagramUrl: String,
    val youtubeUrl: String
){
    companion object
}
