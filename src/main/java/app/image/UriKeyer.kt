/*
 * Builds cache keys for Uri data, adding the night-mode bits to android.resource Uris.
 */
package app.image

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import app.image.request.AppContext

class UriKeyer : KeyFactory<Uri> {
  override fun keyFor(data: Uri, appContext: AppContext): String {
    return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
      // Only the night bits count, so in night mode the key ends in "-32".
      val dayNight =
        appContext.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
      "$data-$dayNight"
    } else {
      data.toString()
    }
  }
}
