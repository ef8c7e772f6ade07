// Stand-in for the status library, which can't be had: a test that runs a command.
package at.gv.egiz.components.status.impl;

import at.gv.egiz.components.status.api.ITest;
import at.gv.egiz.components.status.api.ITestResult;
import at.gv.egiz.components.status.api.TestStatus;

import java.io.IOException;

/**
 * Runs its command, split on spaces and without a shell: exit 0 gives SUCCESS, another exit
 * ERROR, and a command that cannot be started UNKNOWN
 */
public class CommandTest implements ITest {

	private final String name;
	private final String command;

	public CommandTest(String name, String command) {
		this.name = name;
		this.command = command;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ITestResult execute() {
		try {
			int exit = new ProcessBuilder(command.split(" ")).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
			return new TestResult(name, exit == 0 ? TestStatus.SUCCESS : TestStatus.ERROR, "exit " + exit);
		} catch (IOException | InterruptedException e) {
			return new TestResult(name, TestStatus.UNKNOWN, e.getMessage());
		}
	}
}
