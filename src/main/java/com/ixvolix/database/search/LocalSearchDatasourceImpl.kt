/*
 * Serves local searches for stops, stations and lines by forwarding each query to the lines DAO or
 * the stops DAO and converting the returned entities into Searchable values. Text searches send
 * the raw term together with its accent-stripped and normalized variants. Stop and station
 * searches also pass the slugs as plain strings. Each result is a Flow, so the mapped list is
 * emitted again whenever the DAO flow emits.
 */
package com.ixvolix.database.search

import com.ixvolix.commons.search.domain.Searchable
import com.ixvolix.commons.transport.Slug
import f6.LocalSearchDatasource
import g7.toLineIcon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import q7.LineEntity
import q7.LinesDao
import v7.StopEntity
import v7.StopsDao
import y3.SearchTermNormalizer

class LocalSearchDatasourceImpl(
    private val linesDao: LinesDao,
    private val stopsDao: StopsDao,
) : LocalSearchDatasource {

    /**
     * Example: code "42" is sent as "0042" and "000042"; padStart never shortens a string, so a
     * seven-digit code reaches both parameters unchanged.
     */
    override fun findStopsByExactCode(
        code: String,
        slugs: List<Slug>,
    ): Flow<List<Searchable.StopSearchable>> {
        // The code is matched in both its 4- and 6-digit zero-padded forms
        return stopsDao.findStopsByExactCode(
            code.padStart(4, '0'),
            code.padStart(6, '0'),
            slugs.map { it.value },
        ).map { it.map { stopEntity -> stopEntity.toStopSearchable() } }
    }

    override fun findStopsByName(
        name: String,
        slugs: List<Slug>,
    ): Flow<List<Searchable.StopSearchable>> {
        // The DAO receives three spellings of the same name, raw, without accents and normalized;
        // which columns each one is compared against is decided by the DAO query.
        return stopsDao.findStopsByName(
            name,
            SearchTermNormalizer.removeAccents(name),
            SearchTermNormalizer.normalize(name),
            slugs.map { it.value },
        ).map { list ->
            list.map { it.toStopSearchable() }
        }
    }

    /**
     * Only the raw term is passed here, with no normalized variants and no limit, unlike
     * findLinesByCode and findLinesByNameOrCode.
     */
    override fun findLinesByExactCode(searchField: String): Flow<List<Searchable.LineSearchable>> {
        return linesDao.findLinesByExactCode(searchField).map { list ->
            list.map {
                it.toLineSearchable()
            }
        }
    }

    override fun findLinesByCode(searchField: String, limit: Int): Flow<List<Searchable.LineSearchable>> {
        return linesDao.findLinesByCode(
            searchField,
            SearchTermNormalizer.removeAccents(searchField),
            SearchTermNormalizer.normalize(searchField),
            limit,
        ).map { list -> list.map { it.toLineSearchable() } }
    }

    override fun findStationsByName(
        name: String,
        slugs: List<Slug>,
    ): Flow<List<Searchable.StationSearchable>> {
        return stopsDao.findStationsByName(
            name,
            SearchTermNormalizer.removeAccents(name),
            SearchTermNormalizer.normalize(name),
            slugs.map { it.value },
        ).map { list ->
            list.map {
                // A station result keeps only the entity's id, name and slug.
                Searchable.StationSearchable(it.id, it.name, it.slug)
            }
        }
    }

    override fun findLinesByNameOrCode(
        searchField: String,
        limit: Int
    ): Flow<List<Searchable.LineSearchable>> {
        return linesDao.findLinesByNameOrCode(
            searchField,
            SearchTermNormalizer.removeAccents(searchField),
            SearchTermNormalizer.normalize(searchField),
            limit
        ).map { list -> list.map { it.toLineSearchable() } }
    }

    /**
     * Joins the two padded exact-code forms with the accent-stripped and normalized forms of the
     * unpadded code, all in one DAO query.
     */
    override fun findStopsByCode(
        code: String,
        slugs: List<Slug>,
    ): Flow<List<Searchable.StopSearchable>> {
        return stopsDao.findStopsByCode(
            code.padStart(4, '0'),
            code.padStart(6, '0'),
            SearchTermNormalizer.removeAccents(code),
            SearchTermNormalizer.normalize(code),
            slugs.map { it.value },
        ).map { it.map { stopEntity -> stopEntity.toStopSearchable() } }
    }

    /**
     * The icon comes from the entity itself through toLineIcon, not from a separate lookup.
     */
    private fun LineEntity.toLineSearchable(): Searchable.LineSearchable {
        return Searchable.LineSearchable(name, toLineIcon(), code, value)
    }

    private fun StopEntity.toStopSearchable(): Searchable.StopSearchable {
        return Searchable.StopSearchable(id, name, code, "", slug)
    }
}
