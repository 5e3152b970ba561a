package app.language

/**
 * Marks a screen's view model whose texts follow the app language (home subscreens).
 */
interface LanguageAware
