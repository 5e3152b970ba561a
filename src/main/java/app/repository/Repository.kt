package app.repository

interface Repository<T> {
    /**
     * Stores one item; the DAOs that declare no single-row insert store it as a one-item list.
     */
    suspend fun save(t: T) = saveAll(listOf(t))

    suspend fun saveAll(items: List<T>)
}
