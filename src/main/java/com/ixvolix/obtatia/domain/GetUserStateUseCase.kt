package com.ixvolix.obtatia.domain

/** The user's standing with the taxi service (registered, conditions to accept, blocked). */
typealias GetUserStateUseCase = GetObtatiaUserStateUseCase
