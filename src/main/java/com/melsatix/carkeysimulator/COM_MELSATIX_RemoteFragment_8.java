/*
 * Shows a three-button remote that plays a lock, unlock or car sound through one shared
 * MediaPlayer, plus a button that opens COM_MELSATIX_SettingActivity. Lock and unlock choose their
 * file from the sound set number copied from COM_MELSATIX_SettingActivity.type, while car always
 * plays the same sound. Each tap stops and releases the previous player before creating and
 * starting the next, so a new tap cuts off a sound still playing. onPause frees the player and
 * onResume reloads the sound set number.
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

import androidx.fragment.app.Fragment;

public class COM_MELSATIX_RemoteFragment_8 extends Fragment {

    LinearLayout lock, unlock,car;

    /**
     * Shared by the three handlers and onPause; it is null after a release, so each user checks it
     * before stopping.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Sound set number, 1 to 4 in the branches below; it is copied once in onCreateView and again
     * in every onResume.
     */
    int type;

    public COM_MELSATIX_RemoteFragment_8() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //插入已经写好的layout布局文件
        View view = inflater.inflate(R.layout.com_melsatix_layout_remote8, container, false);

        //获取控件的对象
        lock = view.findViewById(R.id.lock);
        unlock = view.findViewById(R.id.unlock);
        car = view.findViewById(R.id.car);


        // Prepared but never started here; the first tap releases it before creating the sound to
        // play.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置是否循环
        mMediaPlayer.setLooping(false);

        type = COM_MELSATIX_SettingActivity.type;
        //给控件添加事件
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Stopping and releasing before the new create frees the old player's resources
                // and keeps two sounds from overlapping.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                // Example: type 1 plays classic_lock and type 4 plays dog_lock.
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
                //设置是否循环
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                // Same sound-set mapping as lock, but picking the unlock file; for example type 3
                // gives buzz_unlock.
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
                //设置是否循环
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                // Car ignores the sound set and always plays R.raw.car.
                mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.car);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                //设置是否循环
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }


        });
        // The settings button is wired here without a field; a return from the settings screen
        // runs onResume, which picks up a changed sound set.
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
        // Apply a sound set changed in COM_MELSATIX_SettingActivity when returning to this screen.
        type = COM_MELSATIX_SettingActivity.type;
    }
}
