/*
 * Shows a three-button remote that plays a lock, unlock or car sound through one shared
 * MediaPlayer and briefly flashes a light image on every tap. Lock and unlock choose the sound
 * file from the sound set number read from COM_MELSATIX_SettingActivity.type, and a settings
 * button opens that activity. Each tap shows the light, posts a task that hides it 300 ms later,
 * then stops and releases the previous player before starting a new one. onPause frees the player,
 * and onResume reloads the sound set number after a return from settings.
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

public class COM_MELSATIX_RemoteFragment_7 extends Fragment {

    LinearLayout lock, unlock,car;
    /**
     * Light image made visible at the start of each button tap and hidden again by a delayed task.
     */
    ImageView light;

    MediaPlayer mMediaPlayer;
    int type;

    public COM_MELSATIX_RemoteFragment_7() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //插入已经写好的layout布局文件
        View view = inflater.inflate(R.layout.com_melsatix_layout_remote7, container, false);

        //获取控件的对象
        lock = view.findViewById(R.id.lock);
        unlock = view.findViewById(R.id.unlock);
        car = view.findViewById(R.id.car);
        light = view.findViewById(R.id.light);

        // Prepared but not started; the first button tap releases it before creating the sound it
        // plays.
        mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.honking_lock);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //设置是否循环
        mMediaPlayer.setLooping(false);

        type = COM_MELSATIX_SettingActivity.type;
        //给控件添加事件
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                light.setVisibility(View.VISIBLE);

                // A Handler made without a Looper argument binds to the current thread's Looper;
                // the click runs on the main thread, so the hide task also runs there, where
                // changing the view is allowed.
                Handler handler = new Handler();
                // Each tap posts its own hide task: if taps come at 0 ms and 200 ms, both show the
                // light, and the first task hides it at 300 ms, only 100 ms after the second tap.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        light.setVisibility(View.INVISIBLE);
                    }
                }, 300);

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                // The sound set selects the lock file; for example type 2 gives honking_lock and
                // type 4 gives dog_lock.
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
                light.setVisibility(View.VISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        light.setVisibility(View.INVISIBLE);
                    }
                }, 300);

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
        // Car runs the same flash and release steps but always plays R.raw.car, whatever the sound
        // set.
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                light.setVisibility(View.VISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        light.setVisibility(View.INVISIBLE);
                    }
                }, 300);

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
        // Opens COM_MELSATIX_SettingActivity over this screen; on the return, onResume reloads
        // type from it.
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

    /**
     * Copies the static sound set number again, since the handlers use only the copy held in the
     * field.
     */
    @Override
    public void onResume() {
        super.onResume();
        type = COM_MELSATIX_SettingActivity.type;
    }
}
