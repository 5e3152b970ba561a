/*
 * Two enum values, Card and BottomSheet, naming screen presentation types.
 */
package com.ixvolix.obtatia.presentation

enum class ObtatiaFlowScreenType {
    Card,
    BottomSheet
}
