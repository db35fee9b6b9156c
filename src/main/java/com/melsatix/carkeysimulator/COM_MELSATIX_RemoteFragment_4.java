/*
 * Plays car-remote sounds for a five-button remote screen that shares one MediaPlayer field. Each
 * sound press stops and releases the current player, then creates, configures and starts a new
 * one. Lock and unlock clips depend on an int copied from the static
 * COM_MELSATIX_SettingActivity.type in onCreateView and each onResume, while both door buttons
 * play the same car clip. A flag lets the siren button toggle the siren off while it plays, and
 * onPause stops and frees the current player.
 */
package com.melsatix.carkeysimulator;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class COM_MELSATIX_RemoteFragment_4 extends Fragment {
    /**
     * Found by id in onCreateView; door1 and door2 get listeners with the same body.
     */
    LinearLayout lock, unlock, siren, door1, door2;
    /**
     * Only the newest player is kept; each press releases the one before it, so at most one clip
     * sounds at a time.
     */
    MediaPlayer mMediaPlayer;
    // 0 while the siren is the current clip, 1 otherwise
    int sirenStopped = 1;
    /**
     * Picks the lock and unlock variant: 1 classic, 2 honking, 3 buzz, 4 dog, matching the raw
     * resource names.
     */
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View mView = inflater.inflate(R.layout.com_melsatix_layout_remote4, container, false);

        lock = mView.findViewById(R.id.lock);
        siren = mView.findViewById(R.id.siren);
        unlock = mView.findViewById(R.id.unlock);
        door1= mView.findViewById(R.id.door1);
        door2= mView.findViewById(R.id.door2);


        // A player that is never started, set up only so the first press has one to stop and
        // release.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);

        // Read once here and refreshed in onResume, so the value follows the settings activity.
        type = COM_MELSATIX_SettingActivity.type;

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stopping and releasing the current player first makes a new press cut off the
                // previous clip and frees its native resources. The siren flag goes back to 1.
                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Example: type 2 plays R.raw.honking_lock here and R.raw.honking_unlock from the
                // unlock button.
                if (type == 1) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.classic_lock);
                } else if (type == 2) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
                } else if (type == 3) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.buzz_lock);
                } else if (type == 4) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.dog_lock);
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Same type mapping as the lock button, with the unlock clips.
                if (type == 1) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.classic_unlock);
                } else if (type == 2) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_unlock);
                } else if (type == 3) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.buzz_unlock);
                } else if (type == 4) {
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.dog_unlock);
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });

        siren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a press while the siren still plays stops the player. Otherwise the
                // player before is released, the siren clip starts and the flag becomes 0.
                if (sirenStopped == 0 && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    // Reached only when the siren was the last clip started and still plays; the
                    // field is set to null so a later press skips its release step.
                    sirenStopped = 1;
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } else {
                    // Example: with a lock clip playing and the flag at 1, a siren press comes
                    // here, releases the lock player and starts the siren. If the siren has
                    // already ended on its own, isPlaying() is false, so a press also comes here
                    // and restarts it.
                    sirenStopped = 0;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.siren);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.start();
                }
            }
        });

        door1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag means a siren cut off by this clip is started again, not
                // stopped, by the next siren press.
                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });

        door2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // After a pause with the siren playing, the field is null but the flag stays 0; the next
        // siren press then fails the null check and starts the siren.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A type changed in the settings activity while this screen was paused takes effect on the
        // next lock or unlock press.
        type = COM_MELSATIX_SettingActivity.type;
    }


}
