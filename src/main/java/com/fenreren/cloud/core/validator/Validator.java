/*
 * Runs Rule objects in the order they were added: validate stops at the first rule whose isValid
 * is false and calls only that rule's onFaild, otherwise it calls onSuccess once; with no rules
 * onSuccess runs directly.
 */
package com.fenreren.cloud.core.validator;

import com.fenreren.cloud.core.Action0;

import java.util.ArrayList;
import java.util.List;

public class Validator {
    private final List<Rule> ruleList;

    public Validator() {
        ruleList = new ArrayList<>(8);
    }

    public Validator(int size) {
        ruleList = new ArrayList<>(size);
    }

    public Validator addRule(Rule rule) {
        ruleList.add(rule);
        return this;
    }


    /**
     * 验证不通过只执行第一个规则的onFaild
     *
     * @param onSuccess 验证通过后的操作
     */
    public void validate(Action0 onSuccess) {
        for (Rule rule : ruleList) {
            if (!rule.isValid()) {
                rule.onFaild();
                //遇到stop
                return;
            }
        }

        onSuccess.call();
    }

}
