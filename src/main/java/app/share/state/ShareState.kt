/*
 * Process-wide sharing flag, false until some code sets it.
 */
package app.share.state

object ShareState {
    var enabled = false
}
