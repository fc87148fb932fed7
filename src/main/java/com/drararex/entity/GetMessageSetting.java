/*
 * Holds three message settings as int values bound from the JSON keys applystate, hrmsg and news.
 * A missing key leaves its value 0, and the code gives no meaning to any particular number.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetMessageSetting {
    @JsonProperty("applystate")
    private int applystate;
    @JsonProperty("hrmsg")
    private int hrmsg;
    @JsonProperty("news")
    private int news;

    public int getApplystate() {
        return applystate;
    }

    public void setApplystate(int applystate) {
        this.applystate = applystate;
    }

    public int getHrmsg() {
        return hrmsg;
    }

    public void setHrmsg(int hrmsg) {
        this.hrmsg = hrmsg;
    }

    public int getNews() {
        return news;
    }

    public void setNews(int news) {
        this.news = news;
    }

}
