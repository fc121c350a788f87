package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.cds.reflect.CdsModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's CSN reader, which no registry serves: parses a CSN document (JSON) and
 * keeps the names of its definitions.
 */
public final class CdsModelReader {

	private static final ObjectMapper mapper = new ObjectMapper();

	private CdsModelReader() {
	}

	/**
	 * @param csn    the CSN document
	 * @param option taken as the callers pass it; this stand-in reads every document the same way
	 * @return the model
	 * @throws IOException if the stream cannot be read or holds no JSON object
	 */
	public static CdsModel read(InputStream csn, boolean option) throws IOException {
		JsonNode root = mapper.readTree(csn);
		if (root == null || !root.isObject()) {
			throw new IOException("A CSN document must be a JSON object");
		}
		List<String> names = new ArrayList<>();
		root.path("definitions").fieldNames().forEachRemaining(names::add);
		List<String> definitionNames = Collections.unmodifiableList(names);
		return () -> definitionNames;
	}

}
