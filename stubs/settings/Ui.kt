// Replacement for the text configuration type (only passed).
package settings

class TextConfig
