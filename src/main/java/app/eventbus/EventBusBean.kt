/*
 * Carries a single integer code as an event payload, defaulting to zero.
 */
package app.eventbus

data class EventBusBean(val code: Int = 0)
