/*
 * Holds four social media profile URLs, each with a default, so SocialMediaUrls() is a complete
 * fallback.
 */
package remoteconfig

data class SocialMediaUrls(
    val facebookUrl: String =  "https://www.facebook.com/ExampleOrg",
    val twitterUrl: String = "https://twitter.com/ExampleOrg",
    val instagramUrl: String = "https://www.instagram.com/exampleorg",
    val youtubeUrl: String = "https://www.youtube.com/c/ExampleOrg"
)
