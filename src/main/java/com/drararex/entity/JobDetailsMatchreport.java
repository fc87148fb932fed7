/*
 * Carries the match report for one job detail: an overall degree, several text fields and a list
 * of JobDesc items, each bound from its JSON key. The accessors only store and return values.
 * Nothing here checks that degree agrees with items or with nomatchdegree.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 找工作中jobdetail 匹配报告
 */
public class JobDetailsMatchreport {

    @JsonProperty("desc")
    private String desc;
    /**
     * The list is stored as given, so a missing "items" key leaves null, and callers that loop
     * over it must check for that first.
     */
    @JsonProperty("items")
    private List<JobDesc> items;
    @JsonProperty("degree")
    private double degree;     //匹配度
    @JsonProperty("behavior")
    private String behavior;   //求职者的关键语句
    @JsonProperty("disqualification")
    private String disqualification;//不合格关键语句
    /**
     * Set independently of degree, which reads 0.0 when absent, so a zero degree alone does not
     * show whether one was sent.
     */
    @JsonProperty("nomatchdegree")
    private boolean nomatchdegree;

    public boolean isNomatchdegree() {
        return nomatchdegree;
    }

    public void setNomatchdegree(boolean nomatchdegree) {
        this.nomatchdegree = nomatchdegree;
    }

    public String getDisqualification() {
        return disqualification;
    }

    public void setDisqualification(String disqualification) {
        this.disqualification = disqualification;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public double getDegree() {
        return degree;
    }

    public void setDegree(double degree) {
        this.degree = degree;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<JobDesc> getItems() {
        return items;
    }

    public void setItems(List<JobDesc> items) {
        this.items = items;
    }

}
