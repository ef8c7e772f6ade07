package at.gv.egiz.components.status.springmvc.impl;

import at.gv.egiz.components.status.api.IResultTransformer;
import at.gv.egiz.components.status.api.ITest;
import at.gv.egiz.components.status.api.ITestRepository;
import at.gv.egiz.components.status.api.ITestResult;
import at.gv.egiz.components.status.api.ITestRunner;
import at.gv.egiz.components.status.api.TestStatus;
import at.gv.egiz.components.status.springmvc.exception.GenericError;
import at.gv.egiz.components.status.springmvc.exception.ResourceNotFound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * This controller will perform the tests and prepares the http response
 */
@Controller
@RequestMapping("/status")
public class StatusController {

    @Autowired
    ITestRepository testRepository;

    @Autowired
    ITestRunner testRunner;

    private static final Logger logger = LoggerFactory.getLogger(StatusController.class);

    /**
     * Execute the given tests
     *
     * @param tests which should be executed
     * @return the test results
     */
    private ITestResult[] executeTests(ITest[] tests) {
        return testRunner.executeTests(tests, false);
    }

    /**
     * Extracts the type of the given mime type. Note that the validation is
     * very simple and less strict.
     *
     * @param mimeType
     * @return type from the mime type (left side of the /)
     */
    private String getType(String mimeType) {
        // Exactly one slash is accepted: "text/plain" gives "text"; "text" or "a/b/c" throws
        // GenericError and so yields 500.
        String[] types = mimeType.split("/");
        if (types != null && types.length == 2) {
            return types[0];
        } else {
            throw new GenericError("Invalid Mime Type");
        }
    }

    /**
     * Extracts the sub type of the given mime type. Note that the validation is
     * very simple and less strict.
     *
     * @param mimeType
     * @return type from the mime type (right side of the /)
     */
    private String getSubtype(String mimeType) {
        String[] types = mimeType.split("/");
        if (types != null && types.length == 2) {
            return types[1];
        } else {
            throw new GenericError("Invalid Mime Type");
        }
    }

    /**
     * Generates the {@link ResponseEntity} of the result
     *
     * @param results          of the performed tests
     * @param resultTransformer the result transformer to transform output
     * @return a configured {@link ResponseEntity} with all necessary fields
     * initialized (i.e. content type and status code)
     */
    private ResponseEntity<byte[]> generateResult(ITestResult[] results, IResultTransformer resultTransformer) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The count returned by the transformer is only logged; the Content-Length header uses
            // the real buffer size taken below.
            int contentLength = resultTransformer.writeResult(baos, results);
            logger.debug("Got content length of test results: {}", contentLength);
            baos.close();
            // The header is set from the bytes actually written, so it stays correct even if the
            // transformer reports a different count.
            int realLen = baos.toByteArray().length;
            logger.debug("Real content length is: {}", realLen);
            // build mime type
            MediaType mt = new MediaType(getType(resultTransformer.getMimeType()), getSubtype(resultTransformer.getMimeType()));
            // determine the result state, if one of the results failed, the result return is a failure
            TestStatus status = TestStatus.SUCCESS;
            // An ERROR anywhere gives 500, else an UNKNOWN gives 404. An empty result array stays
            // SUCCESS and gives 200.
            for (ITestResult result : results) {
                if (result.getStatus().equals(TestStatus.ERROR)) {
                    status = result.getStatus();
                    break;
                }
                if (result.getStatus().equals(TestStatus.UNKNOWN)) {
                    status = result.getStatus();
                }
            }
            if (status.equals(TestStatus.ERROR)) {
                // Even on failure the transformed results are sent as the body, so clients get the
                // details together with the error status.
                return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR)
                        .contentLength(realLen).contentType(mt).body(baos.toByteArray());
            } else if (status.equals(TestStatus.UNKNOWN)) {
                // UNKNOWN maps to 404, the same status as a missing test or transformer, so a
                // client cannot tell these cases apart by status alone.
                return ResponseEntity.status(HttpStatus.NOT_FOUND)
                        .contentLength(realLen).contentType(mt).body(baos.toByteArray());
            } else {
                return ResponseEntity
                        .ok()
                        .contentLength(realLen).contentType(mt)
                        .body(baos.toByteArray());
            }
        } catch (IOException e) {
            logger.error("Failed to perform Tests", e);
            // I/O failures while writing the results surface as a 500 response through
            // GenericError.
            throw new GenericError(e);
        }
    }

    /**
     * Handles the test execution of a given test or all tests with a specific result transformer
     *
     * @param testName     (optional) test name, all tests are executed if null
     * @param mimeType the desired mime type the transformer can handle
     * @return a {@link ResponseEntity} containing the output
     */
    private ResponseEntity<byte[]> handleTestExecution(String testName, String mimeType) {
        // The transformer is looked up before any test runs, so an unsupported format answers 404
        // without executing tests.
        IResultTransformer resultTransformer = testRepository.getResultTransformerByMimeType(mimeType);
        if (resultTransformer == null) {
            logger.warn("Result transformer for mime type {} not available.", mimeType);
            throw new ResourceNotFound();
        }
        ITest tests[] = null;
        // A null name means every available test runs; the mappings without a path variable pass
        // null.
        if (testName == null) {
            tests = testRepository.getAvailableTests();
        } else {
            ITest test = testRepository.getTest(testName);
            // An unknown test name answers 404 through ResourceNotFound's status annotation.
            if (test == null) {
                logger.warn("Test named {} not available.", testName);
                throw new ResourceNotFound();
            }
            tests = new ITest[]{test};
        }
        ITestResult[] results = executeTests(tests);
        return generateResult(results, resultTransformer);
    }

    /*
     * ******************************************
     * API Section:
     * 
     * Execution of all tests, for different
     * formats e.g. json, xml, txt, html
     */

    @RequestMapping("/txt")
    public ResponseEntity<byte[]> executeAllTestTxt() {
        return handleTestExecution(null, "text/plain");
    }

    @RequestMapping("/json")
    public ResponseEntity<byte[]> executeAllTestJson() {
        return handleTestExecution(null, "application/json");
    }

    @RequestMapping("/html")
    public ResponseEntity<byte[]> executeAllTestHtml() {
        return handleTestExecution(null, "text/html");
    }

    @RequestMapping(value = "/xml")
    public ResponseEntity<byte[]> executeAllTestXml() {
        // The repository must hold a transformer under exactly "text/xml"; a transformer
        // registered under another XML type is not found here.
        return handleTestExecution(null, "text/xml");
    }

    /*
     * ******************************************
     * API Section:
     * 
     * Execution of single tests, for different
     * formats e.g. json, xml, txt, html
     */

    @RequestMapping(value = "/txt/{testName}")
    public ResponseEntity<byte[]> executeTestTxt(@PathVariable("testName") String testName) {
        return handleTestExecution(testName, "text/plain");
    }

    @RequestMapping(value = "/json/{testName}")
    public ResponseEntity<byte[]> executeTestJson(@PathVariable("testName") String testName) {
        return handleTestExecution(testName, "application/json");
    }

    @RequestMapping(value = "/html/{testName}")
    public ResponseEntity<byte[]> executeTestHtml(@PathVariable("testName") String testName) {
        return handleTestExecution(testName, "text/html");
    }

    @RequestMapping(value = "/xml/{testName}")
    public ResponseEntity<byte[]> executeTestXml(@PathVariable("testName") String testName) {
        return handleTestExecution(testName, "text/xml");
    }
}
