package net.zendelix.musicapp.Misc;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import net.zendelix.musicapp.Util;

public class MediaDecoder {

    private MediaExtractor extractor;
    private MediaCodec decoder;
    private MediaFormat inputFormat;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private int outputBufferIndex;
    private boolean end_of_input_file;
    private int durationSec;
    private float limit;
    private long temp;

    public MediaDecoder(String filePath) throws IOException {
        extractor = new MediaExtractor();
        outputBufferIndex = -1;
        durationSec = 0;
        limit = 0;
        temp = 0;

        extractor.setDataSource(filePath);
        int numTracks = extractor.getTrackCount();
        // Uses the first track that some installed codec can decode. The extractor reads only the
        // selected track.
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            // some exceptions may be thrown here
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            String codecName = mediaCodecList.findDecoderForFormat(format);
            if (codecName == null || codecName.isEmpty()) // no decoder for this format
                continue;
            extractor.selectTrack(i);
            decoder = MediaCodec.createByCodecName(codecName);
            // No output Surface is given, so decoded PCM is read back from the output buffers.
            decoder.configure(format, null, null, 0);
            // KEY_DURATION is in microseconds; integer division truncates, so 90,500,000 becomes
            // 90 seconds.
            durationSec = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000000);
            inputFormat = format;
            break;
        }

        // If no track can be decoded, decoder stays null and readData(info) always returns null.
        if (decoder == null) {
            Util.log("No decoder for file format: " + extractor.getTrackFormat(0).toString());
            extractor.release();
            return;
        }

        decoder.start();
        inputBuffers = decoder.getInputBuffers();
        outputBuffers = decoder.getOutputBuffers();
        end_of_input_file = false;
    }

    /* Read some decoded PCM samples from the source file
    Returns null if there were no samples */
    private ArrayList<Short> readData(MediaCodec.BufferInfo info) {

        if (decoder == null)
            return null;

        while (true) {
            if (!end_of_input_file) {
                // Feeds at most one input buffer per pass, waiting up to 10 ms (10000
                // microseconds).
                int inputBufIndex = decoder.dequeueInputBuffer(10000);
                if (inputBufIndex >= 0) {
                    int size = extractor.readSampleData(inputBuffers[inputBufIndex], 0);
                    // A negative size means the extractor has no more samples. An empty buffer
                    // flagged END_OF_STREAM tells the codec to flush.
                    if (size < 0) {
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        end_of_input_file = true;
                    } else {
                        decoder.queueInputBuffer(inputBufIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }

            if (outputBufferIndex >= 0) {
                // Rewind the previous output buffer if any
                outputBuffers[outputBufferIndex].position(0);
            }

            // A timeout or format change returns a negative index and the loop tries again. The
            // method returns only with samples or at the end.
            outputBufferIndex = decoder.dequeueOutputBuffer(info, 10000);
            if (outputBufferIndex >= 0) {
                // Any non-zero flag is taken as the end. The decoder is released and nulled, so
                // later calls return null at once.
                if (info.flags != 0) { // end of file
                    decoder.stop();
                    decoder.release();
                    decoder = null;
                    extractor.release();
                    return null;
                }
                ArrayList<Short> shorts = new ArrayList<>();
                // Each 16-bit sample takes 2 bytes, so a 4096-byte output gives 2048 samples.
                for (int i = 0; i < info.size / 2; i++)
                    shorts.add(outputBuffers[outputBufferIndex].getShort(i * 2)); // 2 bytes by sample (16 bits)
                decoder.releaseOutputBuffer(outputBufferIndex, false);
                return shorts;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The old array may refer to buffers the codec no longer uses.
                outputBuffers = decoder.getOutputBuffers();
            }
        }
    }

    public int getSampleRate() {
        return inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getDurationSec() {
        return durationSec;
    }

    // Calculate from the audio file the RMS sound level (dB) between 0 and 50
    // (designed for a use of pixel height in the result)
    // Need the number of values to get per second to do not read too much data
    public Integer readShortData(int count_per_second) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        float step = 0;
        int pos = 1;
        long sum = 0;

        do {
            // Reads one decoded buffer, which also sets info.size. Null at the end of the file.
            ArrayList<Short> data = readData(info);
            if (data == null)
                break;
            if (step == 0) {
                float ratio = (float)durationSec * 2 / (float) count_per_second;
                step = (ratio * (float)getSampleRate() / (float)(info.size / 2));
            }

            // limit is a field and persists between calls.
            if (limit == 0) { // no limit defined right now
                limit += step;
            }

            // Every 10th sample counts toward the level.
            for (int i = 0; i < data.size(); i += 10)
                sum += data.get(i) * data.get(i);
            temp += info.size / 2;

            ++pos;
        } while (((float)pos) <= limit);

        // At end of loop, this means that we reached the targeted limit
        limit = limit + step - (float)pos + 1;
        // Return by calculating the average amplitude before applying it to the dB scale
        int tmp = (int)(float)(20.0 * Math.log10(Math.sqrt(sum) / pos / (info.size / 2 / 10)));
        // The level is clamped to 0..50.
        return Integer.max(0, Integer.min(50, tmp));
    }

    // Format the DB indicator at 50 values per second
    public ArrayList<Byte> readData() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ArrayList<Byte> result = new ArrayList<>(); // calculated levels
        ArrayList<Short> shorts = new ArrayList<>(); // data read by chunks (PCM samples)
        if (inputFormat == null)
            return result;
        // At 44100 Hz a chunk is 882 samples, giving one level per 20 ms.
        int sound_chunk = getSampleRate() / 50; // calculated values are in 1/50 sec

        while (true) { // read all the file
            ArrayList<Short> data;

            // read data only if needed
            if(shorts.size() < sound_chunk) {
                // Null at end of file adds nothing, so the leftover samples form a shorter last
                // chunk.
                data = readData(info);
                if (data != null)
                    shorts.addAll(data);
            }

            // The loop ends only when the buffer is empty and the decoder has no more data.
            if(shorts.size() == 0) break; // end of file

            // do the calculation for 1/50 sec of sound
            int data_to_read = Integer.min(sound_chunk, shorts.size());
            // A long holds the sum of squares: 882 samples of at most 32768² each add up to about
            // 9.5e11.
            long sum = 0;
            int read = 0;
            while(read < data_to_read) {
                sum += Math.pow(shorts.get(0), 2);
                shorts.remove(0);
                ++read;
            }
            // The +1 makes silence give 0 instead of -infinity. The largest value is
            // 20*log10(32768 + 1) ≈ 90, for a one-sample chunk, so the byte cast never wraps.
            result.add((byte)(float)(20.0 * Math.log10((Math.sqrt(sum) / (double)read) + 1)));
        }

        return result;
    }
}
