/*
 * Holds a person's current state as read from JSON: education, state, industry and address as
 * ChildForName objects, position as a ChildForTitle, plus a first job time, an updatable flag and
 * an update time. Each field takes its JSON key from @JsonProperty, and the accessors only store
 * and return values, so object fields stay null when their keys are absent.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class NowCurrent {
    @JsonProperty("edu")
    private ChildForName edu;//这是对象
    @JsonProperty("position")
    private ChildForTitle position;
    @JsonProperty("state")
    private ChildForName state;
    /**
     * A primitive int, so a missing key leaves 0.
     */
    @JsonProperty("firstjobtime")
    private int firstjobtime;
    @JsonProperty("industry")
    private ChildForName industry;
    @JsonProperty("address")
    private ChildForName address;
    /**
     * The getter is named getUpdatable rather than isUpdatable; Jackson accepts the get prefix for
     * a boolean property as well.
     */
    @JsonProperty("updatable")
    private boolean updatable;

    public String getCurrent_Updatetime() {
        return current_Updatetime;
    }

    public void setCurrent_Updatetime(String current_Updatetime) {
        this.current_Updatetime = current_Updatetime;
    }

    /**
     * The Java name has a capital U, but the annotation sets the JSON key to the all lower-case
     * "current_updatetime".
     */
    @JsonProperty("current_updatetime")
    private String current_Updatetime;

    public boolean getUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public ChildForTitle getPosition() {
        return position;
    }

    public void setPosition(ChildForTitle position) {
        this.position = position;
    }

    public ChildForName getIndustry() {
        return industry;
    }

    public void setIndustry(ChildForName industry) {
        this.industry = industry;
    }

    public ChildForName getState() {
        return state;
    }

    public void setState(ChildForName state) {
        this.state = state;
    }

    public ChildForName getAddress() {
        return address;
    }

    public void setAddress(ChildForName address) {
        this.address = address;
    }

    public int getFirstjobtime() {
        return firstjobtime;
    }

    public void setFirstjobtime(int firstjobtime) {
        this.firstjobtime = firstjobtime;
    }

    public ChildForName getEdu() {
        return edu;
    }

    /**
     * The parameter is named after its type, but it sets edu.
     */
    public void setEdu(ChildForName childForName) {
        this.edu = childForName;
    }

}
