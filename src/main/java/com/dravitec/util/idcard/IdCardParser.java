/*
 * Keeps one trimmed number and works out the holder's gender from one digit when asked.
 */
package com.dravitec.util.idcard;

/**
 * 身份证号解析：从号码中取出性别（18 位取第 17 位，15 位取末位，奇数为男，偶数为女）
 */
public class IdCardParser {

    private final String number;

    public IdCardParser(String number) {
        this.number = number.trim();
    }

    /** 性别："男" 或 "女"；号码位数不对时为空串 */
    public String getGender() {
        int index;
        if (number.length() == 18) {
            index = 16;
        } else if (number.length() == 15) {
            index = 14;
        } else {
            return "";
        }
        // Subtracting '0' gives the digit's value, so '7' gives 7, which is odd, so 男.
        return (number.charAt(index) - '0') % 2 == 1 ? "男" : "女";
    }
}
