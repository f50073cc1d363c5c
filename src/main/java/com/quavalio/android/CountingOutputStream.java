/*
 * Wraps an output stream so that every byte written through it is added to a running total, which
 * is reported to an optional ProgressListener after each write reaches the underlying stream. Bulk
 * writes are cut into 4096-byte pieces so the listener hears about progress during large writes.
 */
package com.quavalio.android;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Custom {@link FilterOutputStream} subclass that counts the number of bytes
 * transferred and provides that count to an {@link com.quavalio.android.ProgressListener}.
 */
public final class CountingOutputStream extends FilterOutputStream {

    private final ProgressListener listener;
    /**
     * Cumulative across all writes on this instance and never reset.
     */
    private long transferred;

    public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.transferred = 0;
    }

    @Override
    public final void write(final int b) throws IOException {

        out.write(b);
        transferred++;

        if (listener != null) {

            listener.onProgress(transferred);
        }
    }

    @Override
    public final void write(final byte[] b, int offset, final int length) throws IOException {

        // Rounds length down to a multiple of 4096. For length 10000 this is 8192, so the loop
        // writes two blocks and reports 4096 then 8192, and the remainder step writes 1808 and
        // reports 10000.
        final int fullBlocksLength = length / 4096 * 4096;

        final int end = offset + fullBlocksLength;

        for (int i = offset; i < end; i += 4096) {

            out.write(b, i, 4096);
            transferred += 4096;

            if (listener != null) {

                listener.onProgress(transferred);
            }
        }

        final int left = length % 4096;

        if (left > 0) {

            out.write(b, offset + fullBlocksLength, left);
            transferred += left;

            if (listener != null) {

                listener.onProgress(transferred);
            }
        }
    }
}
