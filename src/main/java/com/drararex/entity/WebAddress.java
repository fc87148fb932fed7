/*
 * Holds three strings bound by Jackson from the snake_case JSON keys pc_client_domain,
 * disc_url_prefix and pc_client_name. The fields and accessors reuse that spelling, so the derived
 * property names also equal the keys.
 */
package com.drararex.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WebAddress {


    @JsonProperty("pc_client_domain")
    private String pc_client_domain;
    @JsonProperty("disc_url_prefix")
    private String disc_url_prefix;

    @JsonProperty("pc_client_name")
  private String pc_client_name;

    public String getPc_client_name() {
        return pc_client_name;
    }

    public void setPc_client_name(String pc_client_name) {
        this.pc_client_name = pc_client_name;
    }

    public String getPc_client_domain() {
        return pc_client_domain;
    }

    public void setPc_client_domain(String pc_client_domain) {
        this.pc_client_domain = pc_client_domain;
    }

    public String getDisc_url_prefix() {
        return disc_url_prefix;
    }

    public void setDisc_url_prefix(String disc_url_prefix) {
        this.disc_url_prefix = disc_url_prefix;
    }

}
