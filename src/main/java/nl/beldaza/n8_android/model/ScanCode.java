package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's answer to a ticket registration: Success, AlreadyRegistered or NotFound.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScanCode {

    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
