/*
 * Supplies the fallback claim provider: it names no JWT claim for resolving the authenticated
 * user, always reports itself active and carries a fixed feature name.
 */
package com.sap.cds.feature.auth.local;

import com.sap.cds.feature.auth.AuthenticatedUserClaimProvider;

/**
 * Default implementation.
 */
public class DefaultAuthenticatedUserClaimProvider implements AuthenticatedUserClaimProvider {

	@Override
	public String getUserClaim() {
		// no specific claim by default
		return null;
	}

	@Override
	public boolean isActiveFeature() {
		return true;
	}

	@Override
	public String getFeatureName() {
		return "Default Authenticated User Claim Provider";
	}

}
