/*
 * Bundles the network-type map, slug info map and selected services into a triple, in the order
 * servicesUiList1 destructures them.
 */
package com.ixvolix.transport.around.ui

import kotlin.Triple

private suspend fun slugInfoLambda(networkTypeData: Map<String?, *>, slugToInfo: Map<String?, *>, selectedServices: List<*>) : Triple<Map<String?, *>, Map<String?, *>, List<*>>  {
  return Triple(networkTypeData, slugToInfo, selectedServices)
}
