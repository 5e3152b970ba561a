/*
 * Lets fragments ask their host to add or replace a fragment, identified by name.
 */
package com.ixvolix.belvotra.ui.interfaces;

import androidx.fragment.app.Fragment;

public interface AMBFragmentListener {
    public void addFragment(Fragment fragment, String fragmentName);
    public void replaceFragment(Fragment fragment, String fragmentName);

}
