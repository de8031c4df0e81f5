/*
 * A marker object for a session request; SessionConfig keeps it exactly as given.
 */
package app.adapter

class SessionRequest
