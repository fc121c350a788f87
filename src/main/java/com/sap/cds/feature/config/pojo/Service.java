/*
 * Extends the Definition from CdsProperties with a Serve group holding an ignore flag that starts
 * false. It narrows the messaging settings to a local Messaging subtype that adds type and
 * topicNamespace.
 */
package com.sap.cds.feature.config.pojo;

import com.sap.cds.feature.config.pojo.CdsProperties.Definition;

public class Service extends Definition {

	private Serve serve = new Serve();

	public Serve getServe() {
		return serve;
	}

	public void setServe(Serve serve) {
		this.serve = serve;
	}

	public static class Serve {

		private boolean ignore;

		public boolean isIgnore() {
			return ignore;
		}

		public void setIgnore(boolean ignore) {
			this.ignore = ignore;
		}

	}

	private Messaging messaging = new Messaging();

	/**
	 * The covariant return gives callers the subtype's type and topicNamespace. The field is
	 * created eagerly, so it stays non-null unless the setter stores null.
	 */
	@Override
	public Messaging getMessaging() {
		return messaging;
	}

	public void setMessaging(Messaging messaging) {
		this.messaging = messaging;
	}

	/**
	 * Within Service, this nested class shadows the package's top-level Messaging. Its type and
	 * topicNamespace start null.
	 */
	public static class Messaging extends Definition.Messaging {

		private String type;
		private String topicNamespace;

		public void setType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		public void setTopicNamespace(String topicNamespace) {
			this.topicNamespace = topicNamespace;
		}

		public String getTopicNamespace() {
			return topicNamespace;
		}
	}

}
