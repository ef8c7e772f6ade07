// Stand-in for the status library, which can't be had: only the members that are called.
package at.gv.egiz.components.status.api;

/**
 * The outcome of one test run
 */
public interface ITestResult {

	String getTestName();

	TestStatus getStatus();

	String getMessage();
}
