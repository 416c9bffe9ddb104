/*
 * One hook that receives a chosen position as an Int index.
 */
package app.callback

interface IndexCallback {
    fun onSelect(index:Int)
}
