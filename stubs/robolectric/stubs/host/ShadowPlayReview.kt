/*
 * Stand-in for Google Play's in-app review service, which the review library reaches through the Play Store app (not on
 * this host): ReviewManagerFactory hands out the library's own FakeReviewManager (a review is always granted and its
 * flow completes at once, as Play's testing guide describes), and each review flow launched over an activity is
 * recorded in [launches], as the Play Store would show its review card there. Named in robolectric.properties.
 */
package stubs.host

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import java.util.Collections
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

@Implements(ReviewManagerFactory::class, isInAndroidSdk = false)
class ShadowPlayReview {

    companion object {
        /** The activities over which a review flow was launched, in order. */
        val launches: MutableList<Activity> = Collections.synchronizedList(mutableListOf())

        @JvmStatic
        @Implementation
        fun create(context: Context): ReviewManager = object : FakeReviewManager(context) {
            override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> {
                launches += activity
                return super.launchReviewFlow(activity, info)
            }
        }

        @JvmStatic
        @Resetter
        fun reset() = launches.clear()
    }
}
