/*
 * Callback that switches the shown screen, given a position and a tag for the new fragment.
 */
package com.velvatra.fileexplorer.es.Interfaces;

public interface FragmentChange {

    void OnFragmentChange(int position, String tag);
}
