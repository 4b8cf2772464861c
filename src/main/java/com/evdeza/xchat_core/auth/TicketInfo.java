/*
 * Shape of the ticket response: a list of Ticket entries, each holding one ticket string.
 */
package com.evdeza.xchat_core.auth;

import java.util.List;

public class TicketInfo {
    private List<Ticket> tickets;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public static class Ticket {
        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }
}
