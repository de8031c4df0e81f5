/*
 * A plain holder for what newSession gathers for one session; restored is the saved state for the
 * session's camera.
 */
package app.adapter

class SessionConfig(
    val request: SessionRequest,
    val dispatchers: c0.o_2,
    val metadata: z.r_2,
    val primary: Map<*, *>,
    val secondary: Map<*, *>,
    val state: d0.g0_2,
    val options: z.l1_2,
    val restored: Map<*, *>,
)
