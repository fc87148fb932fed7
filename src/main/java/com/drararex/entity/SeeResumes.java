/*
 * Carries one resume as nested sections that Jackson fills from the JSON keys works, educations,
 * lang, extra, base, selfreview and projects. The keys are matched through the @JsonProperty
 * strings on the fields, not through the accessor names. Setters store the given reference and
 * getters return it as is, with no copy or null check, so a section whose key is absent stays
 * null.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SeeResumes {

    @JsonProperty("works")
    private List<ResumeWorks> works;      //工作经验

    @JsonProperty("educations")
    private List<ResumeEducations> educations;//教育经历

    public List<ResumeProjects> getProjects() {
        return projects;
    }

    public void setProjects(List<ResumeProjects> projects) {
        this.projects = projects;
    }

    public ResumeSelfreview getSelfreview() {
        return selfreview;
    }

    public void setSelfreview(ResumeSelfreview selfreview) {
        this.selfreview = selfreview;
    }

    public List<ResumeWorks> getWorks() {
        return works;
    }

    public void setWorks(List<ResumeWorks> works) {
        this.works = works;
    }

    public ResumeExtra getExtra() {
        return extra;
    }

    public void setExtra(ResumeExtra extra) {
        this.extra = extra;
    }

    public List<ResumeEducations> getEducations() {
        return educations;
    }

    public void setEducations(List<ResumeEducations> educations) {
        this.educations = educations;
    }

    public List<Company> getLang() {
        return lang;
    }

    public void setLang(List<Company> lang) {
        this.lang = lang;
    }

    public ResumeBase getBase() {
        return base;
    }

    public void setBase(ResumeBase base) {
        this.base = base;
    }

    /**
     * Entries of the lang list bind to Company objects, so their JSON shape must fit that class.
     */
    @JsonProperty("lang")
    private List<Company> lang;                //语言

    @JsonProperty("extra")
    private ResumeExtra extra;

   @JsonProperty("base")
    private ResumeBase base;                 //基本信息

    @JsonProperty("selfreview")
    private ResumeSelfreview selfreview;

    @JsonProperty("projects")
    private List<ResumeProjects> projects;

}
