/*
 * Holds one notification's message, title and created text, set once by the constructor and never
 * changed; created is kept as given, without parsing.
 */
package com.ps.cabsdriver.dto;

public class NotificationDTO {

    private String message;
    private String strTitle;
    private String created;

    public NotificationDTO(String message, String strTitle, String created) {
        this.message = message;
        this.strTitle = strTitle;
        this.created = created;
    }

    public String getMessage() {
        return message;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getCreated() {
        return created;
    }
}
