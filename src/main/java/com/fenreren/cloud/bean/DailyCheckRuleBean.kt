/*
 * Has no fields or methods, so it carries no content.
 */
package com.fenreren.cloud.bean

class DailyCheckRuleBean
