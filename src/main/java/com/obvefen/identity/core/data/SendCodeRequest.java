/*
 * Holds a phone number nested inside a private User object, giving the shape user, then phone.
 */
package com.obvefen.identity.core.data;

public class SendCodeRequest {

    private User user;

    public SendCodeRequest(String phoneNumber) {
        this.user = new User(phoneNumber);
    }

    private class User {
        private String phone;

        private User(String phone) {
            this.phone = phone;
        }
    }
}
