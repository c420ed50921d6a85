/*
 * Static checks for phone numbers and passwords typed into EditText fields, each a
 * regular-expression match that can report failure as an error snackbar; the EditText overloads
 * also show the keyboard on a failing field, and addPhoneLengthCheck toggles another view's
 * enabled state on every text change.
 */
package com.fenreren.cloud.core.validator;

import android.view.View;
import android.widget.EditText;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.accountassistant.util.KeyboardUtil;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;

public class CheckUtil {

    /**
     * 给ET添加手机号验证
     * @param et
     * @param view
     */
    public static void addPhoneLengthCheck(EditText et,final View view){
        // Because && short-circuits, isMobileNO runs only once the text is exactly 11 characters,
        // so a shorter entry disables the view silently, while an 11-character entry such as
        // 10123456789 disables it and shows the phone error snackbar on that keystroke.
        ViewUtil.addTextChangedListener(et, (CharSequence s) -> view.setEnabled(s != null && s.length() == 11 && isMobileNO(s.toString(),true)));
    }

    /**
     * @param views
     * @return false表示为空
     */
    public static boolean isNotBlank(EditText... views) {
        // A null array yields false, but a call with no arguments passes an empty array and yields
        // true because the loop never runs.
        if (views == null) {
            return false;
        }
        for (EditText view : views) {
            if (ViewUtil.getText(view).length() == 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPassword(EditText et) {
        boolean isValid = checkPassword(ViewUtil.getText(et), true);
        if (isValid) {
            return true;
        } else {
            // The two-argument overload has already shown the password snackbar, so this branch
            // only opens the keyboard on the field.
            KeyboardUtil.showKeyboard(et);
            return false;
        }
    }

    /**
     * password must be non-null since matches is called on it directly; for example abc1234
     * passes, 1234567 fails as all digits, and abc 1234 fails on the space.
     */
    public static boolean checkPassword(String password, final boolean showToastOnFail) {
        //长度7到15 数字 字母 字符，其中两种或两种以上
        //^                         匹配字符串开始位置
        //(?![\d]+$)                预判字符串不能全是数字
        //(?![a-zA-Z]+$)            预判字符串不能全是字母
        //(?![^\da-zA-Z]+$)         预判字符串不能全是字符
        //[^\s]                    匹配非空格的任意字符
        // ()$                     匹配字符串结束位置
        boolean isValid = password.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$)[^\\s]{7,15}$");
        if (!isValid && showToastOnFail) {
            DLSnackbarUtil.showError(ResUtil.getS(R.string.password_error_hint));
        }
        return isValid;
    }

    public static boolean checkPhone(EditText et) {
        boolean isValid = isMobileNO(ViewUtil.getText(et), true);
        if (isValid) {
            return true;
        } else {
            KeyboardUtil.showKeyboard(et);
            return false;
        }
    }

    /**
     * @param mobileNO
     * @return true-手机号是正确的
     */
    public static boolean isMobileNO(final String mobileNO) {
        return isMobileNO(mobileNO, false);
    }

    public static boolean isMobileNO(final String mobileNO, final boolean showToastOnFail) {
        boolean isValid;
        if (StringUtil.isBlank(mobileNO)) {
            isValid = false;
        } else {
            // 以1开头、第二位为2-9的11位号码
            String mobile = "^(1[2-9])\\d{9}$";

            isValid = mobileNO.matches(mobile);
        }
        if (!isValid && showToastOnFail) {
            DLSnackbarUtil.showError(ResUtil.getS(R.string.phone_error_hint));
        }
        return isValid;
    }
}
