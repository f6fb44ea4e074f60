/*
 * Edits a song's title, description, privacy and cover by writing each change straight into the
 * Song given to setParams, which must run before the view is created. onCreateView binds the
 * layout to the fragment and the song, then adds listeners that copy every edit into the song and
 * raise a matching changed flag. A new cover goes through the crop screen; the result is shown at
 * once and uploaded, and the song's image address is replaced only when the upload reports a path.
 * The parent StudioFragment learns of unsaved details in onLostFocus, which reads the four flags.
 */
package net.zendelix.musicapp.Studio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import kotlin.jvm.JvmField

import net.zendelix.musicapp.Data.Model.Song
import net.zendelix.musicapp.Misc.CustomViews.BetterFragment
import net.zendelix.musicapp.Misc.Report
import net.zendelix.musicapp.R
import net.zendelix.musicapp.Util
import net.zendelix.musicapp.databinding.FragmentEditsongBinding

class EditSongFragment : BetterFragment() {

    /**
     * Each flag is raised by its own edit path and read in onLostFocus; nothing in this class
     * lowers them again.
     */
    var isNameChanged = false
    var isAboutChanged = false
    var isPublicChanged = false
    var isImageChanged = false

    lateinit var song: Song
    lateinit var xml: FragmentEditsongBinding

    /**
     * Mirrors song.imageFilename; copied in onCreateView and again after each upload that reports
     * a path.
     */
    @JvmField var imageFilename = ""

    fun setParams(song: Song) : EditSongFragment {
        this.song = song
        return this
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        xml = DataBindingUtil.inflate(inflater!!, R.layout.fragment_editsong, container, false)
        xml.handler = this
        xml.song = song;
        imageFilename = song.imageFilename

        xml.textEditSongName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Comparing first keeps text that already equals the title from raising
                // isNameChanged; the title follows every keystroke because this runs in
                // onTextChanged.
                if (song.title != s.toString()) {
                    song.title = s.toString()
                    isNameChanged = true
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        xml.textEditSongAbout.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The description is compared and copied only once the edit has been applied, in
                // afterTextChanged.
                if (song.description != s.toString()) {
                    song.description = s.toString()
                    isAboutChanged = true
                }
            }
        })

        xml.switchPublic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The switch shows "public", so when in step it is the opposite of isPrivate, and
                // equality means the song is behind. Example: isPrivate is true and the switch is
                // turned on, so true == true and isPrivate becomes false.
                if (song.isPrivate == xml.switchPublic.isChecked) {
                    song.isPrivate = !song.isPrivate
                    isPublicChanged = true
                }
                // Reported on every click, whether or not the song changed.
                Report.privateChange(song.isPrivate)
            }
        })

        return xml.root
    }

    fun onNewImageClick(view: View) {
        // Opens the crop screen with a fixed aspect ratio and a requested output size; the result
        // returns through onActivityResult under CropImage's request code.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape. RECTANGLE)
                .setInitialCropWindowPaddingRatio(0f)
                .setAspectRatio(360, 327)
                .setFixAspectRatio(true)
                .setRequestedSize(1080, 980)
                .start(context, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {

                val result = CropImage.getActivityResult(data)

                if (resultCode == Activity.RESULT_OK) {
                    val uri = result.uri

                    // The preview loads from the local crop result at once, whatever the upload
                    // later reports.
                    Glide.with(this).load(uri)
                            .apply(RequestOptions.placeholderOf(R.drawable.song_image_borna_bevanda))
                            .into(xml.image)

                    Util.showSpinner(context)

                    // The upload key joins the studio id and a generated .jpg name under the
                    // studio covers folder.
                    val path = "resources/media-content/studioCovers/" + song.studioId +
                            "_" + Util.tempFilename(".jpg")
                    Util.uploadToAWS(activity as Context?, uri, path, object: Util.FileTransferFinishListener {

                        override fun onTransferFinished(localPath: String) {
                            Util.hideSpinner()
                            // A failed upload gives an empty path and keeps the old picture.
                            if (localPath.isEmpty()) return
                            song.imageFilename = "http://cdn.studio.example/" + localPath
                            imageFilename = song.imageFilename
                            isImageChanged = true
                        }
                    })

                    // Reported as soon as the upload starts, not when it finishes.
                    Report.newSongImage()

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error = result.error
                    Util.toast("There was a problem getting image...\n" + error.toString())
                }
            }
        }
    }

    fun onLostFocus() {
        val parent = parentFragment
        // Any one flag marks the parent as having unsaved details; parentFragment must be a
        // StudioFragment or the cast throws.
        if (isNameChanged || isPublicChanged || isAboutChanged || isImageChanged) {
            (parent as StudioFragment).setUnsavedDetails(true)
        }

        if (isNameChanged) {
            Report.songNameChange()
        }
    }

    fun onGotFocus() {
        // Focus can arrive before the view exists; assigning song again makes the binding read its
        // current fields.
        if (this::xml.isInitialized) {
            xml.song = song
        }
    }

    interface Listener {
        fun onSomethingHappened()
    }

}
