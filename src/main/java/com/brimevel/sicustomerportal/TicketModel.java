/*
 * Holds one ticket row as TicketRegister parses it from the server's JSON, with every field set
 * once by the constructor and exposed through plain getters.
 */
package com.brimevel.sicustomerportal;

public class TicketModel {
    /**
     * Package-private, so classes in this package can read the fields directly as well as through
     * the getters.
     */
    String ticketNo, status, date, person, query, desc, assigned;

    public TicketModel(String ticketNo, String status, String date,
                       String person, String query,
                       String desc, String assigned) {

        this.ticketNo = ticketNo;
        this.status = status;
        this.date = date;
        this.person = person;
        this.query = query;
        this.desc = desc;
        this.assigned = assigned;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getPerson() {
        return person;
    }

    public String getQuery() {
        return query;
    }

    public String getDesc() {
        return desc;
    }

    public String getAssigned() {
        return assigned;
    }
}
