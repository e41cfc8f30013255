package com.elrorio.inet.vfs;

import com.elrorio.util.Guard;
import com.elrorio.util.io.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An implementation of {@link com.elrorio.util.io.DataSource} which uses virtual file system as a data source.
 */
public class VfsDataSource implements DataSource {

	private final VfsFile file;

	// leading part of the toString() text, XOR-encoded in the class file
	private static final String TO_STRING_PREFIX = decode("");

	/**
	 * Creates a data source backed by a virtual file.
	 *
	 * @param file - virtual file
	 */
	public VfsDataSource(VfsFile file) {
		Guard.notNull(file);
		this.file = file;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 119;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean writeAllowed() {
		return true;
	}

	public boolean readAllowed() {
		return file.isReadable();
	}

	public InputStream getInputStream() throws IOException {
		return file.openInputStream(0);
	}

	public OutputStream getOutputStream() throws IOException {
		return file.openOutputStream(0);
	}

	@Override
	public String toString() {
		return TO_STRING_PREFIX + file + '}';
	}

}
