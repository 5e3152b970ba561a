package maplayers

/** The map layers the user chose (their names). */
typealias GetMapLayersUseCase = map.layers.MapLayersFlowUseCase
