package com.obvefen.identity.api.data;

/**
 * The account to create: sent as the "user" of the create request.
 */
public class SMPUserCreate {
    private final String email;
    private final String password;

    public SMPUserCreate(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
