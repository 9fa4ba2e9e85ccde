/*
 * Supplies a ticket string for an AuthRequest; NullTicketSource always supplies null.
 */
package com.sollara.infra.auth.oauth;

import com.sollara.infra.auth.http.AuthRequest;

public interface TicketSource {
    String fetchTicket(AuthRequest authRequest);
}
