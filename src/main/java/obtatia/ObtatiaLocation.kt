package obtatia

/** A pickup point the taxi service resolved (the location files' name for it). */
typealias ObtatiaLocation = app.talnorix.ObtatiaLocation
