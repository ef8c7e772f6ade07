// Stand-in for the status library, which can't be had: holds tests by name and transformers by mime type.
package at.gv.egiz.components.status.impl;

import at.gv.egiz.components.status.api.IResultTransformer;
import at.gv.egiz.components.status.api.ITest;
import at.gv.egiz.components.status.api.ITestRepository;

import java.util.LinkedHashMap;
import java.util.Map;

public class TestRepository implements ITestRepository {

	private final Map<String, IResultTransformer> transformers;
	private final Map<String, ITest> tests = new LinkedHashMap<>();

	public TestRepository(Map<String, IResultTransformer> transformers, ITest... tests) {
		this.transformers = transformers;
		for (ITest test : tests) {
			this.tests.put(test.getName(), test);
		}
	}

	@Override
	public IResultTransformer getResultTransformerByMimeType(String mimeType) {
		return transformers.get(mimeType);
	}

	@Override
	public ITest[] getAvailableTests() {
		return tests.values().toArray(ITest[]::new);
	}

	@Override
	public ITest getTest(String name) {
		return tests.get(name);
	}
}
