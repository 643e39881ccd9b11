/*
 * Callback with one no-argument method that signals some action has finished.
 */
package com.pelsator.android.bbs;

public interface ActionListener {
    void onComplete();
}
