/*
 * Holds a config entry as text plus an optional integer. The parsed flag tells whether the integer
 * came from the two-argument constructor or from a successful parse.
 */
package com.lornelia.games.communication.dlstream.config;

public class ConfigValue {

    private String text = "";

    private int number;

    private boolean parsed;

    public ConfigValue() {

    }

    public ConfigValue(String text, int number) {
        this.text = text;
        this.number = number;
        parsed = true;
    }

    public ConfigValue(String text) {
        this.text = text;
    }

    /**
     * On bad input, number and parsed keep their old values, and text is left unchanged either
     * way.
     */
    public void parseNumber(String text) {
        try {
            number = Integer.parseInt(text);
            parsed = true;
        } catch (NumberFormatException ignored) {

        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Leaves parsed as it was.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isParsed() {
        return parsed;
    }

    public String getText() {
        return text;
    }

    public int getNumber() {
        return number;
    }
}
