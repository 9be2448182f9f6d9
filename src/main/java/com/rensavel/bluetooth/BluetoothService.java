/*
 * Keeps one SPP connection to a paired device and tracks it as NONE, CONNECTING or CONNECTED under
 * the object's lock. connect() runs the blocking socket connect on its own thread and passes the
 * socket to connected(), which keeps it only if no stop() came in between. write() then sends
 * through the stored stream, and stop() closes everything. Each state change is posted to the
 * handler from setHandler, so a handler set later misses earlier changes.
 */
package com.rensavel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机连接: 以 SPP 串口协议连接一台已配对设备, 连接后 write 把字节发给打印机.
 * 状态变化以 MESSAGE_STATE_CHANGE (arg1 = 新状态) 发给 setHandler 给的 Handler.
 */
public class BluetoothService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    /**
     * MeUI checks for this state before printing.
     */
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;

    private int mState = STATE_NONE;
    private Handler mHandler;
    private BluetoothSocket mSocket;
    private OutputStream mOutputStream;

    public synchronized int getState() {
        return mState;
    }

    public synchronized void setHandler(Handler handler) {
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        if (mHandler != null) {
            // arg2 is always -1; only arg1 carries the state.
            mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    /**
     * Drops any current connection, then connects on a background thread.
     */
    public synchronized void connect(final BluetoothDevice device) {
        stop();
        setState(STATE_CONNECTING);
        new Thread("BluetoothConnect") {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    // If this throws, socket is still null, and close() skips null.
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Discovery slows a connection down.
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                    socket.connect();
                    connected(socket);
                } catch (IOException e) {
                    close(socket);
                    synchronized (BluetoothService.this) {
                        // Resets only while still CONNECTING, so a stop() that already set NONE is
                        // not posted twice.
                        if (mState == STATE_CONNECTING) {
                            setState(STATE_NONE);
                        }
                    }
                }
            }
        }.start();
    }

    private synchronized void connected(BluetoothSocket socket) throws IOException {
        if (mState != STATE_CONNECTING) {
            // stop() was called while connecting.
            close(socket);
            return;
        }
        // The stream is taken before the socket is stored, so if getOutputStream fails nothing is
        // kept and run() closes the socket.
        mOutputStream = socket.getOutputStream();
        mSocket = socket;
        setState(STATE_CONNECTED);
    }

    /**
     * Does nothing unless connected; a failed write drops the connection.
     */
    public void write(byte[] out) {
        OutputStream outputStream;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            outputStream = mOutputStream;
        }
        // Writes outside the lock so a slow printer does not block getState or stop. If stop
        // closes the socket meanwhile, the write fails and stop runs again, which then does
        // nothing because the state is already NONE.
        try {
            outputStream.write(out);
            outputStream.flush();
        } catch (IOException e) {
            stop();
        }
    }

    public synchronized void stop() {
        close(mSocket);
        mSocket = null;
        mOutputStream = null;
        // Skipping an unchanged NONE keeps repeated stop calls from posting duplicate messages.
        if (mState != STATE_NONE) {
            setState(STATE_NONE);
        }
    }

    private static void close(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
