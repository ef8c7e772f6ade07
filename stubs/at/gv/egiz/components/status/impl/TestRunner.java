// Stand-in for the status library, which can't be had: runs tests one after another.
package at.gv.egiz.components.status.impl;

import at.gv.egiz.components.status.api.ITest;
import at.gv.egiz.components.status.api.ITestResult;
import at.gv.egiz.components.status.api.ITestRunner;

import java.util.Arrays;

public class TestRunner implements ITestRunner {

	@Override
	public ITestResult[] executeTests(ITest[] tests, boolean parallel) {
		return Arrays.stream(tests).map(ITest::execute).toArray(ITestResult[]::new);
	}
}
