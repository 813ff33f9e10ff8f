package com.galribex.crypto;

/**
 * Created once when StringDecoder loads; it prepares nothing in this build.
 */
final class Initializer {
}
