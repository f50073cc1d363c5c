package com.quavalio.android;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * MultiPart Entity with ProgressListener
 */
public final class ProgressMultipartEntity extends MultipartEntity {

    private ProgressListener listener;

    public ProgressMultipartEntity(ProgressListener listener) {

        super();
        this.listener = listener;
    }

    /**
     * Set listener which listen file upload progressing.
     */
    public final void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Add int field for parameter of multipart upload
     */
    public final void addField(String name, int value) throws UnsupportedEncodingException {
        addField(name, "" + value);
    }

    /**
     * Add string field for parameter of multipart upload
     */
    public final void addField(String name, String value) throws UnsupportedEncodingException {
        addPart(name, new StringBody(value, Charset.forName("UTF-8")));
    }

    @Override
    public final void writeTo(final OutputStream outstream) throws IOException {

        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }
}
