// Replacement for the keyboard binding's view delegate type (outside code).
package x5

class a_2
