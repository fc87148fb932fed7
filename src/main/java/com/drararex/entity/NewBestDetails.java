/*
 * Carries only a sheet id string, bound from the JSON key "sheetid". The sample shows its form,
 * and the code makes no format check.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 更新MatchReports 传的数据
 */
public class NewBestDetails {
    /*
     * {"sheetid":"test00e2552f-b881-4dc4-a386-3cfec7fb2f2d"}
     */
    @JsonProperty("sheetid")
    private String sheetid;

    public String getSheetid() {
        return sheetid;
    }

    public void setSheetid(String sheetid) {
        this.sheetid = sheetid;
    }

}
