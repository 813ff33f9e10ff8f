package com.galribex.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs an input stream through a transformation into an output stream.
 */
interface StreamFilter {
	void filter(InputStream in, OutputStream out) throws IOException;
}
