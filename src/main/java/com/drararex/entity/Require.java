/*
 * Holds requirement values bound from JSON: work age, age range and education as plain strings,
 * and languages as a list of strings. Values are kept as sent, and nothing parses the ranges or
 * checks the education text.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class Require {
    @JsonProperty("workage")
    private String workage;
    @JsonProperty("ageRange")
    private String ageRange;
    @JsonProperty("edu")
    private String edu;
    @JsonProperty("lang")
    private List<String> lang;

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getWorkage() {
        return workage;
    }

    public void setWorkage(String workage) {
        this.workage = workage;
    }

    public List<String> getLang() {
        return lang;
    }

    public void setLang(List<String> lang) {
        this.lang = lang;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

}
