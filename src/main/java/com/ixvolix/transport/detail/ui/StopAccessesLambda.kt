/*
 * A three-argument suspend lambda that takes a stop and an optional selected access and returns
 * what AccessFinder finds for them. Each call to invoke builds a fresh instance to hold its
 * arguments, so one instance can serve repeated calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.ixvolix.transport.detail.ui

import app.ui.common.AccessFinder
import com.ixvolix.transport.domain.models.Stop
import com.ixvolix.transport.domain.models.StopAccessModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class StopAccessesLambda(completion: Continuation<Any?>?) :
	SuspendLambda(3, completion),
	Function3<Any?, Any?, Any?, Any?> {

	var stop: Stop? = null
	var stopAccess: StopAccessModel? = null

	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		// The third argument is the continuation to resume.
		val c = StopAccessesLambda(p3 as Continuation<Any?>)
		c.stop = p1 as Stop
		c.stopAccess = p2 as StopAccessModel?
		return c.invokeSuspend(Result.success(Unit))
	}

	// Looks up the stop's accesses using the id of the selected access, if any
	override fun invokeSuspend(p1: Result<Any?>): Any? {
		// Rethrows any failure passed in before the lookup.
		p1.getOrThrow()
		return AccessFinder.findAccesses(
			stopAccess?.id,
			stop!!.accesses
		)
	}
}
