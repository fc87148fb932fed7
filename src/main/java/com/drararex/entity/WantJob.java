/*
 * Pairs the current situation (NowCurrent) with the expectations (WantExpect), bound by Jackson
 * from the JSON keys current and expect.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WantJob {

    public NowCurrent getCurrent() {
        return current;
    }

    public void setCurrent(NowCurrent current) {
        this.current = current;
    }

    public WantExpect getExpect() {
        return expect;
    }

    public void setExpect(WantExpect expect) {
        this.expect = expect;
    }

    @JsonProperty("current")
    private NowCurrent current;

    @JsonProperty("expect")
    private WantExpect  expect;
}
