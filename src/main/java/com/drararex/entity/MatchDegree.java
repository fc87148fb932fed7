/*
 * Wraps a single matchdegree value from JSON. It is held as an int here, unlike the double used in
 * the job list classes.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class MatchDegree {
    @JsonProperty("matchdegree")
    private int matchdegree;

    public int getMatchdegree() {
        return matchdegree;
    }

    public void setMatchdegree(int matchdegree) {
        this.matchdegree = matchdegree;
    }

}
