package com.sap.cds.reflect;

import java.util.List;

/**
 * Stand-in for the maker's model API, which no registry serves: a loaded model, reduced to the
 * names of its definitions.
 */
public interface CdsModel {

	/**
	 * @return the names of the model's definitions, in the order of the CSN document
	 */
	List<String> getDefinitionNames();

}
