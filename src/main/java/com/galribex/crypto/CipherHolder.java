package com.galribex.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StringDecoder's codec. No decoder is carried here: filter decodes nothing and says so.
 */
final class CipherHolder {
	void filter(InputStream in, OutputStream out) throws IOException {
		throw new IOException("no decoder is carried in this build");
	}
}
