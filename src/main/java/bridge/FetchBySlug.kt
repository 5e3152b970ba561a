package bridge

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Runs [useCase] for the service [slug]. */
fun <T> fetchBySlug(slug: String, useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(Slug(slug))
