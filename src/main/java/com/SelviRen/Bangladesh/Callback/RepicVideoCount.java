package com.SelviRen.Bangladesh.Callback;

/**
 * Receives a running count from a scan task. values[0] holds the count; it is called on the
 * task's worker thread.
 */
public interface RepicVideoCount {
    void videocount(Integer[] values);
}
