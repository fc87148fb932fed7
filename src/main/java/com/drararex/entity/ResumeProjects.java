/*
 * Holds one project entry of a resume, bound from JSON through the annotated fields, plus an
 * unannotated isExpand flag for whether the entry is shown. The accessors only store and return
 * values. resumeid and id are ints that read 0 when absent. Dates such as 20141010 in the sample
 * are kept as strings without parsing.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeProjects {
    /**
     * Starts false, so each entry is hidden until setExpand(true) is called. Because the accessors
     * are isExpand/setExpand, a bean mapper would see this as a property named "expand".
     */
    private boolean isExpand = false;//true 显示  false 隐藏

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getProjectbegin() {
        return projectbegin;
    }

    public void setProjectbegin(String projectbegin) {
        this.projectbegin = projectbegin;
    }

    public int getResumeid() {
        return resumeid;
    }

    public void setResumeid(int resumeid) {
        this.resumeid = resumeid;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getProjectend() {
        return projectend;
    }

    public void setProjectend(String projectend) {
        this.projectend = projectend;
    }

    public String getProjectdesc() {
        return projectdesc;
    }

    public void setProjectdesc(String projectdesc) {
        this.projectdesc = projectdesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectpost() {
        return projectpost;
    }

    public void setProjectpost(String projectpost) {
        this.projectpost = projectpost;
    }


    /*
     * {result:[{id:11,projectname:xxxxx,projectbegin:20141010,projectend:20141010,projectpost:xxx,projectdesc:xxxxxxxx,companyname:xxxxxxxx}]}
     */
    @JsonProperty("projectname")
    private String projectname;
    @JsonProperty("projectbegin")
    private String projectbegin;
    @JsonProperty("resumeid")
    private int resumeid;
    @JsonProperty("companyname")
    private String companyname;
    @JsonProperty("projectdesc")
    private String projectdesc;
    @JsonProperty("projectend")
    private String projectend;
    /**
     * The entry's own id, distinct from resumeid above; both are primitives and read 0 if their
     * key is missing.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("projectpost")
    private String projectpost;

}
