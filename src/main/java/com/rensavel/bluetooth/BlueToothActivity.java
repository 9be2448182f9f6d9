/*
 * Reads "content" from the intent and makes sure a shared BluetoothService exists, then asks for
 * Bluetooth to be enabled if it is off or fills the list from the bonded devices. initView must
 * run before initData, which uses mStateView and mDeviceAdapter. Service state changes come back
 * through the activity's handler into handleMessage, which updates the label.
 */
package com.rensavel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavel.R;
import com.rensavel.common.ui.BaseActivity;
import com.rensavel.home.MeUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙打印设置: 列出已配对设备, 点击连接打印机, 连接后打印 intent 传入的 "content".
 * 连接保存在 mService 里, 供之后自动打印订单使用.
 */
public class BlueToothActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Created once and kept static; each new activity only points the handler at itself.
     */
    public static BluetoothService mService;

    private BluetoothAdapter mBluetoothAdapter;
    private TextView mStateView;
    private ArrayAdapter<String> mDeviceAdapter;
    /**
     * Kept parallel with mDeviceAdapter: row i of the list is device i here, which onItemClick
     * relies on.
     */
    private List<BluetoothDevice> mDeviceList = new ArrayList<>();
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_bluetooth);
    }

    @Override
    public void initView() {
        mStateView = (TextView) findViewById(R.id.bluetooth_state);
        ListView deviceListView = (ListView) findViewById(R.id.bluetooth_device_list);
        mDeviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        deviceListView.setAdapter(mDeviceAdapter);
        deviceListView.setOnItemClickListener(this);
        findViewById(R.id.bluetooth_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print();
            }
        });
    }

    @Override
    public void initData() {
        mContent = getIntent().getStringExtra("content");
        if (mService == null) {
            mService = new BluetoothService();
        }
        mService.setHandler(getHandler());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            mStateView.setText("本机没有蓝牙");
        } else if (!mBluetoothAdapter.isEnabled()) {
            // The answer comes back in onActivityResult, which then shows the devices or reports
            // Bluetooth off.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            showPairedDevices();
        }
    }

    private void showPairedDevices() {
        mDeviceList.clear();
        mDeviceAdapter.clear();
        for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
            mDeviceList.add(device);
            mDeviceAdapter.add(device.getName() + "\n" + device.getAddress());
        }
        // Shows the service's current state, so a connection made earlier reads as connected.
        showState(mService.getState());
    }

    private void showState(int state) {
        if (state == BluetoothService.STATE_CONNECTED) {
            mStateView.setText("已连接打印机");
        } else if (state == BluetoothService.STATE_CONNECTING) {
            mStateView.setText("正在连接...");
        } else {
            // Neither connected nor connecting: the text depends on whether any paired device
            // exists.
            mStateView.setText(mDeviceList.isEmpty() ? "没有已配对的设备" : "请选择打印机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                showPairedDevices();
            } else {
                mStateView.setText("蓝牙未打开");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mService.connect(mDeviceList.get(position));
    }

    /**
     * Prints once the printer is connected.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what == BluetoothService.MESSAGE_STATE_CHANGE) {
            showState(msg.arg1);
            if (msg.arg1 == BluetoothService.STATE_CONNECTED) {
                print();
            }
            // True marks the message as handled; other codes return false.
            return true;
        }
        return false;
    }

    private void print() {
        // Without a "content" extra nothing is sent.
        if (mContent != null) {
            MeUI.sendMessage(mContent, mService);
        }
    }
}
