/*
 * Resets lids, brows and squint before both eyes blink, then calls scheduleTick last, so each run
 * queues the next only after its own changes.
 */
package com.almedor.meldarel.ui.main.bob

/**
 * BobFace's idle tick: Bob blinks and his face goes back to rest, then the next tick is queued.
 */
class BlinkTask(private val face: BobFace) : Runnable {
    override fun run() {
        face.openLids()
        face.setBrows(false, false)
        face.setSquint(false, false)
        face.blinkEyes(true, true)
        face.scheduleTick()
    }
}
