/*
 * Single-method contract for anything that can hand back a SessionInfo.
 */
package com.sollara.infra.auth.oauth;

public interface AuthProvider {
  SessionInfo getAuth();
}
