package com.melsatix.carkeysimulator;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

/**
 * Remote screen with lock, unlock, siren and car buttons sharing one player, plus a set button
 * that opens the settings screen.
 */
public class COM_MELSATIX_RemoteFragment_5 extends Fragment {
    LinearLayout lock, unlock, siren, car;
    MediaPlayer mMediaPlayer;
    // 0 while the siren is the current clip, 1 otherwise
    int sirenStopped = 1;
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View mView = inflater.inflate(R.layout.com_melsatix_layout_remote5, container, false);

        lock = mView.findViewById(R.id.lock);
        siren = mView.findViewById(R.id.siren);
        car = mView.findViewById(R.id.car);
        unlock= mView.findViewById(R.id.unlock);

        // A prepared player exists from the start, so the first press has something to stop and
        // release.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);

        // The sound set comes from a static field on the settings screen. onResume reads it again
        // so a change made there applies on return.
        type = COM_MELSATIX_SettingActivity.type;

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current player is stopped and released before a new one replaces it, so the
                // new clip cuts off the old one and its native resources are freed. The siren
                // flag goes back to 1.
                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Sound sets 1 to 4 select the classic, honking, buzz and dog lock clips.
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
                // Unlock picks the clip from the same set as lock.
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
                // A press while the siren still plays stops the player. Otherwise the player
                // before is released, the siren clip starts and the flag becomes 0.
                if (sirenStopped == 0 && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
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

        // The set button is not kept in a field because only its click listener is needed.
        mView.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), COM_MELSATIX_SettingActivity.class));
            }
        });

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a player that is playing at this moment is stopped and released here. One that
        // finished or never started stays assigned and is released by the next button press, or
        // when the view is destroyed.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a sound set changed on the settings screen while this fragment was paused.
        type = COM_MELSATIX_SettingActivity.type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view makes a new player, so the one kept since the last pause is freed here.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


}
