package com.gartavo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying and names.
 */
public class FileUtil {

	/**
	 * Copies from into to, creating to's folder. An existing target is kept unless rewrite is
	 * true. Throws FileNotFoundException when from is no readable file; false when the copy fails.
	 */
	public static boolean copyfile(File from, File to, Boolean rewrite) throws FileNotFoundException {
		if (!from.isFile() || !from.canRead()) throw new FileNotFoundException(from.getPath());
		if (to.exists() && !Boolean.TRUE.equals(rewrite)) return false;
		File parent = to.getParentFile();
		if (parent != null && !parent.exists()) parent.mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			LogUtils.error(e.getMessage(), e);
			return false;
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { }
			try { if (out != null) out.close(); } catch (IOException e) { }
		}
	}

	/** The extension after the last dot of the file name, without the dot; "" when none. */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isEmpty(fileName)) return "";
		int dot = fileName.lastIndexOf('.');
		int slash = fileName.lastIndexOf('/');
		return dot > slash ? fileName.substring(dot + 1) : "";
	}
}
