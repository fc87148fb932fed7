/*
 * Holds one saved job as read from JSON. Each field takes its key from @JsonProperty, and the
 * getter/setter pairs only store and return values. The ten keys are the same as those in
 * CompanySendJobs and LatestJobs, so the same job listing shape binds to all three. Nothing is
 * checked or filled in beyond Java's own defaults.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 收藏的job
 */
public class CollectionJobs {
    /**
     * A primitive int, so a missing "jobid" key leaves 0 rather than null.
     */
    @JsonProperty("jobid")
    private int jobid;
    @JsonProperty("matchdegree")
    private double matchdegree;	//匹配度
    @JsonProperty("title")
    private String title;	//岗位名称
    @JsonProperty("salary")
    private String salary;	//工作薪资
    @JsonProperty("annualSalary")
    private String annualSalary;
    @JsonProperty("address")
    private List<String> address;
    @JsonProperty("company")
    private Company company;
    /**
     * Kept apart from matchdegree, which is a primitive double and reads 0.0 when its key is
     * absent, so the degree alone cannot show whether one was sent.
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
     * The parameter name differs from the field, but the JSON key is still "annualSalary", set by
     * the field's annotation.
     */
    public void setAnnualSalary(String annual_salary) {
        this.annualSalary = annual_salary;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
    public String getUpdatetime() {
        return updatetime;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    /**
     * Declared after the accessors that use it; where a field sits in the class has no effect on
     * binding.
     */
    @JsonProperty("updatetime")
    private String updatetime;

    @JsonProperty("workage")
    private String workage;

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
}
