/*
 * Holds one question from JSON: its topicid, its answered and finished values as ints, and a list
 * of Questions options, each bound from its JSON key. Missing int keys leave 0 and a missing
 * options key leaves null.
 */
package com.drararex.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 最佳
 */
public class Question {
    @JsonProperty("topicid")  //这个  是原始的id   我需要传递 原始的id
    private int topicid;
    @JsonProperty("answered")
    private int answered;
    /**
     * Each Questions entry carries an optionid and a desc; the list is kept as given.
     */
    @JsonProperty("options")
    private List<Questions> options;

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    @JsonProperty("finished")
    private int finished;

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public int getAnswered() {
        return answered;
    }

    public void setAnswered(int answered) {
        this.answered = answered;
    }

    public List<Questions> getOptions() {
        return options;
    }

    public void setOptions(List<Questions> options) {
        this.options = options;
    }

}
