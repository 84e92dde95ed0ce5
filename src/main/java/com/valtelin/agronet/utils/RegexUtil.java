package com.valtelin.agronet.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class RegexUtil {

    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isMobileNO(String mobile) {
        return RegexBackTrue("^1[3-9]\\d{9}$", mobile);
    }

    public static boolean isValidEmail(String email) {
        return RegexBackTrue("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /** Whether the whole input matches the regex; null input never does. */
    public static boolean RegexBackTrue(String regex, String input) {
        return input != null && Pattern.compile(regex).matcher(input).matches();
    }
}
