// Stand-in for the status library, which can't be had: only the members that are called.
package at.gv.egiz.components.status.api;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes test results in one format
 */
public interface IResultTransformer {

	/**
	 * @return the number of bytes written
	 */
	int writeResult(OutputStream out, ITestResult[] results) throws IOException;

	String getMimeType();
}
