// Stand-in for the status library, which can't be had: only the members that are called.
package at.gv.egiz.components.status.api;

/**
 * A named status test
 */
public interface ITest {

	String getName();

	/**
	 * Runs the test once
	 *
	 * @return its result
	 */
	ITestResult execute();
}
