/*
 * Keeps at most one MediaRecorder in a static field, and every method is synchronized on the
 * class. Starting a new clip therefore always ends the previous one first. isRecording just
 * reports whether the field is set.
 */
package com.mibetra.fs.js.utils;

import android.media.MediaRecorder;

/** Records one AMR voice clip at a time from the microphone into a file. */
public class AudioRecorderHelper {
    private static MediaRecorder recorder;

    public static synchronized boolean isRecording() {
        return recorder != null;
    }

    public static synchronized void startRecord(String filePath) {
        stopRecord();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The recorder is stored only after start succeeds, so a failed set-up leaves no
            // recorder behind and isRecording stays false.
            recorder = mediaRecorder;
        } catch (Exception e) {
            mediaRecorder.release();
            // The cause is wrapped in an unchecked exception, so callers must catch
            // RuntimeException to learn that recording did not start.
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stopRecord() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was captured
            }
            recorder.release();
            recorder = null;
        }
    }
}
