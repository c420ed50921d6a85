/*
 * Holds the gender as a nullable string, null until set.
 */
package com.fenreren.cloud.bean

class ModifySexBean {
    var gender: String? = null
}
