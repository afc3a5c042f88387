/*
 * Static helpers that switch a password field between masked and plain text and pick the matching
 * eye icon.
 */
package jaldalix.optional.union;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.volcengine.zeus.transform.ZeusTransformUtils;

public class PasswordVisibilityHelper {
    /**
     * HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod masks
     * them; visible picks the first.
     */
    public static void setPasswordVisible(boolean visible, EditText editText) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String text = editText.getText().toString();
        // Puts the caret after the last character once the method is switched; empty text is
        // skipped because there is nothing to move past.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
    }

    /**
     * Visible shows the show-password drawable and hidden shows the hidden-password one, each
     * resolved through mapRes so the plugin's own resource id is used.
     */
    public static void setPasswordVisibleIcon(boolean visible, ImageView imgEye) {
        if (visible) {
            imgEye.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_show_password, "drawable", "icon_show_password"));
        } else {
            imgEye.setImageResource(ZeusTransformUtils.mapRes(R.drawable.icon_hidden_password, "drawable", "icon_hidden_password"));
        }
    }
}
