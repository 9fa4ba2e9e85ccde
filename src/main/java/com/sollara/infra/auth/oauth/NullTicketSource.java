/*
 * Provides one shared TicketSource whose fetchTicket ignores the request and always returns null;
 * because the constructor is private, it is obtained only through getInstance.
 */
package com.sollara.infra.auth.oauth;

import com.sollara.infra.auth.http.AuthRequest;

public final class NullTicketSource implements TicketSource {
    private static NullTicketSource instance = new NullTicketSource();

    private NullTicketSource() {
    }

    public static NullTicketSource getInstance() {
        return instance;
    }

    @Override
    public final String fetchTicket(AuthRequest authRequest) {
        return null;
    }
}
