/*
 * Memberless class; instances carry no values.
 */
package com.fenreren.cloud.bean

class ExpandArchiveBean
