/*
 * Holds OData V4 settings: an endpoint servlet built from /odata/v4, an index page servlet built
 * from /, and the resolveVocabReferences and contextAbsoluteUrl flags, which both start false.
 */
package com.sap.cds.feature.config.pojo;

import com.sap.cds.feature.config.pojo.CdsProperties.Servlet;

public class ODataV4 {

	private Servlet endpoint = new Servlet("/odata/v4");

	public Servlet getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(Servlet endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * The index page and the endpoint are separate Servlet objects, so replacing one through its
	 * setter leaves the other unchanged.
	 */
	private Servlet indexPage = new Servlet("/");

	public Servlet getIndexPage() {
		return indexPage;
	}

	public void setIndexPage(Servlet indexPage) {
		this.indexPage = indexPage;
	}

	private boolean resolveVocabReferences = false;
	private boolean contextAbsoluteUrl = false;

	public boolean isResolveVocabReferences() {
		return resolveVocabReferences;
	}

	public void setResolveVocabReferences(boolean resolveVocabReferences) {
		this.resolveVocabReferences = resolveVocabReferences;
	}

	public boolean isContextAbsoluteUrl() {
		return contextAbsoluteUrl;
	}

	public void setContextAbsoluteUrl(boolean contextAbsoluteUrl) {
		this.contextAbsoluteUrl = contextAbsoluteUrl;
	}

}
