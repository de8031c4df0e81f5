// Replacement for the transport runtime's backend registry type (outside code).
package k3

interface e_2
