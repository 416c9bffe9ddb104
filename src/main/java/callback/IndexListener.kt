/*
 * Callback contract for reporting a new integer index to a listener.
 */
package callback

interface IndexListener {
    fun onIndexChanged(index:Int);
}
