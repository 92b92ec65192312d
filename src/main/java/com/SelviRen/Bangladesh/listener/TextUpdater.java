package com.SelviRen.Bangladesh.listener;

/**
 * Implemented by a screen or page whose shown text can be replaced from outside.
 */
public interface TextUpdater {
    void updateText(String text);
}
