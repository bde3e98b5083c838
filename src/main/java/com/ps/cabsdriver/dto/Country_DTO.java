/*
 * Holds a country's name and flag for a list entry, with a selected mark that starts false and is
 * the only value that can change after construction.
 */
package com.ps.cabsdriver.dto;

public class Country_DTO {

    private String country_name;
    private String flag;
    private boolean selected;

    public Country_DTO(String country_name, String flag) {
        this.country_name = country_name;
        this.flag = flag;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
