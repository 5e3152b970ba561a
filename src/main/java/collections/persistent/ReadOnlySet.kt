/*
 * Joins Set and Collection under one read-only set type and adds no members.
 */
package collections.persistent

interface ReadOnlySet<E>: Set<E>, Collection<E>
