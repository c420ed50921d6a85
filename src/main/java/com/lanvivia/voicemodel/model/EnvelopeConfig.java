/*
 * Holds a list of Envelope entries, each pairing a text with a rule key. The class only stores and
 * returns them.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

public class EnvelopeConfig {

    private List<Envelope> rule;

    public List<Envelope> getRule() {
        return rule;
    }

    public void setRule(List<Envelope> rule) {
        this.rule = rule;
    }

    /**
     * Envelope is an inner class, not a static one, so creating one with new needs an enclosing
     * EnvelopeConfig instance.
     */
    public class Envelope{

        private String text;
        private String ruleKey;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getRuleKey() {
            return ruleKey;
        }

        public void setRuleKey(String ruleKey) {
            this.ruleKey = ruleKey;
        }
    }
}
