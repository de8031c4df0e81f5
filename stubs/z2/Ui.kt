// Replacement for the source type (only held).
package z2

class b_2
