/*
 * Lists the detail's three tabs, Lines, Timetable and Access, in declaration order.
 */
package com.ixvolix.transport.detail.ui

enum class TabData {
    Lines, Timetable, Access
}
