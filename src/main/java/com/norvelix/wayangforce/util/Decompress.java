/*
 * Reads the archive as a stream and writes each entry under the target folder, creating folders as
 * needed and overwriting files already there; the archive and each output file are closed even
 * when a write fails.
 */
package com.norvelix.wayangforce.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder, keeping the entries' paths.
 */
public class Decompress {
	private final String zipFile;
	private final String location;

	public Decompress(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		File target = new File(location).getCanonicalFile();
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		try {
			byte[] buffer = new byte[65536];
			for (ZipEntry ze; (ze = zin.getNextEntry()) != null;) {
				File f = new File(target, ze.getName()).getCanonicalFile();
				// Entries whose resolved path lands outside the target folder, such as ones
				// climbing out with "..", are skipped.
				if (!f.getPath().startsWith(target.getPath())) continue;
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Needed when an archive lists a file without an earlier entry for its folder.
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try {
					for (int n; (n = zin.read(buffer)) > 0;) out.write(buffer, 0, n);
				} finally {
					out.close();
				}
			}
		} finally {
			zin.close();
		}
	}
}
