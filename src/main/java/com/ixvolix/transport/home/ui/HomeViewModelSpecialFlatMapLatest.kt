package com.ixvolix.transport.home.ui

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import app.home.map.BottomSheet
import app.home.map.CameraSheetContent

// Only sheets whose content can move the camera provide camera events
@OptIn(ExperimentalCoroutinesApi::class)
private inline val Flow<BottomSheet>.cameraEvents
    get() = flatMapLatest { bs ->
        (bs.content() as? CameraSheetContent)?.moveCamera()?.receiveAsFlow() ?: emptyFlow()
    }
