package com.sap.cds.feature.config.pojo;

import com.sap.cds.feature.config.pojo.common.Enabled;

public class Messaging {

	/**
	 * Every instance gets its own receiver and client objects, so changing one configuration never
	 * affects another; the receiver is enabled by default.
	 */
	private Enabled receiver = new Enabled(true);
	private String filePath = null;
	private Client client = new Client();

	public Enabled getReceiver() {
		return receiver;
	}

	public void setReceiver(Enabled receiver) {
		this.receiver = receiver;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	/**
	 * With the defaults the client tries up to 5 reconnects: the first after 3000 and each next
	 * one 3000 later, so the fifth starts 3000 + 4 * 3000 = 15000 after the failure, in the
	 * delays' unit.
	 */
	public static class Client {

		/**
		 * Specifies the maximum number of attempts the client should make to reconnect
		 * after an unsuccessful connection attempt or an unexpected disconnection.
		 */
		private int maxReconnectAttempts = 5;

		/**
		 * Specifies the initial delay before the first attempt to reconnect.
		 */
		private int initialReconnectDelay = 3000;

		/**
		 * Specifies the delay between each subsequent attempt to reconnect.
		 */
		private int reconnectDelay = 3000;

		public int getMaxReconnectAttempts() {
			return maxReconnectAttempts;
		}

		public void setMaxReconnectAttempts(int maxReconnectAttempts) {
			this.maxReconnectAttempts = maxReconnectAttempts;
		}

		public int getInitialReconnectDelay() {
			return initialReconnectDelay;
		}

		public void setInitialReconnectDelay(int initialReconnectDelay) {
			this.initialReconnectDelay = initialReconnectDelay;
		}

		public int getReconnectDelay() {
			return reconnectDelay;
		}

		public void setReconnectDelay(int reconnectDelay) {
			this.reconnectDelay = reconnectDelay;
		}
	}
}
