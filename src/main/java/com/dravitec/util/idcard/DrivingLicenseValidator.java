/*
 * Checks a number by its length after trimming and upper-casing. 18 characters must pass the
 * digit, birth-date and check-code tests, 15 characters must pass the digit and birth-date tests,
 * and any other length fails. Both forms share isDate.
 */
package com.dravitec.util.idcard;

import java.util.Calendar;

/**
 * 身份证号 / 驾驶证号校验（驾驶证号即持证人的身份证号）
 * 18 位：前 17 位数字 + 校验码（0-9 或 X），出生日期有效，校验码符合 GB 11643；
 * 15 位：全为数字，出生日期（19yyMMdd）有效。
 */
public class DrivingLicenseValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public boolean validate(String number) {
        // Upper-casing lets a lowercase x match the 'X' check code.
        String no = number.trim().toUpperCase();
        if (no.length() == 18) {
            if (!no.substring(0, 17).matches("\\d{17}") || !isDate(no.substring(6, 14))) {
                return false;
            }
            return checkCode(no) == no.charAt(17);
        }
        if (no.length() == 15) {
            return no.matches("\\d{15}") && isDate("19" + no.substring(6, 12));
        }
        return false;
    }

    /** 18 位号码的校验码 */
    static char checkCode(String no) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder 0–10 picks the code. For example, a sum of 189 gives 189 % 11 = 2, which
        // is 'X'.
        return CHECK_CODES[sum % 11];
    }

    /** yyyyMMdd 是否为不晚于今天的有效日期 */
    private static boolean isDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        Calendar now = Calendar.getInstance();
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        // The date is set to day 1 first so that getActualMaximum gives that month's length, for
        // example 29 for February 2000.
        date.set(year, month - 1, 1);
        if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        return !date.after(now);
    }
}
