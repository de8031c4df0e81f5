// Replacement for the named-source type (only held).
package a4

class b_2
