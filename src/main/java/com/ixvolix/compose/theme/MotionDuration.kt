/*
 * Motion composition locals default to shared file-level MotionDuration and MotionTransition
 * instances, so reads without a provider still get a value.
 */
package com.ixvolix.compose.theme

import androidx.compose.runtime.compositionLocalOf
import app.motion.MotionTransition
import app.theme2.MotionDuration

val LocalMotionDuration = compositionLocalOf { motionDuration }
private val LocalMotionTransition = compositionLocalOf { motionTransition }
private val motionDuration = MotionDuration()
private val motionTransition = MotionTransition()
