/*
 * Holds two reports chosen for comparison, each named by a sheet id and a date, plus a base id,
 * all bound from JSON keys through @JsonProperty. As the sample shape in the class shows, dates
 * arrive as eight-digit strings such as 20141010 and are kept as String without parsing.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 最佳匹配三个报告中的第几个
 */
public class Compare {
    /*
     * {firstdate:20141010,firstsheetid:xxxxxx,
     * seconddate:20141010,secondsheetid:xxxxxx}
     */

    @JsonProperty("firstsheetid")
    private String firstsheetid;
    @JsonProperty("seconddate")
    private String seconddate;
    @JsonProperty("secondsheetid")
    private String secondsheetid;
    /**
     * baseid is not part of the sample shape; as an int it reads 0 when the key is absent.
     */
    @JsonProperty("baseid")
    private int baseid;

    public String getSeconddate() {
        return seconddate;
    }

    public void setSeconddate(String seconddate) {
        this.seconddate = seconddate;
    }

    public String getFirstsheetid() {
        return firstsheetid;
    }

    public void setFirstsheetid(String firstsheetid) {
        this.firstsheetid = firstsheetid;
    }

    public String getFirstdate() {
        return firstdate;
    }

    public void setFirstdate(String firstdate) {
        this.firstdate = firstdate;
    }

    public String getSecondsheetid() {
        return secondsheetid;
    }

    public void setSecondsheetid(String secondsheetid) {
        this.secondsheetid = secondsheetid;
    }

    public int getBaseid() {
        return baseid;
    }

    public void setBaseid(int baseid) {
        this.baseid = baseid;
    }

    /**
     * Declared after its accessors, but it still binds to "firstdate".
     */
    @JsonProperty("firstdate")
    private String firstdate;
}
