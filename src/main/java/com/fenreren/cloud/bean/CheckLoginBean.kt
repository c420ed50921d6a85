/*
 * A class with no members, so no field of a response is kept on it.
 */
package com.fenreren.cloud.bean

class CheckLoginBean
