package cn.valronor.sdk.base.util

/**
 * Provides a lazily built singleton that needs one argument to construct. Uses volatile
 * double-checked locking, so only the first argument is used.
 */
open class SingletonHolder<out T: Any, in A>(private val creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    fun getInstance(arg: A): T {
        val instance = value
        return if (instance != null) {
            instance
        } else {
            synchronized(this) {
                // Rechecks inside the lock so that threads racing past the first null check do not
                // call creator twice.
                value ?: creator(arg).also { value = it }
            }
        }
    }

}
