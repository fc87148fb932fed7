/*
 * Holds one work entry of a resume, bound from JSON: text fields, int ids, a month salary, and six
 * nested objects (city, industry, salary, posttype, employeecount, companytype), each bound into a
 * Company. An unannotated isExpand flag records whether the entry is shown, as in ResumeProjects.
 * The sample in the class gives the shape: nested values arrive as objects with index and value
 * keys, and dates such as 20141010 arrive as strings that are kept without parsing.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeWorks {
    /**
     * Starts false, so the entry stays hidden until setExpand(true) is called. Its accessors are
     * isExpand/setExpand, so a bean mapper would treat it as a property named "expand".
     */
    private boolean isExpand = false;//true 显示  false 隐藏
    public String getOversea() {
        return oversea;
    }

    public void setOversea(String oversea) {
        this.oversea = oversea;
    }

    /**
     * A plain string; the code does not restrict its values.
     */
    @JsonProperty("oversea")
    private String oversea;
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public String getPostname() {
        return postname;
    }

    public void setPostname(String postname) {
        this.postname = postname;
    }

    public String getWorkend() {
        return workend;
    }

    public void setWorkend(String workend) {
        this.workend = workend;
    }

    public int getSalarymonth() {
        return salarymonth;
    }

    public void setSalarymonth(int salarymonth) {
        this.salarymonth = salarymonth;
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

    public String getPostdesc() {
        return postdesc;
    }

    public void setPostdesc(String postdesc) {
        this.postdesc = postdesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorkbegin() {
        return workbegin;
    }

    public void setWorkbegin(String workbegin) {
        this.workbegin = workbegin;
    }

    public Company getCity() {
        return city;
    }

    public void setCity(Company city) {
        this.city = city;
    }

    public Company getIndustry() {
        return industry;
    }

    public void setIndustry(Company industry) {
        this.industry = industry;
    }

    /**
     * Returns a Company, not a number, because the sample shape for salary is an index/value
     * object; salarymonth holds the separate int.
     */
    public Company getSalary() {
        return salary;
    }

    public void setSalary(Company salary) {
        this.salary = salary;
    }

    public Company getEmployeecount() {
        return employeecount;
    }

    public void setEmployeecount(Company employeecount) {
        this.employeecount = employeecount;
    }

    public Company getCompanytype() {
        return companytype;
    }

    public void setCompanytype(Company companytype) {
        this.companytype = companytype;
    }

    public Company getPosttype() {
        return posttype;
    }

    public void setPosttype(Company posttype) {
        this.posttype = posttype;
    }

    /*
     * {id: 21,
     * city:{index:"",value:""},industry:{index:"",value:""},salary:{index:
     * "",value:""},postname:Xxx,posttype:{index:"",value:""},employeecount:{
     * index:"",value:""},companytype:
     * {index:"",value:""},companyname:XXXXXXXXX,postdesc:XXXXXXX,workbegin:
     * 20141010,workend:20141010,salarymonth:0}
     */

    @JsonProperty("city")
    private Company city;
    /**
     * id belongs to this entry and resumeid to the resume it sits in; both are primitives that
     * read 0 when absent.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("industry")
    private Company industry;
    @JsonProperty("posttype")
    private Company posttype;
    @JsonProperty("companytype")
    private Company companytype;
    @JsonProperty("workbegin")
    private String workbegin;
    @JsonProperty("employeecount")
    private Company employeecount;
    @JsonProperty("salary")
    private Company salary;
    @JsonProperty("postname")
    private String postname;
    @JsonProperty("workend")
    private String workend;
    /**
     * An int, so a missing key leaves 0, the same value the sample shows.
     */
    @JsonProperty("salarymonth")
    private int salarymonth;
    @JsonProperty("resumeid")
    private int resumeid;
    @JsonProperty("companyname")
    private String companyname;
    @JsonProperty("postdesc")
    private String postdesc;
}
