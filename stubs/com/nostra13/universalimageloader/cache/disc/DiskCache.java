// Stand-in for the project's fork of universal-image-loader's DiskCache: one folder of files,
// named by a FileNameGenerator, holding the bytes loaded for each URI.
package com.nostra13.universalimageloader.cache.disc;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskCache {
	private final File dir;
	private final FileNameGenerator nameGenerator;

	public DiskCache(File dir, FileNameGenerator nameGenerator) {
		this.dir = dir;
		this.nameGenerator = nameGenerator;
	}

	/** @return the cached file of the URI, or null when it is not cached */
	public File get(String uri) {
		File file = new File(dir, nameGenerator.generate(uri));
		return file.exists() ? file : null;
	}

	/** Writes to a temporary file first, so a failed write leaves no partial entry. */
	public boolean save(String uri, byte[] data) throws IOException {
		if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
		File file = new File(dir, nameGenerator.generate(uri));
		File tmp = new File(dir, file.getName() + ".tmp");
		FileOutputStream os = new FileOutputStream(tmp);
		try {
			os.write(data);
		} finally {
			os.close();
		}
		return tmp.renameTo(file);
	}
}
