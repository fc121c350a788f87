/*
 * Holds locale normalization settings: a defaults flag that starts true and a white list that
 * starts empty.
 */
package com.sap.cds.feature.config.pojo;

import java.util.ArrayList;
import java.util.List;

public class Locales {

	private Normalization normalization = new Normalization();

	public Normalization getNormalization() {
		return normalization;
	}

	public void setNormalization(Normalization normalization) {
		this.normalization = normalization;
	}

	public static class Normalization {

		private boolean defaults = true;
		private List<String> whiteList = new ArrayList<>();

		public boolean isDefaults() {
			return defaults;
		}

		public void setDefaults(boolean defaults) {
			this.defaults = defaults;
		}

		/**
		 * Returns the stored list itself, so entries added through it change this configuration.
		 */
		public List<String> getWhiteList() {
			return whiteList;
		}

		public void setWhiteList(List<String> whiteList) {
			this.whiteList = whiteList;
		}
	}
}
