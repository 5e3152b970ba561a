package datasource

/**
 * A source of data that a use case reads through (for example ApiBackedRepository, over the Api).
 */
interface DataSource
