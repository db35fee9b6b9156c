/*
 * Plays car-remote sounds for a remote screen whose four buttons share one MediaPlayer field. Each
 * sound press stops and releases whatever player is current, then creates, configures and starts a
 * new one for its clip. The lock clip is picked from an int copied from the static
 * COM_MELSATIX_SettingActivity.type when the view is built and again on each resume, and the
 * settings button opens that activity. An int flag lets a second siren press stop the siren
 * instead of restarting it, each sound press flashes a light image for 300 ms, and onPause stops
 * and frees the current player.
 */
package com.melsatix.carkeysimulator;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class COM_MELSATIX_RemoteFragment_3 extends Fragment {
    LinearLayout lock, siren, car, set;
    /**
     * The one player for the whole screen; it is null after a press's release step, after a siren
     * stop and after onPause, and is replaced by each sound press.
     */
    MediaPlayer mMediaPlayer;
    // 0 while the siren is the current clip, 1 otherwise
    int sirenStopped = 1;
    /**
     * Selects the lock clip: 1 classic_lock, 2 honking_lock, 3 buzz_lock, 4 dog_lock.
     */
    int type;
    ImageView light;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View mView = inflater.inflate(R.layout.com_melsatix_layout_remote3, container, false);

        lock = mView.findViewById(R.id.lock);
        siren = mView.findViewById(R.id.siren);
        car = mView.findViewById(R.id.car);
        set = mView.findViewById(R.id.set);
        light = mView.findViewById(R.id.light);


        // Created but never started; it only gives the first press a player to stop and release.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);

        type = COM_MELSATIX_SettingActivity.type;

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The light view is shown now and hidden by a Runnable posted 300 ms later through
                // a Handler on this thread, so each press makes one short flash.
                light.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        light.setVisibility(View.INVISIBLE);
                    }
                }, 300);
                // The previous clip is stopped and released before a new player replaces it, so
                // the new clip cuts off the old one and its native resources are freed. The siren
                // is no longer the current clip, so its flag goes back to 1.
                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Example: with type 3 this press plays R.raw.buzz_lock.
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

        siren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        light.setVisibility(View.INVISIBLE);
                    }
                }, 300);
                // A press while the siren still plays stops it. Otherwise the player before is
                // released and the siren starts.
                if (sirenStopped == 0 && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    // Example: the first siren press sets the flag to 0 and starts the clip, and a
                    // second press while it plays comes here. Once the clip has ended on its own,
                    // isPlaying() is false, so the next press restarts it instead.
                    sirenStopped = 1;
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } else {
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

        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        light.setVisibility(View.INVISIBLE);
                    }
                }, 300);
                // A siren cut off by this clip has its flag reset, so the next siren press starts
                // the siren again.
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


        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings may change the static type while this fragment is paused; onResume
                // reads it back.
                startActivity(new Intent(getActivity(), COM_MELSATIX_SettingActivity.class));
            }
        });

        return mView;
    }


    @Override
    public void onPause() {
        super.onPause();

        // Releasing here stops sound when the screen leaves the foreground; the next press creates
        // a fresh player because the field is null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a type chosen in the settings activity before the next lock press.
        type = COM_MELSATIX_SettingActivity.type;
    }


}
