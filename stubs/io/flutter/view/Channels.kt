// Stand-in for the Flutter embedding's accessibility bridge (outside code, not served).
package io.flutter.view

class AccessibilityBridge
