/*
 * Lets a plain Kotlin lambda be passed wherever RxJava expects a Consumer.
 */
package app.util

import io.reactivex.functions.Consumer

/**
 * 收到值时执行 action，值本身不使用
 */
class ActionConsumer<T>(val action:()->Unit):Consumer<Any?> {

    override fun accept(t: Any?) {
        action()
    }
}
