/*
 * Implements LifecycleSource without declaring any members of its own.
 */
package app.lifecycle;

public final class NoopLifecycleOwner implements LifecycleSource {}
