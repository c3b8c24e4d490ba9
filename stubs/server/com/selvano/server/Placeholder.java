/*
 * Stand-in backend (see StandInServer): the pictures it serves are plain placeholders, one solid
 * colour each (picked from the path, so different pictures differ); the update package is a
 * small placeholder file.
 */
package com.selvano.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class Placeholder {
	private static final int SIZE = 64;

	static byte[] png(String path) {
		int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
		byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
		for (int y = 0, i = 0; y < SIZE; y++) {
			raw[i++] = 0;
			for (int x = 0; x < SIZE; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(SIZE);
			d.writeInt(SIZE);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(png, "IHDR", ihdr.toByteArray());
			chunk(png, "IDAT", idat.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	static byte[] apk() {
		byte[] apk = new byte[8192];
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
		return apk;
	}
}
