/*
 * Has no members; an instance carries no values.
 */
package com.fenreren.cloud.bean

class PayComfirm
