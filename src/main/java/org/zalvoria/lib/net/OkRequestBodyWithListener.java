package org.zalvoria.lib.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Delegates type and length to the wrapped body and reports cumulative bytes written.
 */
public final class OkRequestBodyWithListener extends RequestBody {

	private RequestBody mBody;
	private OkRequestBodyListener mListener;
	private BufferedSink mBuffer;

	public OkRequestBodyWithListener(RequestBody body, OkRequestBodyListener listener) {
		mBody = body;
		mListener = listener;
	}

	@Override
	public MediaType contentType() {
		return mBody.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return mBody.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// Each write goes to its own sink, e.g. a retry's new connection, and counts from 0.
		mBuffer = Okio.buffer(sink(sink));
		mBody.writeTo(mBuffer);
		mBuffer.flush();
	}

	private Sink sink(Sink sink) {
		return new ForwardingSink(sink) {
			// The count of bytes that have been written currently.
			long length = 0;
			// The size of the body.
			long totalLength = 0;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				// The total is fetched on the first write and re-fetched while it stays 0. An
				// unknown length (-1) is passed on as is.
				if (totalLength == 0) {
					totalLength = contentLength();
				}
				length += byteCount;
				if (mListener != null) {
					// Receives (bytes so far, total), e.g. (8192, 20000).
					mListener.onProgress(length, totalLength);
				}
			}
		};
	}
}
