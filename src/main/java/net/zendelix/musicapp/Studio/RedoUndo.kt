package net.zendelix.musicapp.Studio

import kotlin.math.abs

// Returns true when the action leaves its values unchanged.
fun nothingChanged(action: Any) : Boolean {

    // Volume, BPM and pan use exact equality, while take moves allow a 0.001 tolerance on start
    // time and both paddings. Any other action type counts as changed.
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

    if (action is ActionMoveTake &&
            abs((action as ActionMoveTake).currentTake.startTime - (action as ActionMoveTake).previousTake.startTime) < 0.001 &&
            abs((action as ActionMoveTake).currentTake.startPadding - (action as ActionMoveTake).previousTake.startPadding) < 0.001 &&
            abs((action as ActionMoveTake).currentTake.endPadding - (action as ActionMoveTake).previousTake.endPadding) < 0.001) {
        return true
    }

    return false
}
