/*
 * Declares a Repository of Any and adds no members of its own.
 */
package app.callbacks

import app.repository.Repository

interface ResultCallback : Repository<Any>
