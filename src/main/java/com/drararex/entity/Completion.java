/*
 * Records which parts of a profile are complete as four boolean flags, each bound from its JSON
 * key. Each flag is a primitive, so a key missing from the JSON leaves that flag false, which
 * reads the same as "not done".
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 完成比
 */
public class Completion {
    @JsonProperty("basicinfo")
    private boolean basicinfo;
    @JsonProperty("best")
    private boolean best;
    @JsonProperty("currentjob")
    private boolean currentjob;
    @JsonProperty("expectedjobs")
    private boolean expectedjobs;


    public boolean isExpectedjobs() {
        return expectedjobs;
    }

    public void setExpectedjobs(boolean expectedjobs) {
        this.expectedjobs = expectedjobs;
    }

    public boolean isCurrentjob() {
        return currentjob;
    }

    public void setCurrentjob(boolean currentjob) {
        this.currentjob = currentjob;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public boolean isBasicinfo() {
        return basicinfo;
    }

    public void setBasicinfo(boolean basicinfo) {
        this.basicinfo = basicinfo;
    }
}
