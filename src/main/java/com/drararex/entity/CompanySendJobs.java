/*
 * Carries one job entry in the job-search lists, with each field bound to one JSON key by
 * @JsonProperty and a getter/setter pair that only reads and writes it. The key set is the same as
 * in CollectionJobs and LatestJobs. Primitive fields fall back to Java defaults when a key is
 * missing, and object fields are left null.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 找工作 中 公司为我推荐的  和 人员 推荐的都是这个
 */
public class CompanySendJobs {

    /**
     * An int, so an absent "jobid" leaves 0, which cannot be told apart from a real id of 0.
     */
    @JsonProperty("jobid")
    private int jobid;
    @JsonProperty("matchdegree")
    private double matchdegree;
    @JsonProperty("title")
    private String title;
    @JsonProperty("salary")
    private String salary;
    @JsonProperty("annualSalary")
    private String annualSalary;
    /**
     * A list, so one job can name several places; an absent key leaves it null, and an empty list
     * is kept as given.
     */
    @JsonProperty("address")
    private List<String> address;
    @JsonProperty("workage")
    private String workage;
    @JsonProperty("company")
    private Company company;
    @JsonProperty("updatetime")
    private String updatetime;
    /**
     * A separate flag from matchdegree; because that double reads 0.0 when its key is missing, a
     * zero degree on its own does not show whether a degree was sent.
     */
    @JsonProperty("nomatchdegree")
    private boolean nomatchdegree;

    public boolean isNomatchdegree() {
        return nomatchdegree;
    }

    public void setNomatchdegree(boolean nomatchdegree) {
        this.nomatchdegree = nomatchdegree;
    }

    public String getAnnualSalary() {
        return annualSalary;
    }

    /**
     * The parameter is named annual_salary, but the JSON key stays "annualSalary", taken from the
     * field annotation.
     */
    public void setAnnualSalary(String annual_salary) {
        this.annualSalary = annual_salary;
    }

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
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

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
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

}
