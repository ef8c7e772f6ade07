// Stand-in for the status library, which can't be had: only the members that are called.
package at.gv.egiz.components.status.api;

/**
 * Holds the tests and the result transformers; each lookup gives null where it holds none
 */
public interface ITestRepository {

	IResultTransformer getResultTransformerByMimeType(String mimeType);

	ITest[] getAvailableTests();

	ITest getTest(String name);
}
