/*
 * Keeps an undo and redo history of studio edits for a RecordFragment and replays them against its
 * channels, settings panel and audio engine. Actions are stored untyped in stack, and head counts
 * how many are applied: entries below head can be undone, entries from head upward can be redone.
 * addAction cuts off the redo tail, drops actions that changed nothing, merges runs of volume, pan
 * and BPM changes, and pushes the rest. redo and undo each move head by one and choose what to do
 * by the action's type, and every button update goes to the UI thread through setEnabled.
 */
package net.zendelix.musicapp.Studio

import android.graphics.Typeface
import android.support.v4.util.Pair
import android.widget.TextView
import net.zendelix.musicapp.Data.Model.Take
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import net.zendelix.musicapp.R
import net.zendelix.musicapp.Util.toast
import kotlin.math.abs

// Returns true when the action leaves its values unchanged.
fun nothingChanged(action: Any) : Boolean {

    // Only volume, BPM, pan and take-move actions can count as unchanged; the first three compare
    // exactly, and every other type returns false and is pushed.
    if (action is ActionVolumeChannel &&
            (action as ActionVolumeChannel).oldVolume == (action as ActionVolumeChannel).newVolume) {
        return true
    }

    if (action is ActionBpmChange &&
            (action as ActionBpmChange).oldBpm == (action as ActionBpmChange).newBpm) {
        return true
    }

    if (action is ActionPanChannel &&
            (action as ActionPanChannel).oldPan == (action as ActionPanChannel).newPan) {
        return true
    }

    // Take timing uses a tolerance of 0.001 on each of startTime, startPadding and endPadding.
    // Example: a drag from 2.0 to 2.0004 with equal paddings counts as unchanged, so addAction
    // drops it.
    if (action is ActionMoveTake &&
            abs((action as ActionMoveTake).currentTake.startTime - (action as ActionMoveTake).previousTake.startTime) < 0.001 &&
            abs((action as ActionMoveTake).currentTake.startPadding - (action as ActionMoveTake).previousTake.startPadding) < 0.001 &&
            abs((action as ActionMoveTake).currentTake.endPadding - (action as ActionMoveTake).previousTake.endPadding) < 0.001) {
        return true
    }

    return false
}

/**
 * parentFrag.xml must already be bound when this is built, since init calls clear, which touches
 * the undo and redo buttons.
 */
class RedoUndo(private val parentFrag: RecordFragment) {

    /**
     * Holds action objects of unrelated types; undo and redo tell them apart with is checks.
     */
    var stack: ArrayList<Any> = ArrayList()
    /**
     * Number of applied actions and index of the next redo; the methods here keep it between 0 and
     * stack.size.
     */
    @JvmField var head: Int = 0
    @JvmField var busy = false
    @JvmField var effectsScrollInProgress = false
    /**
     * Index of the entry most recently undone or redone; read by lastChannelAlteredId.
     */
    private var lastAlteredIndex = 0

    init { clear() }

    // ======================================================
    // Add an action
    // ======================================================
    fun addAction(action: Any) {
        // If action not on top of stack: kill all following actions
        if (head < stack.size) {
            // Redo entries are dropped as soon as a new action arrives, before the no-change
            // check, so even an action that changed nothing clears them.
            stack.subList(head, stack.size).clear()
            setEnabled(parentFrag.xml.redoBtn, false)
            head = stack.size
        }
        // Nothing has changed?
        if (nothingChanged(action)) return
        // Try to merge with previous action if of the same type
        val lastAction = if (stack.size > 0) stack[head-1] else null
        // Repeated volume or pan changes of one channel, and repeated BPM changes, collapse into
        // one entry. Only the new value is overwritten, so the old value from the first change in
        // the run is kept, and one undo returns to the state before the whole run.
        when {
            // Example: channel 3 volume 0.5 to 0.6, then 0.6 to 0.8, leaves one entry from 0.5 to
            // 0.8, and head stays put because nothing is pushed. BPM changes merge without any
            // channel check.
            action is ActionVolumeChannel && lastAction is ActionVolumeChannel && lastAction.channelId == action.channelId -> lastAction.newVolume = action.newVolume
            action is ActionBpmChange && lastAction is ActionBpmChange -> lastAction.newBpm = action.newBpm
            action is ActionPanChannel && lastAction is ActionPanChannel && lastAction.channelId == action.channelId -> lastAction.newPan = action.newPan
            else -> {       // Add action to stack
                stack.add(action)
                ++head
            }
        }
        // Update buttons
        setEnabled(parentFrag.xml.undoBtn, true)
        // Redo is off after any new action because the tail was cut or was already empty.
        setEnabled(parentFrag.xml.redoBtn, false)
    }

    // ======================================================
    // Redo
    // ======================================================
    fun redo() {
        // Nothing at or above head to replay.
        if (head >= stack.size) return
        setEnabled(parentFrag.xml.undoBtn, true)
        // When head is on the last entry, this redo empties the tail, so the redo button goes off
        // before head moves.
        if (head == stack.size-1) setEnabled(parentFrag.xml.redoBtn, false)
        // Taken before head advances, so it points at the entry being replayed.
        lastAlteredIndex = head
        val action = stack[head]
        if (action is ActionMoveTake) {
            val take = action
            // Sends the previous timing to the engine, then swaps currentTake and previousTake, so
            // undo runs the same steps. The start is sent as startTime minus startPadding:
            // startTime 4.0 with padding 0.5 sends 3.5.
            parentFrag.audioEngine.setTakeTime(take.channelId, take.currentTake.takeId,
                take.previousTake.startTime - take.previousTake.startPadding,
                take.previousTake.startPadding, take.previousTake.endPadding)
            // A fresh Take holds the current values while the two are exchanged.
            val tempTake = Take().update(take.currentTake)
            take.currentTake.update(take.previousTake)
            take.previousTake.update(tempTake)

        } else if (action is ActionAddTake) {
            val take = action
            // Adding and deleting takes send the same engine call in redo and undo; only the
            // take's deleted flag differs between the directions.
            parentFrag.audioEngine.deleteTake(take.channelId, take.take.takeId, true)
            take.take.deleted = false

        } else if (action is ActionPasteTake) {
            val take = action
            // In cut mode the source take is also marked deleted; a plain paste leaves it alone.
            if (take.cutMode) {
                parentFrag.audioEngine.deleteTake(take.oldChannelId, take.oldTake.takeId, false)
                take.oldTake.deleted = true
            }
            parentFrag.audioEngine.deleteTake(take.newChannelId, take.newTake.takeId, true)
            take.newTake.deleted = false

        } else if (action is ActionDeleteTake) {
            val take = action
            parentFrag.audioEngine.deleteTake(take.channelId, take.take.takeId, true)
            take.take.deleted = true

        } else if (action is ActionMuteTake) {
            val take = action
            take.take.muted = !take.take.muted
            parentFrag.audioEngine.muteTake(take.channelId, take.take.takeId, take.take.muted)
            toast("Take " + (if (take.take.muted) "muted" else "unmuted"))

        } else if (action is ActionChangeTakeOrder) {
            val order = action
            // The channel's take list and the engine both receive the move from oldOrder to
            // newOrder.
            parentFrag.channels[parentFrag.getChannelIndexById(order.channelId)]
                .changeTakesOrder(order.oldOrder, order.newOrder)
            parentFrag.audioEngine.setTakeOrder(order.channelId, order.take.takeId, order.newOrder)
            toast("Takes order changed")

        } else if (action is ActionCleanChannel) {
            val channel = action
            val chan = parentFrag.channels[parentFrag.getChannelIndexById(channel.channelId)]
            var cnt = 0
            for (takeId in channel.deletedTakes) {
                chan.takesArray[chan.getTakeIndexById(takeId.toLong())].deleted = true
                // True is passed only for the last take in the list: with three ids the flags are
                // false, false, true.
                parentFrag.audioEngine.deleteTake(channel.channelId, takeId.toLong(), cnt == channel.deletedTakes.size-1)
                ++cnt
            }

        } else if (action is ActionSliceTake) {
            val take = action
            take.newTake.deleted = false
            // Swaps the old take's end padding with the stored one, so redo and undo each restore
            // what the other replaced.
            var tempTime = take.oldTake.endPadding
            take.oldTake.endPadding = take.oldEndPadding
            take.oldEndPadding = tempTime
            parentFrag.audioEngine.deleteTake(take.channelId, take.newTake.takeId, false)
            parentFrag.audioEngine.setTakeTime(take.channelId, take.oldTake.takeId, take.oldTake.startTime - take.oldTake.startPadding, take.oldTake.startPadding, take.oldTake.endPadding)

        } else if (action is ActionAddChannel) {
            // Channel add, delete, mute and solo, and BPM and signature changes, run on the UI
            // thread; take, volume, pan and effect changes apply on the calling thread, with only
            // the panel refresh posted.
            parentFrag.activity.runOnUiThread {
                parentFrag.unDeleteChannel(action.channelId)
            }

        } else if (action is ActionDeleteChannel) {
            parentFrag.activity.runOnUiThread {
                parentFrag.deleteChannel(parentFrag.getChannelIndexById(action.channelId), false)
            }

        } else if (action is ActionMuteChannel) {
            parentFrag.activity.runOnUiThread {
                val channelIndex = parentFrag.getChannelIndexById(action.channelId)
                val channel = parentFrag.channels[channelIndex]
                channel.isMuted = action.newState
                parentFrag.muteClicked(channelIndex, action.newState)
                toast("Channel " + (if (channel.isMuted) "muted" else "unmuted"))
            }

        } else if (action is ActionSoloChannel) {
            parentFrag.activity.runOnUiThread {
                parentFrag.adapter.performSolo(action.channelId)
                toast("Channel solo changed")
            }

        } else if (action is ActionVolumeChannel) {
            val volume = action
            // Redo applies newVolume; undo applies oldVolume, the value from before the whole
            // merged run.
            parentFrag.volumeChanged(volume.channelId, volume.newVolume)
            parentFrag.activity.runOnUiThread { parentFrag.updateVolumePanel() }
            toast("Channel volume changed")

        } else if (action is ActionPanChannel) {
            val pan = action
            val channel = parentFrag.channels[parentFrag.getChannelIndexById(pan.channelId)]
            channel.setPanValue(pan.newPan)
            parentFrag.audioEngine.setPanChannel(pan.channelId, pan.newPan)
            parentFrag.activity.runOnUiThread { parentFrag.updateVolumePanel() }
            toast("Channel pan changed")

        } else if (action is ActionBpmChange) {
            parentFrag.activity.runOnUiThread {
                // BPM is passed through toInt, so any fraction is dropped: 120.7 becomes 120.
                parentFrag.settingsPanel.updateTempo(action.newBpm.toInt(), false)
                toast("Metronome BPM changed")
            }

        } else if (action is ActionSignatureChange) {
            parentFrag.activity.runOnUiThread {
                parentFrag.settingsPanel.changeSignature(action.newBeats)
                toast("Metronome signature changed")
            }

        } else if (action is ActionEffectChange) {
            val effect = action
            val channelIndex = parentFrag.getChannelIndexById(effect.channelId)
            val channel = parentFrag.channels[channelIndex]
            channel.effectId = effect.newEffectId
            channel.effectPositionX = effect.newEffectX
            channel.effectPositionY = effect.newEffectY
            // Sets the effect through the channel's fx and the engine, then stores the position
            // under the effect id, so the channel holds one position per effect.
            channel.fx.setEffect(
                parentFrag.audioEngine, effect.channelId, 0, channel.effectId,
                channel.effectPositionX, channel.effectPositionY
            )
            channel.effectsPositions[channel.effectId] =
                Pair(channel.effectPositionX, channel.effectPositionY)

            // The toast is skipped only when the thumb sits on the effects button and the sliding
            // panel is not collapsed.
            if (parentFrag.thumbLocation == parentFrag.xml.effectsBtn) {
                val slidingPanel = parentFrag.view.findViewById<SlidingUpPanelLayout>(R.id.slidingPanel)
                if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) toast("Effects changed")
            } else
                toast("Effects changed")

            // An effects scroll is flagged only when the effect itself changed, on the channel
            // currently selected in the adapter.
            if (effect.oldEffectId != effect.newEffectId && effect.channelId == parentFrag.adapter.selectedChannelId)
                effectsScrollInProgress = true
        }
        // Advancing head after applying keeps it in step: the entry at the old head now counts as
        // applied.
        ++head
    }

    // ======================================================
    // Undo
    // ======================================================
    fun undo() {
        if (head == 0) return
        // head drops first, so stack[head] is the last applied entry; reaching zero turns the undo
        // button off.
        --head
        setEnabled(parentFrag.xml.redoBtn, true)
        if (head == 0) setEnabled(parentFrag.xml.undoBtn, false)
        lastAlteredIndex = head
        val action = stack[head]
        if (action is ActionMoveTake) {
            val take = action
            parentFrag.audioEngine.setTakeTime(take.channelId, take.currentTake.takeId,
                take.previousTake.startTime - take.previousTake.startPadding,
                take.previousTake.startPadding, take.previousTake.endPadding)
            val tempTake = Take().update(take.currentTake)
            take.currentTake.update(take.previousTake)
            take.previousTake.update(tempTake)

        } else if (action is ActionAddTake) {
            val take = action
            parentFrag.audioEngine.deleteTake(take.channelId, take.take.takeId, true)
            take.take.deleted = true

        } else if (action is ActionPasteTake) {
            val take = action
            if (take.cutMode) {
                parentFrag.audioEngine.deleteTake(take.oldChannelId, take.oldTake.takeId, false)
                take.oldTake.deleted = false
            }
            parentFrag.audioEngine.deleteTake(take.newChannelId, take.newTake.takeId, true)
            take.newTake.deleted = true

        } else if (action is ActionDeleteTake) {
            val take = action
            parentFrag.audioEngine.deleteTake(take.channelId, take.take.takeId, true)
            take.take.deleted = false

        } else if (action is ActionMuteTake) {
            val take = action
            // Muting a take toggles, so undo runs the same steps as redo.
            take.take.muted = !take.take.muted
            parentFrag.audioEngine.muteTake(take.channelId, take.take.takeId, take.take.muted)
            toast("Take " + (if (take.take.muted) "muted" else "unmuted"))

        } else if (action is ActionChangeTakeOrder) {
            val order = action
            parentFrag.channels[parentFrag.getChannelIndexById(order.channelId)]
                .changeTakesOrder(order.newOrder, order.oldOrder)
            parentFrag.audioEngine.setTakeOrder(order.channelId, order.take.takeId, order.oldOrder)
            toast("Takes order changed")

        } else if (action is ActionCleanChannel) {
            val channel = action
            val chan = parentFrag.channels[parentFrag.getChannelIndexById(channel.channelId)]
            var cnt = 0
            for (takeId in channel.deletedTakes) {
                chan.takesArray[chan.getTakeIndexById(takeId.toLong())].deleted = false
                parentFrag.audioEngine.deleteTake(channel.channelId, takeId.toLong(), cnt == channel.deletedTakes.size-1)
                ++cnt
            }

        } else if (action is ActionSliceTake) {
            val take = action
            take.newTake.deleted = true
            var tempTime = take.oldTake.endPadding
            take.oldTake.endPadding = take.oldEndPadding
            take.oldEndPadding = tempTime
            parentFrag.audioEngine.deleteTake(take.channelId, take.newTake.takeId, false)
            parentFrag.audioEngine.setTakeTime(take.channelId, take.oldTake.takeId, take.oldTake.startTime - take.oldTake.startPadding, take.oldTake.startPadding, take.oldTake.endPadding)

        } else if (action is ActionAddChannel) {
            parentFrag.activity.runOnUiThread {
                parentFrag.deleteChannel(parentFrag.getChannelIndexById(action.channelId), false)
            }

        } else if (action is ActionDeleteChannel) {
            parentFrag.activity.runOnUiThread {
                parentFrag.unDeleteChannel(action.channelId)
            }

        } else if (action is ActionMuteChannel) {
            parentFrag.activity.runOnUiThread {
                val channelIndex = parentFrag.getChannelIndexById(action.channelId)
                val channel = parentFrag.channels[channelIndex]
                // The restored state is the negation of the recorded newState.
                channel.isMuted = !action.newState
                parentFrag.activity.runOnUiThread { parentFrag.muteClicked(channelIndex, !action.newState) }
                toast("Channel " + (if (channel.isMuted) "muted" else "unmuted"))
            }

        } else if (action is ActionSoloChannel) {
            parentFrag.activity.runOnUiThread {
                // Solo uses the same performSolo call in both directions.
                parentFrag.adapter.performSolo(action.channelId)
                toast("Channel solo changed")
            }

        } else if (action is ActionVolumeChannel) {
            val volume = action
            parentFrag.volumeChanged(volume.channelId, volume.oldVolume)
            parentFrag.activity.runOnUiThread { parentFrag.updateVolumePanel() }
            toast("Channel volume changed")

        } else if (action is ActionPanChannel) {
            val pan = action
            val channel = parentFrag.channels[parentFrag.getChannelIndexById(pan.channelId)]
            channel.setPanValue(pan.oldPan)
            parentFrag.audioEngine.setPanChannel(pan.channelId, pan.oldPan)
            parentFrag.activity.runOnUiThread { parentFrag.updateVolumePanel() }
            toast("Channel pan changed")

        } else if (action is ActionBpmChange) {
            parentFrag.activity.runOnUiThread {
                parentFrag.settingsPanel.updateTempo(action.oldBpm.toInt(), false)
                toast("Metronome BPM changed")
            }

        } else if (action is ActionSignatureChange) {
            parentFrag.activity.runOnUiThread {
                parentFrag.settingsPanel.changeSignature(action.oldBeats)
                toast("Metronome signature changed")
            }

        } else if (action is ActionEffectChange) {
            val effect = action
            val channelIndex = parentFrag.getChannelIndexById(effect.channelId)
            val channel = parentFrag.channels[channelIndex]
            channel.effectId = effect.oldEffectId
            channel.effectPositionX = effect.oldEffectX
            channel.effectPositionY = effect.oldEffectY
            channel.fx.setEffect(parentFrag.audioEngine, effect.channelId, 0, channel.effectId, channel.effectPositionX, channel.effectPositionY)
            channel.effectsPositions[channel.effectId] = Pair(channel.effectPositionX, channel.effectPositionY)

            if (parentFrag.thumbLocation == parentFrag.xml.effectsBtn) {
                val slidingPanel = parentFrag.view.findViewById<SlidingUpPanelLayout>(R.id.slidingPanel)
                if (slidingPanel.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) toast("Effects changed")
            } else
                toast("Effects changed")

            if (effect.oldEffectId != effect.newEffectId && effect.channelId == parentFrag.adapter.selectedChannelId)
                effectsScrollInProgress = true
        }
    }

    fun clear() {
        // Empties the history and disables both buttons; init relies on this for the starting
        // state.
        stack.clear()
        head = 0
        setEnabled(parentFrag.xml.undoBtn, false)
        setEnabled(parentFrag.xml.redoBtn, false)
    }

    // ======================================================
    // UI helper
    // ======================================================
    fun setEnabled(view: TextView, enabled: Boolean) {
        // Posted to the UI thread so addAction, undo and redo can call it from any thread; enabled
        // buttons are bold and black, disabled ones plain and gray.
        parentFrag.activity.runOnUiThread {
            view.isEnabled = enabled
            view.setTypeface(null, if (enabled) Typeface.BOLD else Typeface.NORMAL)
            val colorId = if (enabled) R.color.black else R.color.gray
            view.setTextColor(parentFrag.resources.getColor(colorId))
        }
    }

    fun lastChannelAlteredId(): Long {
        // Expects the entry touched by the last undo or redo to be an ActionEffectChange; any
        // other type makes the cast throw.
        return (stack[lastAlteredIndex] as ActionEffectChange).channelId
    }
}
