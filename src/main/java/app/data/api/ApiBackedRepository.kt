/*
 * Wraps an Api instance in a class exposed as a DataSource.
 */
package app.data.api

import api.Api
import datasource.DataSource

class ApiBackedRepository(
    protected val api: Api
) : DataSource
