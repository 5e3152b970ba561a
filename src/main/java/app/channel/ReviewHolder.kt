package app.channel

import com.google.android.play.core.review.a_2

/**
 * Only keeps the given reviewManager; it adds no other state.
 */
class ReviewHolder(val reviewManager: a_2)
