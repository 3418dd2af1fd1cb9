/*
 * Callback through which a listener receives a chosen item, passed as an untyped Object.
 */
package com.vellalia.app.interfaces;

public interface FragmentCallback {
    void onSelect(Object chooseItem);
}
