/*
 * Shows a car-key remote screen whose six buttons play short sounds through one shared
 * MediaPlayer. Lock and unlock pick a sound file by the sound set number read from
 * COM_MELSATIX_SettingActivity.type, while car, car1 and info all play the same car sound, and
 * siren toggles a siren on and off. Each tap stops and releases the previous player before
 * creating a new one, so at most one sound plays at a time. onPause frees the player when the
 * screen is left, and onResume reloads the sound set number so the next tap uses it.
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

public class COM_MELSATIX_RemoteFragment_6 extends Fragment {

    LinearLayout lock, siren, car, unlock,car1,info;
    /**
     * Single player shared by every button handler and the lifecycle methods; it is null whenever
     * it has been released, which is why each use checks it first.
     */
    MediaPlayer mMediaPlayer;
    /**
     * Siren toggle state: 1 means the next siren tap starts the siren, 0 means it stops it while
     * it plays. It starts at 1, so the first tap plays, and every other button sets it back to 1.
     */
    int sirenStopped = 1;
    /**
     * Sound set number, 1 to 4 in the branches below. It is copied from the static
     * COM_MELSATIX_SettingActivity.type here and in onResume, not read again at each tap.
     */
    int type;

    public COM_MELSATIX_RemoteFragment_6() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //插入已经写好的layout布局文件
        View view = inflater.inflate(R.layout.com_melsatix_layout_remote6, container, false);
        //获取控件的对象
        lock = view.findViewById(R.id.lock);
        siren = view.findViewById(R.id.siren);
        car = view.findViewById(R.id.car);
        unlock = view.findViewById(R.id.unlock);
        car1 = view.findViewById(R.id.car1);
        info = view.findViewById(R.id.info);

        // This player is prepared but not started; the first button tap stops and releases it
        // before making its own.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置是否循环
        mMediaPlayer.setLooping(false);

        type = COM_MELSATIX_SettingActivity.type;
        //给控件添加事件
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-siren tap resets the toggle, so a siren tap after it always starts the
                // siren again instead of trying to stop this sound.
                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                // The sound set picks the file: for example type 3 gives buzz_lock and type 1
                // gives classic_lock.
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


                sirenStopped = 1;
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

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

        siren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The siren started by an earlier tap still plays, so this tap stops it and frees
                // the player. Otherwise the player before is released and the siren starts.
                if (sirenStopped == 0 && mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    // Trace: the first tap sees the flag at 1, plays the siren and sets the flag
                    // to 0; a second tap while it plays sees 0 and isPlaying true, so it stops the
                    // siren and sets the flag back to 1.
                    sirenStopped = 1;
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } else {
                    // If the siren ends by itself, isPlaying() turns false, so the next tap lands
                    // in this branch and restarts the siren rather than doing nothing.
                    sirenStopped = 0;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                    // No null assignment is needed above, because the field is overwritten here
                    // straight away.
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.siren);

                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    //设置是否循环
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.start();

                }
            }
        });

        // car, car1 and info run the same steps and all play R.raw.car; they differ only in which
        // view was tapped.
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
                //设置是否循环
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }


        });
        car1.setOnClickListener(new View.OnClickListener() {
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
                //设置是否循环
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }


        });

        info.setOnClickListener(new View.OnClickListener() {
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
                //设置是否循环
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            }


        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing and nulling here lets the click handlers create a fresh player on the next
        // tap, since each one stops a player only when it is non-null.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pick up a sound set changed in COM_MELSATIX_SettingActivity while this fragment was not
        // visible.
        type = COM_MELSATIX_SettingActivity.type;
    }
}
