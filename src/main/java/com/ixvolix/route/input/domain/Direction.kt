/*
 * Enumerates maneuver kinds: turns, U-turns, ramps, forks, merges, roundabouts, straight, and Any.
 */
package com.ixvolix.route.input.domain

enum class Direction {
    TurnSlightLeft, TurnSharpLeft, UTurnLeft,
    TurnLeft, TurnSlightRight, TurnSharpRight,
    UTurnRight, TurnRight, Straight, RampLeft,
    RampRight, Merge, ForkLeft, ForkRight,
    RoundaboutLeft, RoundaboutRight, Any
}
