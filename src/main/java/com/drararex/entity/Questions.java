/*
 * Holds one option of a Question: an int optionid and a desc text, each bound from its JSON key. A
 * missing optionid leaves 0.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Questions {
    @JsonProperty("optionid")
    private int optionid;
    @JsonProperty("desc")
    private String desc;

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
