package app.util

/**
 * 收到值时执行 action，值本身不使用
 */
class ActionConsumer<T>(val action:()->Unit):t.a.l.b<Any?> {

    /**
     * The received value is ignored; every call just runs action.
     */
    override fun a(t: Any?) {
        action()
    }
}
