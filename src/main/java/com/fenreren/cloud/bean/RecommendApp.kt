/*
 * Declares no members, so it keeps no data.
 */
package com.fenreren.cloud.bean

class RecommendApp
