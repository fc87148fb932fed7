/*
 * Holds one entry in the latest-jobs list, bound from JSON through @JsonProperty on each field. It
 * has the same ten keys as CollectionJobs and CompanySendJobs. Its annual salary accessors are
 * named getAnnualsalary/setAnnualsalary, though, so code written against the other two classes
 * must use that spelling here.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 找工作中最新职位
 */
public class LatestJobs {

    /**
     * An int, so a missing "jobid" key leaves 0.
     */
    @JsonProperty("jobid")
    private int jobid;
    @JsonProperty("matchdegree")
    private double matchdegree;	//匹配度
    @JsonProperty("title")
    private String title;	//岗位名称
    @JsonProperty("salary")
    private String salary;	//工作薪资
    @JsonProperty("address")
    private List<String> address;//多城市
    @JsonProperty("workage")
    private String workage;
    @JsonProperty("company")
    private Company company;
    @JsonProperty("updatetime")
    private String updatetime;
    /**
     * Kept apart from matchdegree, whose primitive double reads 0.0 when its key is missing.
     */
    @JsonProperty("nomatchdegree")
    private boolean nomatchdegree;

    public boolean isNomatchdegree() {
        return nomatchdegree;
    }

    public void setNomatchdegree(boolean nomatchdegree) {
        this.nomatchdegree = nomatchdegree;
    }

    public String getAnnualsalary() {
        return annualsalary;
    }

    public void setAnnualsalary(String annualsalary) {
        this.annualsalary = annualsalary;
    }

    /**
     * The field name and accessors are all lower case, but the annotation sets the JSON key to
     * "annualSalary", the same key the sibling classes use.
     */
    @JsonProperty("annualSalary")
    private String annualsalary;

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

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

}
