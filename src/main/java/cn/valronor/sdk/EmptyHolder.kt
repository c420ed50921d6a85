/*
 * Declares an empty class that has no members, state or behavior.
 */
package cn.valronor.sdk

class EmptyHolder {
}
