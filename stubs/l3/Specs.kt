// Replacement for the dependency-injection factory interface (outside code).
package l3

interface b_2 : g6.a_2
