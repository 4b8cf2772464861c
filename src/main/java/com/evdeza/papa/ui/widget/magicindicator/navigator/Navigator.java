/*
 * Lifecycle hooks: MagicIndicator calls onAttach after adding the navigator view and onDetach
 * before replacing it.
 */
package com.evdeza.papa.ui.widget.magicindicator.navigator;

public interface Navigator {

    void onAttach();

    void onDetach();
}
