// Replacement for the worker handle type (only held).
package ops

class WorkerHandle
