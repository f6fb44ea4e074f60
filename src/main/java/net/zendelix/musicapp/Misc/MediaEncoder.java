package net.zendelix.musicapp.Misc;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes a 16-bit PCM file to AAC in an MPEG-4 (.m4a) file. A WAV file gives its channel count
 * and sample rate in its header; any other file is read as raw mono PCM at 44100 Hz, the rate the
 * audio engine records at.
 */
public class MediaEncoder {

    private final String inputPath;
    private final String outputPath;

    public MediaEncoder(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    /**
     * Blocks until the whole file is encoded. Returns the output path.
     */
    public String encode() throws IOException {
        RandomAccessFile in = new RandomAccessFile(inputPath, "r");
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        try {
        int sampleRate = 44100;
        int channels = 1;
        long remaining = in.length();

        byte[] chunkHeader = new byte[12];
        in.readFully(chunkHeader);
        if (new String(chunkHeader, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            // Walks the chunks up to "data"; "fmt " holds the channel count and the sample rate.
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(chunkHeader, 0, 8);
                String id = new String(chunkHeader, 0, 4, StandardCharsets.US_ASCII);
                int size = ByteBuffer.wrap(chunkHeader, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id.equals("data")) {
                    remaining = Math.min(Integer.toUnsignedLong(size), in.length() - in.getFilePointer());
                    break;
                }
                byte[] body = new byte[size + (size & 1)]; // chunks are padded to an even size
                in.readFully(body);
                if (id.equals("fmt ")) {
                    ByteBuffer fmt = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
                    channels = fmt.getShort(2);
                    sampleRate = fmt.getInt(4);
                }
            }
        } else {
            in.seek(0);
        }

        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();

        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int track = -1;
        long bytesQueued = 0;
        boolean endOfInput = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        byte[] data = new byte[0];

        while (true) {
            if (!endOfInput) {
                int inputIndex = encoder.dequeueInputBuffer(10000);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = encoder.getInputBuffer(inputIndex);
                    inputBuffer.clear();
                    // Presentation time in microseconds: 2 bytes per sample and channel, so 176400
                    // bytes of 44100 Hz stereo are one second.
                    long time = bytesQueued * 1000000L / (2L * channels * sampleRate);
                    int size = (int) Math.min(inputBuffer.remaining(), remaining);
                    if (data.length < size) data = new byte[size];
                    size = size > 0 ? in.read(data, 0, size) : -1;
                    if (size <= 0) {
                        encoder.queueInputBuffer(inputIndex, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        endOfInput = true;
                    } else {
                        inputBuffer.put(data, 0, size);
                        encoder.queueInputBuffer(inputIndex, 0, size, time, 0);
                        bytesQueued += size;
                        remaining -= size;
                    }
                }
            }

            int outputIndex = encoder.dequeueOutputBuffer(info, 10000);
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format carries the codec config, so the track starts only now.
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (outputIndex >= 0) {
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
                    muxer.writeSampleData(track, encoder.getOutputBuffer(outputIndex), info);
                encoder.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
        }

        encoder.stop();
        muxer.stop();
        return outputPath;
        } finally {
            if (encoder != null) encoder.release();
            if (muxer != null) muxer.release();
            in.close();
        }
    }
}
