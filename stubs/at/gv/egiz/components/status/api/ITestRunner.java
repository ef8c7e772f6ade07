// Stand-in for the status library, which can't be had: only the members that are called.
package at.gv.egiz.components.status.api;

public interface ITestRunner {

	/**
	 * @return one result for each test, in the order given
	 */
	ITestResult[] executeTests(ITest[] tests, boolean parallel);
}
