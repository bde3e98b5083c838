/*
 * Carries one order row's destination address, date, time and status as four strings. They are set
 * once in the constructor and only read afterwards; there are no setters, so a changed order needs
 * a new object.
 */
package com.ps.cabsdriver.dto;

public class MyOrderDTO {

    private String strDestinationAddress;
    private String strDate;
    private String strTime;
    private String strStatus;

    public MyOrderDTO(String strDestinationAddress, String strDate, String strTime, String strStatus) {
        this.strDestinationAddress = strDestinationAddress;
        this.strDate = strDate;
        this.strTime = strTime;
        this.strStatus = strStatus;
    }

    public String getStrDestinationAddress() {
        return strDestinationAddress;
    }

    public String getStrDate() {
        return strDate;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrStatus() {
        return strStatus;
    }
}
