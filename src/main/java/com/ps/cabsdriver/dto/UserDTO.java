/*
 * Holds the logged-in driver's id, name, email and mobile number in the form SessionManager stores
 * and rebuilds them. Only name and email have setters; the id and mobile number are fixed once
 * constructed.
 */
package com.ps.cabsdriver.dto;

public class UserDTO {

    private String user_id;
    private String full_name;
    private String email_id;
    private String mobile_number;

    public UserDTO(String user_id, String full_name, String email_id, String mobile_number) {
        this.user_id = user_id;
        this.full_name = full_name;
        this.email_id = email_id;
        this.mobile_number = mobile_number;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }
}
