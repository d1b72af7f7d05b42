/*
 * Keeps a single logger that, when first requested, makes sure the log file and its parent
 * directories exist, then appends a start banner with a timestamp in the fixed GMT+8 time zone.
 * The path lives in the static logPath, which the constructor overwrites with its argument.
 */
package lanvavia.busbell2.d;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

public class FileLogger {
	private static FileLogger instance = null;
	private static String logPath = "/mnt/sdcard/busbell.log";
	private String separator;
	private String newline = "\r\n"; 

	/**
	 * If createNewFile reports false, the constructor returns early, so separator stays null and
	 * no banner is written.
	 */
	private FileLogger(String path) {
		logPath = path;
	    try {
			if (!(new File(logPath)).exists()) {
	            // The path must contain a "/", or substring(0, -1) throws
	            // StringIndexOutOfBoundsException.
	            int index = logPath.lastIndexOf("/");
	            String dirPath = logPath.substring(0, index);
	            File dir = new File(dirPath);
	            dir.mkdirs();

	            File file = new File(logPath);
	        	if (!file.createNewFile()) {
	        		return;
	        	}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Builds a line of 20 '=' characters followed by CRLF.
		char[] sepArr = new char[20];
		Arrays.fill(sepArr, '=');
		separator = new String(sepArr);
        separator = new StringBuilder(separator).append(newline).toString();

		try {
			// Opening the FileWriter in append mode keeps earlier runs' output and adds each
			// banner at the end.
			FileWriter writer = new FileWriter(logPath,true);
			String buffer = "";
			buffer += "SYSTEM STARTING !!!" + newline;
			buffer += newline;
			buffer = new StringBuilder(buffer).append(formatTimestamp()).append(newline).toString();
			buffer = new StringBuilder(buffer).append(newline).toString();
			writer.write(buffer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static FileLogger getInstance(){
		if (null == instance) {
			Calendar.getInstance( TimeZone.getTimeZone("GMT+8") );
			String path = logPath;
			instance = new FileLogger(path);
		}
		return instance;
	}
	
	/**
	 * "%tF %tT" gives date and time as yyyy-MM-dd HH:mm:ss in GMT+8, whatever the device's time
	 * zone.
	 */
	private String formatTimestamp() {
		Calendar gmt8 = Calendar.getInstance( TimeZone.getTimeZone("GMT+8") );
		return (String.format("%tF %tT", gmt8, gmt8));
	}
}
