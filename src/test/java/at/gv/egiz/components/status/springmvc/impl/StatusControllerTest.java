/*
 * Checks the status plug-in's HTTP endpoints by building a MockMvc over the Spring context that
 * PluginHost.createContext assembles from a TestRepository and a runner. Requests go to
 * /status/{format} or /status/{format}/{test}, and the assertions fix the HTTP status, content
 * type and Content-Length for each case. The tests also fix the error reasons the controller must
 * send. The fixed tests below run real commands through CommandTest, so they need a Unix-like PATH
 * that has true, false and test.
 */
package at.gv.egiz.components.status.springmvc.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import at.gv.egiz.components.spring.host.PluginHost;
import at.gv.egiz.components.status.api.IResultTransformer;
import at.gv.egiz.components.status.api.ITest;
import at.gv.egiz.components.status.api.ITestResult;
import at.gv.egiz.components.status.api.ITestRunner;
import at.gv.egiz.components.status.impl.CommandTest;
import at.gv.egiz.components.status.impl.ResultTransformer;
import at.gv.egiz.components.status.impl.TestRepository;
import at.gv.egiz.components.status.impl.TestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.GenericWebApplicationContext;

class StatusControllerTest {

	private static final ITest PASSING = new CommandTest("passing", "true");
	private static final ITest FAILING = new CommandTest("failing", "false");
	/**
	 * The command cannot be started, so ProcessBuilder.start throws IOException and CommandTest
	 * reports UNKNOWN instead of ERROR.
	 */
	private static final ITest MISSING = new CommandTest("missing", "no-such-command-here");

	/** The plug-in as the host joins it: providers found by ServiceLoader, their packages scanned */
	private static MockMvc mvc(Map<String, IResultTransformer> transformers, ITestRunner runner, ITest... tests) {
		GenericWebApplicationContext context = PluginHost.createContext(new TestRepository(transformers, tests), runner);
		// createContext returns an unrefreshed context, so the servlet context must be set before
		// refresh; MockMvc's web-app builder needs a refreshed context that has a servlet context.
		context.setServletContext(new MockServletContext());
		context.refresh();
		return MockMvcBuilders.webAppContextSetup(context).build();
	}

	private static MockMvc mvc(ITest... tests) {
		// The default setup registers all four real formats and a runner that runs the tests one
		// after another.
		return mvc(ResultTransformer.BY_MIME_TYPE, new TestRunner(), tests);
	}

	private static MockHttpServletResponse response(MockMvc mvc, String path, int status) throws Exception {
		MockHttpServletResponse response = mvc.perform(get(path)).andReturn().getResponse();
		assertEquals(status, response.getStatus());
		return response;
	}

	private static MockHttpServletResponse check(MockMvc mvc, String path, int status, String mimeType) throws Exception {
		MockHttpServletResponse response = response(mvc, path, status);
		assertEquals(mimeType, response.getContentType());
		// MockHttpServletResponse reports only the length the controller set, so this requires the
		// Content-Length header to equal the body size; an empty body passes with 0.
		assertEquals(response.getContentAsByteArray().length, response.getContentLength());
		return response;
	}

	@ParameterizedTest
	@CsvSource({ "txt, text/plain", "json, application/json", "html, text/html", "xml, text/xml" })
	void everyFormatRunsAllTests(String format, String mimeType) throws Exception {
		// "test -d /" is split on spaces into three arguments and exits 0 because / is a
		// directory, so both tests succeed and the status is 200.
		String body = check(mvc(PASSING, new CommandTest("other", "test -d /")), "/status/" + format, 200, mimeType)
				.getContentAsString();
		assertTrue(body.contains("passing") && body.contains("other"), body);
	}

	@ParameterizedTest
	@CsvSource({ "txt, text/plain", "json, application/json", "html, text/html", "xml, text/xml" })
	void everyFormatRunsOneNamedTest(String format, String mimeType) throws Exception {
		// Only the named test runs, so FAILING never executes and the status stays 200.
		String body = check(mvc(PASSING, FAILING), "/status/" + format + "/passing", 200, mimeType).getContentAsString();
		assertTrue(body.contains("passing"), body);
		assertFalse(body.contains("failing"), body);
	}

	@Test
	void errorOutranksUnknown() throws Exception {
		// The text format writes "name: STATUS message" on each line, so a failing command shows
		// as "failing: ERROR" and turns the whole response into 500.
		assertTrue(check(mvc(PASSING, FAILING), "/status/txt", 500, "text/plain").getContentAsString().contains("failing: ERROR"));
		assertTrue(check(mvc(MISSING), "/status/txt", 404, "text/plain").getContentAsString().contains("missing: UNKNOWN"));
		check(mvc(MISSING, FAILING), "/status/txt", 500, "text/plain");
		// With no tests the text format has an empty head and tail, so the body is "" and the
		// status is 200.
		assertEquals("", check(mvc(), "/status/txt", 200, "text/plain").getContentAsString());
	}

	@Test
	void errorPaths() throws Exception {
		// The reason must match the controller's message exactly, spelling included.
		checkError(mvc(PASSING), "/status/json/unknown", 404, "No such resouce");
		// An empty transformer map must give 404 before anything runs; the runner here fails the
		// test if it is ever called.
		checkError(mvc(Map.of(), (tests, parallel) -> fail("tests were executed"), PASSING), "/status/txt", 404,
				"No such resouce");
		// A transformer found under text/plain whose getMimeType says "text" must give 500, even
		// though it writes nothing and returns 0.
		checkError(mvc(Map.of("text/plain", transformer("text", false)), new TestRunner(), PASSING), "/status/txt",
				500, "Generic Error");
		// An IOException from writeResult must surface as 500 with the same reason.
		checkError(mvc(Map.of("text/xml", transformer("text/xml", true)), new TestRunner(), PASSING), "/status/xml",
				500, "Generic Error");
	}

	private static void checkError(MockMvc mvc, String path, int status, String reason) throws Exception {
		// getErrorMessage holds the reason the controller passed to sendError.
		assertEquals(reason, response(mvc, path, status).getErrorMessage());
	}

	/**
	 * The transformer never writes bytes: it either returns 0 or throws IOException, depending on
	 * failing.
	 */
	private static IResultTransformer transformer(String mimeType, boolean failing) {
		return new IResultTransformer() {
			@Override
			public int writeResult(OutputStream out, ITestResult[] results) throws IOException {
				if (failing) {
					throw new IOException("disk full");
				}
				return 0;
			}

			@Override
			public String getMimeType() {
				return mimeType;
			}
		};
	}
}
