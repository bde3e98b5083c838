/*
 * Holds one saved location's name, set once by the constructor and only read afterwards.
 */
package com.ps.cabsdriver.dto;

public class SaveAddressDTO {

    private String localtion_name;

    public SaveAddressDTO(String localtion_name) {
        this.localtion_name = localtion_name;
    }

    public String getLocaltion_name() {
        return localtion_name;
    }
}
