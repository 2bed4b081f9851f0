package com.selnotor.search.log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * One shared writer of error lines, each dated, into one file.
 */
public class LogWriter {

	private static LogWriter instance = null;

	private String fileName;

	private boolean append;

	private PrintWriter writer = null;

	private LogWriter(String fileName, boolean append) {
		this.fileName = fileName;
		this.append = append;
	}

	/**
	 * The first call fixes the file; later calls return the same writer. The level is not used.
	 */
	public static synchronized LogWriter getInstance(String fileName,
			boolean append, int level) {
		if (instance == null) {
			instance = new LogWriter(fileName, append);
		}
		return instance;
	}

	/**
	 * The file is opened at the first line written.
	 */
	public synchronized void logError(String label, String detail) {
		try {
			if (writer == null) {
				writer = new PrintWriter(new FileWriter(fileName, append), true);
			}
			writer.println(new Date() + " " + label + " " + detail);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
