/*
 * A named callable producing R that also satisfies the bm.c_2 contract.
 */
package app.bindings

interface NamedAction<R> : NamedCallable<R>, bm.c_2<R>
