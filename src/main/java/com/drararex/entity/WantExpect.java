/*
 * Describes job-search expectations as Jackson binds them. The multi-choice criteria address,
 * industry and position arrive as lists of ChildForName. Work type, salary, match degree, publish
 * time, company type and company size are each a single ChildForName. An updatetime string and an
 * updatable flag travel alongside, and the accessors only store and return references.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class WantExpect {

    /**
     * A list key left out of the JSON stays null rather than empty, so callers must check it
     * before iterating.
     */
    @JsonProperty("address")
    private List<ChildForName> address;

    /**
     * Each single-choice criterion holds one ChildForName, and an absent key leaves the field
     * null.
     */
    @JsonProperty("worktype")
    private ChildForName worktype;

    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(boolean updatable) {
        this.updatable = updatable;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public ChildForName getWorktype() {
        return worktype;
    }

    public void setWorktype(ChildForName worktype) {
        this.worktype = worktype;
    }

    public ChildForName getSalary() {
        return salary;
    }

    public void setSalary(ChildForName salary) {
        this.salary = salary;
    }

    public ChildForName getMatchdegree() {
        return matchdegree;
    }

    public void setMatchdegree(ChildForName matchdegree) {
        this.matchdegree = matchdegree;
    }

    public ChildForName getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(ChildForName publishtime) {
        this.publishtime = publishtime;
    }

    @JsonProperty("salary")
    private ChildForName salary;

    @JsonProperty("matchdegree")
    private ChildForName matchdegree;

    @JsonProperty("publishtime")
    private ChildForName publishtime;

    @JsonProperty("companytype")
    private ChildForName companytype;

    public ChildForName getCompanytype() {
        return companytype;
    }

    public void setCompanytype(ChildForName companytype) {
        this.companytype = companytype;
    }

    public List<ChildForName> getAddress() {
        return address;
    }

    public void setAddress(List<ChildForName> address) {
        this.address = address;
    }

    public List<ChildForName> getIndustry() {
        return industry;
    }

    public void setIndustry(List<ChildForName> industry) {
        this.industry = industry;
    }

    public List<ChildForName> getPosition() {
        return position;
    }

    public void setPosition(List<ChildForName> position) {
        this.position = position;
    }

    public ChildForName getCompanysize() {
        return companysize;
    }

    public void setCompanysize(ChildForName companysize) {
        this.companysize = companysize;
    }

    @JsonProperty("industry")
    private List<ChildForName> industry;

    @JsonProperty("position")
    private List<ChildForName> position;

    @JsonProperty("companysize")
    private ChildForName companysize;

    /**
     * The timestamp is kept as the raw JSON string, and nothing here parses or validates it.
     */
    @JsonProperty("updatetime")
    private String updatetime;

    /**
     * This is a primitive boolean, so a missing key reads as false.
     */
    @JsonProperty("updatable")
    private boolean updatable;
}
