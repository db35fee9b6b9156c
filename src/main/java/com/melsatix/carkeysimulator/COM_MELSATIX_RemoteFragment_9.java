/*
 * Plays car-key sounds for one remote screen. The lock, unlock, car and siren buttons each replace
 * the single shared MediaPlayer with a new one built from a raw sound, so a press cuts off
 * whatever this fragment was playing. Lock and unlock pick their sound from type, a copy of the
 * settings activity's static choice, taken when the view is created and again in onResume. A
 * choice made on the settings screen therefore applies once this fragment resumes. The settings
 * button opens that screen, and onPause frees the player.
 */
package com.melsatix.carkeysimulator;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class COM_MELSATIX_RemoteFragment_9 extends Fragment {
    LinearLayout unlock,lock,car,siren;
    /**
     * type holds the sound-set choice from 1 to 4, and sirenStopped is the siren toggle, which
     * starts at 0.
     */
    int type,sirenStopped;
    /**
     * The one player shared by every click handler and by onPause; each handler stops and releases
     * the current player before assigning a new one.
     */
    MediaPlayer mMediaPlayer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.com_melsatix_layout_remote9, container, false);
        lock=view.findViewById(R.id.lock);
        siren=view.findViewById(R.id.siren);
        car=view.findViewById(R.id.car);
        unlock=view.findViewById(R.id.unlock);
        // A player is prepared here with the honking lock sound but is not started; the first
        // press of any button releases it before playing anything.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        // Reads the static once at creation; onResume refreshes it after the settings screen
        // closes.
        type=COM_MELSATIX_SettingActivity.type;
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing before creating frees the old player's native resources and stops
                // overlapping playback; nulling the field keeps onPause or a later press from
                // releasing the same player twice.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Type 1 maps to classic, 2 to honking, 3 to buzz and 4 to dog; for example,
                // picking the third toggle in settings sets type to 3, so this plays buzz_lock.
                if (type==1){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.classic_lock);
                } else if (type==2){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
                } else if (type==3){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.buzz_lock);
                }else if (type==4){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.dog_lock);
                }
                // MediaPlayer.create returns a new player with default settings, so the stream and
                // looping flags are applied again to each one before start.
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // The same 1 to 4 mapping as the lock button, using the matching unlock sounds.
                if (type==1){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.classic_unlock);
                } else if (type==2){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_unlock);
                } else if (type==3){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.buzz_unlock);
                }else if (type==4){
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.dog_unlock);
                }
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        siren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The siren button toggles sirenStopped. At 0 it stops the current sound and sets
                // 1. At 1 it releases the player before, plays the siren and sets 0. Because the
                // field starts at 0, the first press only stops.
                if (sirenStopped==0){
                    sirenStopped=1;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }else {
                    sirenStopped=0;
                    // The field is not nulled here because the very next step overwrites it with
                    // the siren player.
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
            public void onClick(View view) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // The car sound ignores type and is the same for every sound set.
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });

        // After the settings screen finishes, this fragment resumes, and onResume picks up any new
        // type.
        view.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), COM_MELSATIX_SettingActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop and free the sound when the screen leaves view, as the other remotes do.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the stored type changes here; a player already built is kept, and the new set is
        // used on the next lock or unlock press.
        type=COM_MELSATIX_SettingActivity.type;
    }
}
