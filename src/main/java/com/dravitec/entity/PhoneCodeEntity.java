package com.dravitec.entity;

/**
 * 短信验证码：服务器发出验证码的手机号和验证码
 */
public class PhoneCodeEntity {
    private String phone;
    private String validCode;

    public String getPhone() {
        return phone;
    }

    public String getValidCode() {
        return validCode;
    }

    /**
     * True when the phone and the code typed match the ones the code was sent for.
     */
    public boolean checkEquals(String phone, String code) {
        // A null stored phone or code never matches, and the comparison is exact and
        // case-sensitive.
        return this.phone != null && this.phone.equals(phone) && validCode != null && validCode.equals(code);
    }
}
