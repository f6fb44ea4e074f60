/*
 * Runs a saved queue of song-publishing steps on a background thread: encoding recorded files,
 * uploading them, then saving the song record locally or through the backend. Works are added
 * through addWork, stored in shared preferences after each change, and reloaded by doWork when the
 * in-memory queue is empty. The song record travels as JSON inside a BACKEND_API work: doWork
 * decodes it into currentSong, the encode and upload steps patch its channel files and song URL,
 * and saveWorks writes the patched record back into the queue. The BACKEND_API step ends the
 * batch, posts events and clears both queue and currentSong.
 */
package net.zendelix.musicapp

import android.net.Uri
import com.google.gson.Gson
import java.io.File
import net.zendelix.musicapp.Data.Db.DraftsDb
import net.zendelix.musicapp.Data.Model.Song
import net.zendelix.musicapp.Misc.MediaEncoder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

object BackgroundWorker {

    /**
     * Only the head item is processed; each step replaces or removes index 0 and then persists the
     * queue.
     */
    val queue = ArrayList<Work>()
    var currentSong = Song()
    /**
     * Set by the backend listener and read after the wait; it keeps its value from the last
     * publish.
     */
    var updateSucceeded = false

    fun addWork(work: Work) {
        queue.add(work)
        SharedPrefs.getInstance().saveWorks(queue)
    }

    /**
     * Appends saved works without clearing, so doWork calls it only when the queue is empty.
     */
    fun loadWork () {
        val works = SharedPrefs.getInstance().loadSavedWorks()
        queue.addAll(works)
    }

    fun doWork() {
        if (queue.isEmpty()) loadWork()
        if (queue.isEmpty()) return

        // If several BACKEND_API works are queued, the song from the last one wins.
        for (w in queue) if (w.type == WorkTypes.BACKEND_API) currentSong = Gson().fromJson(w.obj as String, Song::class.java)
        // Posted before the worker starts, so listeners see processing begin with the song's id
        // and draft index.
        EventBus.getDefault().post(MainActivity.ProcessingEvent(true, currentSong.songId, currentSong.draftIndex))

        doAsync {
            while (!queue.isEmpty()) {
                val w = queue[0]
                when (w.type) {

                    WorkTypes.ENCODE -> {
                        val fileIn = w.obj as String
                        // Example: a short name "take1.wav" becomes "take1.m4a" in the drafts
                        // folder; every "wav" in the name is replaced.
                        val fileOut = Util.pathDrafts + File.separator +
                                Util.shortFilename((w.obj as String)).replace("wav", "m4a")

                        val fileEncoded = MediaEncoder(fileIn, fileOut).encode()
                        // Outside drafts the encoded file replaces the head item as an UPLOAD, so
                        // the next loop pass uploads it.
                        if (currentSong.saveType != "Draft")
                            queue[0] = Work(WorkTypes.UPLOAD, fileEncoded)
                        else queue.removeAt(0)
                        // Matches the channel by the original path in w.obj and points it at the
                        // encoded file.
                        currentSong.allChannels.firstOrNull{ it.localAudioFile == w.obj }?.localAudioFile = fileEncoded

                        saveWorks()
                    }

                    WorkTypes.UPLOAD -> {
                        // Paths containing "mix" go to the song folder with a studioId prefix;
                        // others go under a per-studio channel folder.
                        var path = if ((w.obj as String).contains("mix"))
                            "resources/media-content/audio/songs/" + currentSong.studioId + "_" + Util.tempFilename(".m4a")
                        else
                            "resources/media-content/audio/channels/" + currentSong.studioId + "/" + Util.tempFilename(".m4a")
                        val audioFile = Uri.parse(w.obj as String)
                        var uploadFinished = ""
                        val fTL = object : Util.FileTransferFinishListener {
                            override fun onTransferFinished(uploadedUrl: String) { uploadFinished = uploadedUrl }
                        }
                        MyApp.getInstance().applicationContext.let { Util.uploadToAWS(it, audioFile, path, fTL) }

                        // Wait until the track upload is finished
                        while (uploadFinished.length == 0) Thread.sleep(100)
                        path = uploadFinished
                        // Channels keep only the text after the last slash, so
                        // ".../channels/7/t.m4a" gives "t.m4a"; the mix keeps songMediaUrl plus
                        // the whole URL.
                        var n = path.lastIndexOf('/')
                        if (!(w.obj as String).contains("mix")) {
                            // Drops a four-character extension, so "/d/take1.m4a" becomes
                            // "/d/take1" and matches the channel path set by the encode step.
                            val filenameRoot = (w.obj as String).substring(0, w.obj.length - 4)
                            currentSong.allChannels.firstOrNull { it.localAudioFile.startsWith(filenameRoot) }?.filename = path.substring(n + 1)
                        } else currentSong.songFilename = SharedPrefs.getInstance().songMediaUrl + path
                        queue.removeAt(0)
                        saveWorks()
                    }

                    WorkTypes.BACKEND_API -> {
                        if (currentSong.saveType == "Draft") {
                            DraftsDb.getInstance().addSong(currentSong)
                            // Index -1 means not yet a draft; 0 marks it as saved.
                            if (currentSong.draftIndex == -1) currentSong.draftIndex = 0 // that this is a draft is saved to db
                        } else {
                            var apiFinished = false
                            DataManager.getInstance().updateSongDetails(currentSong,
                                    object: DataManager.UpdateSongListener {
                                        override fun onSongUpdated(song: Song?) {
                                            updateSucceeded = song != null
                                            apiFinished = true
                                            if (song != null) {
                                                currentSong.songFilename = song.songFilename
                                                currentSong.videoFilename = song.videoFilename
                                            }
                                        }
                                    })
                            // Blocks this worker thread until the listener fires, whether or not
                            // the update succeeded.
                            while (!apiFinished) Thread.sleep(100)
                            // Only indexes above zero are deleted; a draft index of 0 is kept.
                            if (updateSucceeded && currentSong.draftIndex > 0) { // if this was already saved to Db and published, delete it
                                DraftsDb.getInstance().deleteSong(currentSong.draftIndex)
                                currentSong.draftIndex = -1 // that this is NOT a draft is saved to db
                            }
                        }
                        Song().update(currentSong) // save to db (str) if it is a draft or a song
                        EventBus.getDefault().post(MainActivity.ProcessingEvent(false, currentSong.songId, currentSong.draftIndex))
                        EventBus.getDefault().post(TaskManager.TaskFinishEvent(0L, currentSong))
                        // Any works still queued after this step are dropped, and the next batch
                        // starts with a fresh song.
                        queue.clear()
                        currentSong = Song()
                        SharedPrefs.getInstance().saveWorks(queue)
                    }
                }
            }
        }
    }

    /**
     * The queued song record (the last BACKEND_API work, which supplies currentSong) is saved as
     * currentSong stands, so a reload publishes what the earlier steps made.
     */
    private fun saveWorks() {
        val i = queue.indexOfLast { it.type == WorkTypes.BACKEND_API }
        // The record is stored as a JSON string, the form doWork decodes on reload.
        if (i >= 0) queue[i] = Work(WorkTypes.BACKEND_API, Gson().toJson(currentSong))
        SharedPrefs.getInstance().saveWorks(queue)
    }

    /**
     * Saves the empty queue so a later doWork finds nothing to reload.
     */
    fun clear() { queue.clear(); SharedPrefs.getInstance().saveWorks(queue) }
}
