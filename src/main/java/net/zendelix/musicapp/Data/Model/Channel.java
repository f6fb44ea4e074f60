/*
 * Holds one audio channel of a song on top of its server fields: local file paths, effect settings
 * and an ordered list of takes, where later entries are drawn over earlier ones. updateWaveform
 * merges the takes' waveforms into one array at 50 points per second, and changeTakesOrder calls
 * it again after a move. getTakeByPosition searches from the end, so the topmost take wins.
 * updateServerTakes and getTakeDtoList turn the takes into server objects, skipping index 0 and
 * deleted or muted takes. getTakeDtoList also trims overlaps so that later takes win.
 */
package net.zendelix.musicapp.Data.Model;

import android.support.v4.util.Pair;

import com.zendelix.music.common.dto.TakeDTO;
import com.zendelix.music.common.response.ChannelTakeResponse;
import com.zendelix.music.common.response.InstrumentResponse;
import com.zendelix.music.common.response.MiniChannelInfoResponse;

import java.util.ArrayList;
import java.util.HashMap;

import net.zendelix.musicapp.Studio.Fx;
import net.zendelix.musicapp.Util;

public class Channel extends MiniChannelInfoResponse {
    public long id = 0;
    public boolean solo = false;
    public String localAudioFile = "";
    public String localPcmFile = "";
    public ArrayList<Byte> waveform = new ArrayList<>();
    public boolean modified = false;
    public Fx fx = new Fx();
    public HashMap<Integer, Pair<Float,Float>> effectsPositions = new HashMap<>();
    public ArrayList<Take> takesArray;

    public Channel() {
        takesArray = new ArrayList<>();
    }

    public Channel(long channelId, long userId, long dateCreated, InstrumentResponse instrument, Integer status) {
        super();

        this.channelId = channelId;
        this.userId = userId;
        this.dateCreated = dateCreated;
        this.instrument = instrument;
        this.status = status;
        takesArray = new ArrayList<>();
    }

    @Override
    public Boolean isLocked() {
        return Util.realValue(super.isLocked());
    }

    /**
     * Copies the other channel's fields into this one and returns this, or returns null when given
     * null. The instrument is rebuilt through a fresh InstrumentResponse. waveform and fx are not
     * copied. effectsPositions is merged with putAll, so keys present only here survive.
     */
    public Channel update(Channel channel) {
        if (channel == null)
            return null;

        channelId = channel.getChannelId();
        rootChannelId = channel.rootChannelId;
        userId = channel.userId;
        dateCreated = channel.dateCreated;
        filename = channel.filename;
        instrument = new InstrumentResponse().update(channel.getInstrument());
        status = channel.status;
        duration = channel.duration;
        dateStatusChanged = channel.dateStatusChanged;
        studioId = channel.studioId;
        volume = channel.volume;
        panValue = channel.panValue;
        displayName = channel.displayName;
        muted = channel.muted;
        solo = channel.solo;
        localAudioFile = channel.localAudioFile;
        localPcmFile = channel.localPcmFile; // copy also local pcm path
        takesArray.clear();
        takesArray.addAll(channel.takesArray);
        modified = channel.modified;
        effectId = channel.getEffectId();
        effectPositionX = channel.getEffectPositionX();
        effectPositionY = channel.getEffectPositionY();
        effectsPositions.putAll(channel.effectsPositions);

        // Replaces the shallow copy made above with fresh Take objects, so later edits to these
        // takes leave the source channel's takes untouched.
        takesArray.clear();
        for (int i = 0; i < channel.takesArray.size(); i++) {
            takesArray.add(new Take().update(channel.takesArray.get(i)));
        }
        return this;
    }

    public void updateWaveform() {
        waveform.clear();
        // The channel length is the latest end time of any non-deleted take, muted ones included.
        double maxSongLength = 0;
        for (int i = 0; i < takesArray.size(); i++) {
            if (takesArray.get(i).getEndTime() > maxSongLength && !takesArray.get(i).deleted)
                maxSongLength = takesArray.get(i).getEndTime();
        }

        // 50 waveform points per second
        long channelSizeInPoints = Math.round(maxSongLength * 50.0);

        // Every point starts at 0; for example, a last end time of 2.5 s gives 125 zero points.
        for (int i = 0; i < channelSizeInPoints; i++)
            waveform.add((byte) 0);

        for (int i = 0; i < takesArray.size(); i++) {
            Take take = takesArray.get(i);
            if (take.deleted || take.waveform.size() == 0)
                continue;
            // A take covers points round(start*50) up to round(end*50), exclusive. Its own
            // waveform is read from startPadding*50 points in. With startPadding 0.2 and start
            // 1.0, channel point 50 reads take point 10.
            int fromPos = (int) Math.round(take.getStartTime() * 50.0);
            int toPos = (int) Math.round(take.getEndTime() * 50.0);
            for (int j = fromPos; j < toPos; j++) {
                // Points outside the channel array, or beyond the take's own waveform, are skipped
                // and keep the value from an earlier take or 0.
                if (j < 0 || j >= waveform.size())
                    continue;
                int waveformIndex = (int) (take.startPadding * 50.0) + j - fromPos;
                if (waveformIndex >= take.waveform.size())
                    continue;
                // Muted takes write the fixed value 2 instead of their data.
                waveform.set(j, take.muted ? (byte) 2 : take.waveform.get(waveformIndex));
            }
        }
    }

    /**
     * Returns the index of the last non-deleted take whose open interval (start, end) contains
     * position, or -1. A position exactly on a take boundary matches that take.
     */
    public int getTakeByPosition(float position) {
        for (int i = takesArray.size() - 1; i >= 0; i--)
            if (takesArray.get(i).getStartTime() < position && takesArray.get(i).getEndTime() > position && !takesArray.get(i).deleted)
                return i;
        return -1;
    }

    public int getTakeIndexById(long takeId) {
        for (int i = 0; i < takesArray.size(); i++)
            if (takesArray.get(i).takeId == takeId)
                return i;
        return -1;
    }

    public void bringTakeToFront(int take) {
        changeTakesOrder(take, takesArray.size() - 1);
    }

    /**
     * Moves the take at take1 to index take2 and shifts the takes in between. A forward move
     * inserts after take2 before removing: [A,B,C] with 0 to 2 becomes [A,B,C,A] and then [B,C,A].
     * A backward move inserts first, so the original now sits at take1+1.
     */
    public void changeTakesOrder(int take1, int take2) {
        if (take1 == take2)
            return;

        if (take1 < take2) {
            takesArray.add(take2 + 1, takesArray.get(take1));
            takesArray.remove(take1);
        }
        else {
            takesArray.add(take2, takesArray.get(take1));
            takesArray.remove(take1 + 1);
        }
        updateWaveform();
    }

    /**
     * A channel counts as empty when no take that is neither deleted nor muted ends later than 1
     * second.
     */
    public boolean isEmpty() {
        double maxSongLength = 0;
        for (int i = 0; i < takesArray.size(); i++) {
            if (!takesArray.get(i).deleted && !takesArray.get(i).muted && takesArray.get(i).getEndTime() > maxSongLength)
                maxSongLength = takesArray.get(i).getEndTime();
        }
        return maxSongLength <= 1;
    }

    public int lastActiveTakeIndex() {
        for (int i = takesArray.size() - 1; i >= 0; i--) {
            if (!takesArray.get(i).deleted) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the inherited server take list from index 1 on, keeping only takes that are neither
     * deleted nor muted. The padding value passed is the duration's int value divided by 1000.0,
     * minus the end time, so duration 10000 and end 7.5 give 2.5. The color keeps the low 24 bits
     * as six hex digits, so 0xFF5AC8FA becomes 5AC8FA.
     */
    public void updateServerTakes() {
        getTakes().clear();
        for (int i = 1; i < takesArray.size(); i++) { // ignore take 0
            Take t = takesArray.get(i);
            if (!t.deleted && !t.muted) {
                ChannelTakeResponse serverTake = new ChannelTakeResponse();
                serverTake.setPaddingStart(t.getStartTime());
                serverTake.setPaddingEnd(duration, duration.intValue() / 1000.0 - t.getEndTime());
                serverTake.setColor(String.format("%06X", (0xFFFFFF & t.color)));
                getTakes().add(serverTake);
            }
        }
    }

    /**
     * Builds the DTOs for index 1 onward, excluding deleted or muted takes, with positions in
     * milliseconds taken from Take.getDTO.
     */
    public ArrayList<TakeDTO> getTakeDtoList() {
        ArrayList<TakeDTO> list = new ArrayList<TakeDTO>();

        // ignore take 0
        for (int i = 1; i < takesArray.size(); i++) {
            if (!takesArray.get(i).deleted && !takesArray.get(i).muted) {
                list.add(takesArray.get(i).getDTO());
            }
        }

        // handle overlaps
        for (int i = list.size() - 1; i >= 0; i--) {
            // Each later take j trims take i. When j starts inside i, i's end is cut to j's start.
            // When j ends inside i, i's start moves to j's end. When either take fully covers the
            // other, the covered one is marked with takeId -55. For example, i at 1000-5000 and j
            // at 3000-6000 leave i at 1000-3000.
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getStartPosition() > list.get(i).getStartPosition()
                        && list.get(j).getStartPosition() < list.get(i).getEndPosition())
                    list.get(i).setEndPosition(list.get(j).getStartPosition());
                if (list.get(j).getEndPosition() < list.get(i).getEndPosition()
                        && list.get(j).getEndPosition() > list.get(i).getStartPosition())
                    list.get(i).setStartPosition(list.get(j).getEndPosition());
                if (list.get(j).getStartPosition() <= list.get(i).getStartPosition()
                        && list.get(j).getEndPosition() >= list.get(i).getEndPosition())
                    list.get(i).setTakeId(-55L);
                if (list.get(i).getStartPosition() <= list.get(j).getStartPosition()
                        && list.get(i).getEndPosition() >= list.get(j).getEndPosition())
                    list.get(j).setTakeId(-55L);
            }
        }

        // discard covered and too short takes
        for (int i = list.size() - 1; i >= 0; i--) {
            // Removes marked takes and any take ending at 0 or earlier, and clamps negative starts
            // to 0.
            if (list.get(i).getTakeId() == -55L)
                list.remove(i);
            else if (list.get(i).getEndPosition() < 1)
                list.remove(i);
            else if (list.get(i).getStartPosition() < 0)
                list.get(i).setStartPosition(0);
        }

        return list;
    }
}
