package categories

import com.ixvolix.commons.transport.Slug
import kotlinx.coroutines.flow.Flow
import usecase.UseCase

/** Runs a use case keyed by service slug for the slug this string names. */
fun <T> String.fetchBySlug(useCase: UseCase<Slug, Flow<T>>): Flow<T> = useCase(Slug(this))
