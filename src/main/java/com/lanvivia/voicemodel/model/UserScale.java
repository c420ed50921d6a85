/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.lanvivia.voicemodel.model;

public class UserScale {
}
