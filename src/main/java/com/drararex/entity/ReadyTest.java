/*
 * Wraps one boolean "ready" flag from JSON; a missing key leaves it false.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ReadyTest {
    @JsonProperty("ready")
    private boolean ready;

    public boolean getReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

}
