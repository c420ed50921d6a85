/*
 * Builds Rule objects over a CharSequence captured at creation. isValid checks a length bound, and
 * onFaild passes the stored tip text to the given callback.
 */
package com.fenreren.cloud.core.validator;

import com.fenreren.cloud.core.Action1;

/**
 * 常用校验规则；规则不通过时以提示文字回调 onFail
 */
public class RulesFactory {

    /** 文字长度不少于 minLength */
    public static Rule createCharSequenceMinLength(final CharSequence text, final int minLength, final String tip,
                                                   final Action1<String> onFail) {
        return new Rule() {
            @Override
            public boolean isValid() {
                // Null text fails the minimum. With minLength 6, "abc" fails and "abcdef" passes.
                return text != null && text.length() >= minLength;
            }

            @Override
            public void onFaild() {
                onFail.call(tip);
            }
        };
    }

    /** 文字长度不超过 maxLength */
    public static Rule createCharSequenceMaxLengthRule(final CharSequence text, final int maxLength, final String tip,
                                                       final Action1<String> onFail) {
        return new Rule() {
            @Override
            public boolean isValid() {
                // Null text passes the maximum check, unlike the minimum rule. A field that must
                // not be empty needs the minimum rule as well.
                return text == null || text.length() <= maxLength;
            }

            @Override
            public void onFaild() {
                onFail.call(tip);
            }
        };
    }
}
