/*
 * Holds a serializable device profile made of an id, a numeric local value, a token, an OS string
 * and a test flag. The JSON keys are the upper-case TOKEN, OS and TEST, while the accessors use
 * camel-case names such as getToken and isTest.
 */
package nl.beldaza.n8_android.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Profile implements Serializable {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonIgnore
    private String id;

    private double local;

    /**
     * The annotation ties the field to the upper-case JSON key TOKEN, in the same way as OS and
     * TEST below.
     */
    @JsonProperty("TOKEN")
    private String TOKEN;

    @JsonProperty("OS")
    private String OS;

    @JsonProperty("TEST")
    private boolean TEST;

    public Profile() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLocal() {
        return local;
    }

    public void setLocal(double local) {
        this.local = local;
    }

    public String getToken() {
        return TOKEN;
    }

    public void setToken(String token) {
        TOKEN = token;
    }

    public String getOs() {
        return OS;
    }

    public void setOs(String os) {
        OS = os;
    }

    public boolean isTest() {
        return TEST;
    }

    public void setTest(boolean test) {
        TEST = test;
    }

    @Override
    public String toString() {
        return "Profile{" +
                ", local=" + local +
                ", token=" + TOKEN +
                ", os=" + OS +
                ", test=" + TEST +
                '}';
    }
}
