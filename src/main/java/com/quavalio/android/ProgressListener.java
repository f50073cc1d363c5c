/*
 * Receives the running total of bytes written, not a per-write increment.
 */
package com.quavalio.android;

public interface ProgressListener {

    void onProgress(long transferred);
}
