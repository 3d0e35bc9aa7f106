/*
 * Static helpers around java.io.File. The two delete methods call each other so that a directory
 * tree is emptied from the bottom up before each directory is removed, since File.delete only
 * removes empty directories.
 */
package net.sydavik.zd.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

	// 文件或目录是否存在
	public static boolean checkFilePathExists(String path) {
		return new File(path).exists();
	}

	// 是否存在该文件（不是目录）
	public static boolean checkFileExists(String path) {
		return new File(path).isFile();
	}

	// 创建目录（含上级目录）
	public static void createPath(String path) {
		new File(path).mkdirs();
	}

	// 在目录下创建文件
	public static File createFile(String path, String fileName) throws IOException {
		File file = new File(path, fileName);
		// createNewFile returns false for an existing file, which is then returned as it is; it
		// throws when the parent directory is missing.
		file.createNewFile();
		return file;
	}

	/**
	 * Writes the whole stream into the file. Both are closed, also when reading or writing fails.
	 */
	public static void copyToFile(InputStream is, File file) throws IOException {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] bt = new byte[1024];
				int i = 0;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((i = is.read(bt)) > 0) {
					fos.write(bt, 0, i);
				}
				fos.flush();
			} finally {
				fos.close();
			}
		} finally {
			is.close();
		}
	}

	// 文件长度
	public static int getFileLeng(String path) {
		// A missing file has length 0.
		return (int) new File(path).length();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	// 删除目录及其下所有文件
	public static void deleteDirectory(String path) {
		deleteAllFileAtDic(path);
		// Runs after the contents are gone because delete fails on a non-empty directory.
		new File(path).delete();
	}

	// 删除目录下所有文件，保留该目录
	public static void deleteAllFileAtDic(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is not a directory or cannot be read.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDirectory(f.getPath());
			} else {
				f.delete();
			}
		}
	}

	// 重命名
	public static void reNamePath(String oldPath, String newPath) {
		new File(oldPath).renameTo(new File(newPath));
	}

	// 读出整个文本文件，读不到返回""
	public static String ReadTxtFile(String path) {
		return ReadTxtFile(path, Integer.MAX_VALUE);
	}

	// 读出文本文件的前maxLen个字符
	public static String ReadTxtFile(String path, int maxLen) {
		StringBuilder sb = new StringBuilder();
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
			char[] buf = new char[1024];
			int n;
			while (sb.length() < maxLen && (n = reader.read(buf)) > 0) {
				// Math.min trims the last chunk so the result never exceeds maxLen: with maxLen
				// 1500, 1024 chars come from the first read and only 476 from the second.
				sb.append(buf, 0, Math.min(n, maxLen - sb.length()));
			}
		} catch (IOException e) {
			// On failure the characters read so far are still returned, or "" if the file could
			// not be opened.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}

}
