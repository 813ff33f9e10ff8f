/*
 * Turns an encoded string back into text. decode copies the low byte of each char into an array
 * and runs those bytes through the shared codec. It then takes the last output byte as an XOR
 * seed, maps both nibbles of every other byte through nibbleMap, XORs the rebuilt byte with the
 * seed, and reads the result as UTF-8. The static initializer sets nibbleMap and codec, and decode
 * needs both.
 */
package com.galribex.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class StringDecoder {
	private static int[] nibbleMap;

	/**
	 * Keeps the low 8 bits of each char, so chars in 0..255 become one byte each.
	 */
	private static byte[] toBytes(char[] chars) {
		byte[] bytes = new byte[chars.length];
		for (int i = 0;; ++i) {
			if (i >= chars.length)
				return bytes;
			bytes[i] = (byte) chars[i];
		}
	}

	private static CipherHolder codec;

	private static char[] toChars(byte[] data) {
		char[] chars = new char[data.length];
		for (int idx = 0;; ++idx) {
			if (idx >= data.length)
				return chars;
			int ch = data[idx];
			// Java bytes are signed, so this lifts -128..-1 to 128..255; for example, -1 becomes
			// 255.
			if (ch < 0) {
				ch += 256;
			}
			chars[idx] = (char) ch;
		}
	}

	public static String decode(String encoded) throws IOException {
		byte[] rawBytes = new byte[encoded.length()];
		// This getBytes overload copies only the low byte of each char, so the array has exactly
		// one byte per input char.
		encoded.getBytes(0, encoded.length(), rawBytes, 0);

		ByteArrayInputStream inputStream = new ByteArrayInputStream(rawBytes);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		codec.filter(inputStream, outputStream);

		char[] decodedChars = toChars(outputStream.toByteArray());
		// Empty codec output has no seed byte, so decode returns the empty string below.
		if (decodedChars.length > 0) {
			// the last character holds the XOR seed for the rest
			char[] result = new char[decodedChars.length - 1];
			int seed = decodedChars[result.length];
			if (seed < 0) {
				seed += 256;
			}
			for (int i = 0; i < result.length; ++i) {
				char ch = decodedChars[i];
				// toChars yields 0..255, so both nibbles fall in 0..15 and index the 16-entry map;
				// for example, char 58 splits into low 10 and high 3.
				int lowNibble = ch % 16;
				int highNibble = ch / 16;
				int decodedLowNibble = nibbleMap[lowNibble];
				int decodedHighNibble = nibbleMap[highNibble];
				// The mapped high nibble is shifted back over the low one, and & 0xFF keeps the
				// result one byte wide for toBytes.
				result[i] = (char) (((seed) ^ ((decodedHighNibble << 4) + decodedLowNibble)) & 0xFF);
			}

			return new String(toBytes(result), "utf-8");
		}
		return "";
	}
	
	static {
		int[] inverseMap = new int[16];
		inverseMap[0] = 5;
		inverseMap[1] = 4;
		inverseMap[2] = 14;
		inverseMap[3] = 6;
		inverseMap[4] = 2;
		inverseMap[5] = 1;
		inverseMap[6] = 8;
		inverseMap[7] = 12;
		inverseMap[8] = 15;
		inverseMap[10] = 11;
		inverseMap[11] = 9;
		inverseMap[12] = 10;
		inverseMap[13] = 7;
		inverseMap[14] = 13;
		inverseMap[15] = 3;

		int[] directMap = new int[16];
		directMap[0] = 9;
		directMap[1] = 5;
		directMap[2] = 4;
		directMap[3] = 15;
		directMap[4] = 1;
		directMap[6] = 3;
		directMap[7] = 13;
		directMap[8] = 6;
		directMap[9] = 11;
		directMap[10] = 12;
		directMap[11] = 10;
		directMap[12] = 7;
		directMap[13] = 14;
		directMap[14] = 2;
		directMap[15] = 8;

		nibbleMap = directMap;
		new Initializer();
		// codec is assigned last, after nibbleMap, and decode calls its filter first.
		codec = new CipherHolder();
	}
}
