package com.sap.cds.feature.auth;

import com.sap.cds.feature.Feature;
import com.sap.cds.feature.FeatureLoader;
import com.sap.cds.feature.auth.local.DefaultAuthenticatedUserClaimProvider;

/**
 * Service provider to represent a generically used claim from the JWT for the authenticated user.
 */
public interface AuthenticatedUserClaimProvider extends Feature {

	/**
	 * Obtain the single instance of an {@link AuthenticatedUserClaimProvider} that is per default
	 * a {@link DefaultAuthenticatedUserClaimProvider}.
	 */
	AuthenticatedUserClaimProvider INSTANCE =
			FeatureLoader.getFeature(AuthenticatedUserClaimProvider.class, () -> new DefaultAuthenticatedUserClaimProvider());

	/**
	 * Obtains the claim name in the JWT token that is used for resolving an authenticated user.
	 *
	 * @return the name of the claim or <code>null</code>
	 */
	String getUserClaim();

}
