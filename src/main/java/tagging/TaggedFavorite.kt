package tagging

// Joins the widget (U17) to this revision: a favourite that carries a label (its alias), as GetFavoriteStopsWithLinesUseCase reads it.
typealias TaggedFavorite = app.favorites3.FavoriteItem
