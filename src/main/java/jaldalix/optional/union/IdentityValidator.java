/*
 * Checks real-name form input: validate rejects empty values, then requires every character of the
 * name to match a one-character pattern and the identity number to hold only ASCII letters and
 * digits.
 */
package jaldalix.optional.union;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class IdentityValidator {

    public static boolean validate(String name, String identityNumber) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identityNumber)) {
            return false;
        }
        return isChineseName(name) && isAlphanumeric(identityNumber);
    }

    private static boolean isChineseName(String value) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5\u00b7]");
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!p.matcher(String.valueOf(chars[i])).matches()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isAlphanumeric(String value) {
        // Anchored and capped at 18 characters, so ABC123 passes while ABC-123 fails on the
        // hyphen.
        Pattern p = Pattern.compile("^[A-Za-z0-9]{0,18}$");
        if (!p.matcher(value).matches()) {
            return false;
        }
        return true;
    }
}
