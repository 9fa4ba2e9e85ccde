/*
 * Hands every caller the same AuthConfigImpl, created once when the class loads.
 */
package com.sollara.infra.auth.config;

public final class AuthConfigHolder {

	private static final AuthConfigImpl instance = new AuthConfigImpl();

	public static AuthConfig getConfig(){
		return instance;
	}

}
