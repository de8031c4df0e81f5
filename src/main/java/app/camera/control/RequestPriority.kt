/*
 * The priority passed with parameter changes; DEFAULT is its only value.
 */
package app.camera.control

enum class RequestPriority { DEFAULT }
