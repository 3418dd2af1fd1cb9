/*
 * Holds a code string nested inside a private Code object kept in the field verification.
 */
package com.obvefen.identity.core.data;

public class VerificationCode {

    private Code verification;

    public VerificationCode(String code) {
        this.verification = new Code(code);
    }

    private class Code {
        private String code;

        public Code(String code) {
            this.code = code;
        }
    }
}
