/*
 * Represents one job application entry as Jackson binds it from JSON. It holds job and application
 * ids, company, title, salary text, work age, addresses, a match score, the application state and
 * its list of Progress steps. All members are field-backed accessors with no checks or
 * conversions, so strings such as salary and updatetime are kept exactly as received.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ToApplyJobs {
    @JsonProperty("jobid")
    private int jobid;
    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public int getApplyid() {
        return applyid;
    }

    public void setApplyid(int applyid) {
        this.applyid = applyid;
    }

    @JsonProperty("applyid")
    private int applyid;
    /**
     * Addresses arrive as a list of plain strings rather than structured objects, and an absent
     * key leaves null, not an empty list.
     */
    @JsonProperty("address")
    private List<String> address;



    @JsonProperty("companyname")
    private String companyname;

    /**
     * As a primitive double this defaults to 0.0, so 0.0 can mean either a sent value or a missing
     * key; nomatchdegree is carried as its own flag.
     */
    @JsonProperty("matchdegree")
    private double matchdegree;

    @JsonProperty("nomatchdegree")
    private boolean nomatchdegree;

    public String getAnnualSalary() {
        return annualSalary;
    }

    public void setAnnualSalary(String annualSalary) {
        this.annualSalary = annualSalary;
    }

    /**
     * This key is camelCase, unlike the all-lowercase keys around it, and the annotation string
     * must match the JSON exactly.
     */
    @JsonProperty("annualSalary")
    private String annualSalary;



    /**
     * Jackson derives the property name nomatchdegree from this is-prefixed getter, the same name
     * as the annotated field, so both map to one key.
     */
    public boolean isNomatchdegree() {
        return nomatchdegree;
    }

    public void setNomatchdegree(boolean nomatchdegree) {
        this.nomatchdegree = nomatchdegree;
    }

    @JsonProperty("title")
    private String title;

    @JsonProperty("salary")
    private String salary;

    @JsonProperty("workage")
    private String workage;

    @JsonProperty("updatetime")
    private String updatetime;

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public double getMatchdegree() {
        return matchdegree;
    }

    public void setMatchdegree(double matchdegree) {
        this.matchdegree = matchdegree;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getWorkage() {
        return workage;
    }

    public void setWorkage(String workage) {
        this.workage = workage;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getApplystate() {
        return applystate;
    }

    public void setApplystate(String applystate) {
        this.applystate = applystate;
    }

    public List<Progress> getProgress() {
        return progress;
    }

    public void setProgress(List<Progress> progress) {
        this.progress = progress;
    }

    @JsonProperty("applystate")
    private String applystate;

    @JsonProperty("progress")
    private List<Progress> progress;

}
