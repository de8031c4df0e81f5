// Stand-in for camera-core's device quirks (camera-core is not served): plain markers that a device's quirk list holds.
package androidx.camera.core.internal.compat.quirk

class ImageCaptureFailedForSpecificCombinationQuirk

class PreviewGreenTintQuirk
