package compose.bridge

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Runs [useCase] for the slug given as a plain string. */
fun <T> fetchBySlug(slug: String, useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(Slug(slug))

/** Runs [useCase] for [slug]. */
fun <T> fetchBySlug(slug: Slug, useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(slug)

/** Runs a use case keyed by service slug for this slug. */
@JvmName("fetchForSlug")
fun <T> Slug.fetchBySlug(useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(this)
