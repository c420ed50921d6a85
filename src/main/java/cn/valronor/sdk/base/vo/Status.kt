/*
 * The three states a Resource reports: success, error, or still loading.
 */
package cn.valronor.sdk.base.vo

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
