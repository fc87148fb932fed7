/*
 * Holds resume settings bound from JSON: a list of bestreport values as Integers, a blockcompany
 * string, and resume, blockpastemployer and salary as ints. The accessors only store and return.
 * Missing int keys leave 0, and a missing list or string leaves null.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ResumeSetting {
    /**
     * Held as boxed Integers, so a JSON null inside the array becomes a null entry, and unboxing
     * it would throw.
     */
    @JsonProperty("bestreport")
    private List<Integer> bestreport;
    @JsonProperty("blockcompany")
    private String blockcompany;
    @JsonProperty("resume")
    private int resume;
    @JsonProperty("blockpastemployer")
    private int blockpastemployer;
    @JsonProperty("salary")
    private int salary ;
    public String getBlockcompany() {
        return blockcompany;
    }
    public void setBlockcompany(String blockcompany) {
        this.blockcompany = blockcompany;
    }
    public int getResume() {
        return resume;
    }
    public void setResume(int resume) {
        this.resume = resume;
    }

    public int getBlockpastemployer() {
        return blockpastemployer;
    }

    public void setBlockpastemployer(int blockpastemployer) {
        this.blockpastemployer = blockpastemployer;
    }

    public List<Integer> getBestreport() {
        return bestreport;
    }

    public void setBestreport(List<Integer> bestreport) {
        this.bestreport = bestreport;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }
}
