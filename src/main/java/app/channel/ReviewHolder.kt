package app.channel

import android.app.Activity
import com.google.android.play.core.review.ReviewManager

/**
 * Only keeps the given reviewManager; it adds no other state.
 */
class ReviewHolder(val reviewManager: ReviewManager) {

    /** Asks Play for a review flow and, when one is granted, shows it over [activity]. */
    fun requestReview(activity: Activity) {
        reviewManager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewManager.launchReviewFlow(activity, task.result)
            }
        }
    }
}
