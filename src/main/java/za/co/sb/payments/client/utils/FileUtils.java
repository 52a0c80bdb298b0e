/*
 * Writes a byte array into a newly created temporary file that is marked for deletion when the JVM
 * exits, and returns that file; the class holds no state and cannot be instantiated.
 */
package za.co.sb.payments.client.utils;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Title: A File Utils </p>
 * 
 * <p>Description:
 * This Class is having Utility related to File
 * </p>
 *
 */

public class FileUtils {

	private static final int BUFFER_SIZE = 1024;
	private static final String FILE_NAME = "Tempfile";
	private static final Logger LOG = LogFactory.getInstance(FileUtils.class);

	private FileUtils() {
	}

	/**
	 * Converting byteArray To a temporary File
	 * 
	 * @param fileContent
	 * 
	 * @return the temporary file holding fileContent
	 * 
	 * 
	 */
	@SuppressWarnings("java:S2095")
	public static File byteArrayToFile(byte[] fileContent, String fileName, String fileType) throws IOException {
		if (fileContent == null) {
			throw new IllegalArgumentException("File content can't be null");
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(fileContent);
		// The name is the prefix and the type is the suffix of the generated file name, so a null
		// fileName falls back to the fixed prefix; a prefix shorter than three characters makes
		// createTempFile throw IllegalArgumentException.
		File paymentAdviceFile = File.createTempFile(fileName == null ? FILE_NAME : fileName, fileType);
		paymentAdviceFile.deleteOnExit();
		try (FileOutputStream outStream = new FileOutputStream(paymentAdviceFile)) {
			byte[] buffer = new byte[BUFFER_SIZE];
			int bytesRead;
			// Copies in 1024-byte chunks until read returns -1, so an empty array yields an empty
			// file.
			while ((bytesRead = bais.read(buffer)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			// The failure is logged and rethrown to the caller.
			LOG.info("error occured while getting the file" + e.toString());
			throw e;
		} finally {
			bais.close();
		}
		return paymentAdviceFile;
	}

}
