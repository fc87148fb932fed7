/*
 * Holds seven per-job counters bound by Jackson from JSON and keyed by jobid: resume views,
 * applications, interviews, hires, favorites, openings and browses. Each field is a plain int with
 * a getter and setter and no logic between them.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class Stat {

    /**
     * Each field is a primitive int, so a key missing from the JSON leaves 0, and callers cannot
     * tell an absent count from a real zero.
     */
    @JsonProperty("jobid")
    private int jobid;

    @JsonProperty("resumeviewed")
    private int resumeviewed;//被查看

    @JsonProperty("applied")
    private int applied;//申请

    @JsonProperty("invited")
    private int invited;//面试

    @JsonProperty("hired")
    private int hired;//录用

    @JsonProperty("favorite")
    private int favorite;//收藏

    @JsonProperty("recruits")
    private int recruits;//招聘数

    @JsonProperty("browse")
    private int browse;//浏览

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public int getResumeviewed() {
        return resumeviewed;
    }

    public void setResumeviewed(int resumeviewed) {
        this.resumeviewed = resumeviewed;
    }

    public int getApplied() {
        return applied;
    }

    public void setApplied(int applied) {
        this.applied = applied;
    }

    public int getInvited() {
        return invited;
    }

    public void setInvited(int invited) {
        this.invited = invited;
    }

    public int getHired() {
        return hired;
    }

    public void setHired(int hired) {
        this.hired = hired;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getRecruits() {
        return recruits;
    }

    public void setRecruits(int recruits) {
        this.recruits = recruits;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

}
