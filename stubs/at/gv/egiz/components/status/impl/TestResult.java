// Stand-in for the status library, which can't be had: one test's result.
package at.gv.egiz.components.status.impl;

import at.gv.egiz.components.status.api.ITestResult;
import at.gv.egiz.components.status.api.TestStatus;

public record TestResult(String testName, TestStatus status, String message) implements ITestResult {

	@Override
	public String getTestName() {
		return testName;
	}

	@Override
	public TestStatus getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
