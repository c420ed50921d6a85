/*
 * Empty class with no fields, holding no data.
 */
package com.fenreren.cloud.bean

class WebGameUrlBean
