package com.ps.cabsdriver.dto;

/**
 * Declared by AccountinfoActivity for a user's details; the screen itself reads UserDTO.
 */
public class UserDetailsDTO {
}
