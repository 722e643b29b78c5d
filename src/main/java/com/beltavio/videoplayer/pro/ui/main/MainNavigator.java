/*
 * Navigator interface for the main screen's view model; it declares no callbacks.
 */
package com.beltavio.videoplayer.pro.ui.main;

public interface MainNavigator {
}
