/*
 * Declares an empty class with no fields or methods.
 */
package com.fenreren.cloud.app.accountassistant.bean;

public class TestBean {
}
