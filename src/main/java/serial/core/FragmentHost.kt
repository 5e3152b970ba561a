/*
 * Contract exposing a single fragmentManager property of type t_2.
 */
package serial.core

import androidx.fragment.app.t_2

interface FragmentHost {
    val fragmentManager: t_2
}
