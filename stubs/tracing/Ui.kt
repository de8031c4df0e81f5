// Replacement for the device source and listener types (only held).
package tracing

class DeviceSource

class DeviceListener
