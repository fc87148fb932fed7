/*
 * Wraps the list of Resumes found under the JSON key "result"; an absent key leaves the list null.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 * 找人 简历库
 */
public class Resume {
    @JsonProperty("result")
    private List<Resumes> result;

    public List<Resumes> getResult() {
        return result;
    }

    public void setResult(List<Resumes> result) {
        this.result = result;
    }


}
