// Stand-in for the status library, which can't be had: writes results as text, JSON, HTML or XML.
package at.gv.egiz.components.status.impl;

import at.gv.egiz.components.status.api.IResultTransformer;
import at.gv.egiz.components.status.api.ITestResult;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.springframework.web.util.HtmlUtils;

public class ResultTransformer implements IResultTransformer {

	/** Turns the results into the bytes of one format */
	private interface Format {
		byte[] write(ITestResult[] results) throws IOException;
	}

	private static final ObjectWriter JSON = new ObjectMapper().writerFor(ITestResult[].class);

	/** The four formats, each under its own mime type */
	public static final Map<String, IResultTransformer> BY_MIME_TYPE = Stream.of(
			new ResultTransformer("text/plain", results -> rows(results, "", "%s: %s %s\n", "", text -> text)),
			new ResultTransformer("application/json", JSON::writeValueAsBytes),
			new ResultTransformer("text/html", results -> rows(results, "<!DOCTYPE html><table><tr><th>Test</th><th>Status</th><th>Message</th></tr>",
					"<tr><td>%s</td><td>%s</td><td>%s</td></tr>", "</table>", HtmlUtils::htmlEscape)),
			new ResultTransformer("text/xml", ResultTransformer::xml))
			.collect(Collectors.toMap(IResultTransformer::getMimeType, transformer -> transformer));

	private final String mimeType;
	private final Format format;

	private ResultTransformer(String mimeType, Format format) {
		this.mimeType = mimeType;
		this.format = format;
	}

	@Override
	public int writeResult(OutputStream out, ITestResult[] results) throws IOException {
		byte[] bytes = format.write(results);
		out.write(bytes);
		return bytes.length;
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	/** One row a result, its name and message escaped */
	private static byte[] rows(ITestResult[] results, String head, String row, String tail, UnaryOperator<String> escape) {
		StringBuilder out = new StringBuilder(head);
		for (ITestResult result : results) {
			out.append(String.format(row, escape.apply(result.getTestName()), result.getStatus(), escape.apply(result.getMessage())));
		}
		return out.append(tail).toString().getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] xml(ITestResult[] results) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
			xml.writeStartDocument("UTF-8", "1.0");
			xml.writeStartElement("results");
			for (ITestResult result : results) {
				xml.writeStartElement("result");
				xml.writeAttribute("name", result.getTestName());
				xml.writeAttribute("status", result.getStatus().name());
				xml.writeCharacters(result.getMessage());
				xml.writeEndElement();
			}
			xml.writeEndDocument();
			xml.close();
		} catch (XMLStreamException e) {
			throw new IOException(e);
		}
		return out.toByteArray();
	}
}
