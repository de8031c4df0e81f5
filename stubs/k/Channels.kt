// Replacement for the system UI overlay style holder (outside code).
package k

class y3_2(
    @JvmField val statusBarColor: Int?,
    @JvmField val statusBarIconBrightness: u5.f_2?,
    @JvmField val systemStatusBarContrastEnforced: Boolean?,
    @JvmField val systemNavigationBarColor: Int?,
    @JvmField val systemNavigationBarIconBrightness: u5.f_2?,
    @JvmField val systemNavigationBarDividerColor: Int?,
    @JvmField val systemNavigationBarContrastEnforced: Boolean?,
) {
    @JvmField var c: Any? = null
}
