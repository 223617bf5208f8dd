package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's answer to a ticket claim: Success with a ticket number, AlreadyClaimed or NotFound.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimCode {

    private String response;
    private String ticketNumber;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }
}
