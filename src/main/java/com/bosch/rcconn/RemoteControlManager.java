package com.bosch.rcconn;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.bosch.rcconn.hmi.RemoteFooter;
import com.bosch.rcconn.hmi.listensources.RemoteListenSources;
import com.bosch.rcconn.utils.CommonValues;
import com.bosch.rcconn.utils.RequestCode;

import java.util.StringTokenizer;

/**
 ********************************************************************************************************
 ********************************************************************************************************
 * @class RemoteControlManager
 * @brief This Class is set to be Home Screen after successful bluetooth connection and it is responsible for managing the remote control
 * functionality ,bluetooth communication and invoke the HMI activities to be launched such as Listen Sources,Capability Exchange HMI.
 */
public class RemoteControlManager  extends Activity {

    // Debugging
    private static String TAG = "RemoteControlManager";
    private IntentFilter filter;
    /**
     * Set true only by loadRemote and cleared on connection loss or confirmed exit. While it is
     * true, ACL connect events do not restart the connection.
     */
    public static boolean isConnected = false;
    public static BluetoothAdapter mBluetoothAdapter;
    private TextView tapText;
    /**
     * Holds this activity once onCreate runs. loadRemote, connectionFailed and the capability
     * thread all use it, so they depend on onCreate having run first.
     */
    private static Context context;
    // Manages the Bluetooth connection
    private ConnectionManager mConnectionManager = null;
    private AlertDialog.Builder alert;
    private AlertDialog alertDialog;
    private static MessageEncoder msgEncoder;
    public static Thread thread;
    /**
     * A disconnect counts as a lost connection only for the device whose address equals this
     * value; disconnects of other devices are ignored.
     */
    static String rDevice_MAC_Address = "";
    /*
    * @brief overriding the onCreate in Activity Lifecycle.
    * @param savedInstanceState
    * @return void
    * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // An "Exit" extra finishes the activity at once and skips receiver registration and the
        // connection start; onDestroy still runs and ends the process.
        if (getIntent().getBooleanExtra("Exit", false)) {
            finish();
        }else
        {
            Log.i(TAG, "In onCreate of RemoteControlManager");

            msgEncoder = new MessageEncoder();

            mConnectionManager = new ConnectionManager();
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            alert = new AlertDialog.Builder(this);
            alertDialog = alert.create();

            filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            // Must be set before registering, because receiver paths reach connectionFailed and
            // sendCapabilityExchangeMsg, which use it.
            context = this;
            context.registerReceiver(mReceiver, filter);

            if (mBluetoothAdapter != null)
                mConnectionManager.start();

            tapText = (TextView) findViewById(R.id.connectText);
            SpannableString ss = new SpannableString(context.getString(R.string.connect_text));
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View textView) {
                    Intent btsetting = new Intent( android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                    // Request code 100 gets no handling of its own in onActivityResult.
                    startActivityForResult(btsetting, 100);
                }
            };
            // Characters 80 to 88 of connect_text become the link to Bluetooth settings. The
            // string must be at least 88 characters long or setSpan throws, and the offsets must
            // move whenever the text changes.
            ss.setSpan(clickableSpan, 80, 88, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tapText.setText(ss);
            tapText.setMovementMethod(LinkMovementMethod.getInstance());

            // If the adapter is null, then Bluetooth is not supported
            if (mBluetoothAdapter == null) {
                Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.your_device_does_not_support_blueetooth), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /*
     * @brief overriding the onPause lifecycle event of Activity.
     * @param
     * @return void
     * */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "Paused!!!!");
    }
    /*
     * @brief overriding the onResume lifecycle event of Activity.
     * @param
     * @return void
     * */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "In onResume of RCM...");
    }
    /*
     * @brief Calling method of ConnectedThread's write method.
     * @param byte[]
     * @return void
     * */
    public static void write(byte[] buffer) {
        if (ConnectionManager.mConnectedThread != null) {
            ConnectionManager.mConnectedThread.write(buffer);
        } else {
            Log.i(TAG, "Can't write, mConnectedThread is null!!");
        }
    }
    /*
     * @brief Loading the Remote HMI once the connection has been successfully established.
     * @param
     * @return void
     * */
    public static void loadRemote() {
        // Request code KILLPROCESS ties the launched HMI to the finishActivity calls in
        // onActivityResult and onDestroy.
        isConnected = true;
        CommonValues.footerClass = new RemoteFooter(context);
        Intent hmiIntent=new Intent(context, RemoteListenSources.class);
        ((Activity) context).startActivityForResult(hmiIntent, CommonValues.KILLPROCESS);
    }
    /*
     * @brief overriding the onDestroy lifecycle event of Activity,which is responsible for killing the application.
     * @param
     * @return void
     * */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "In onDestroy of RCM...");
        /*
         * Unregister the broadcast receiver
         * */
        // The receiver is registered, with the filter, unless the activity started with "Exit".
        if(filter != null)
        {
            unregisterReceiver(mReceiver);
        }
        // The HMI started with code 10 is closed first, then the whole process is killed, so no
        // thread or static field outlives this activity.
        finishActivity(CommonValues.KILLPROCESS);

        //  To kill the application process completely.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /*
     * @brief overriding the onActivityResult  lifecycle event of Activity.
     * @param
     * @return void
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "In ActivityResult of RCM ");
        /*
         * When the request comes from the appHMI, close the all the activities
         * */

        if (resultCode == CommonValues.KILLPROCESS) {
            finishActivity(CommonValues.KILLPROCESS);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * @brief When device gets disconnected, this method handled.
     */
    private void connectionFailed() {
        Log.i(TAG, "In connectionFailed of RCM");
        isConnected = false;
        Log.i(TAG, "Exit and clear stack...");
        Toast.makeText(context, context.getResources().getString(R.string.btrc_connection_lost), Toast.LENGTH_SHORT).show();
        Intent hmiIntent = new Intent(context, RemoteControlManager.class);
        // CLEAR_TOP brings the existing RemoteControlManager forward and removes the HMI
        // activities stacked above it.
        hmiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(hmiIntent);
    }

    /**
     * @brief The BroadcastReceiver that listens for BT state changes and ACL connect/disconnect events.
     * When BT is switched off or the remote device is disconnected, the connection is reported as lost.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i(TAG, "In mReceiver of RCM...action:" + action);
            // Only a change to STATE_OFF counts; a missing EXTRA_STATE reads as -1 and is ignored.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF)
            {
                connectionFailed();
            }
            else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action))
            {
                Log.i(TAG, "ACTION_ACL_DISCONNECTED");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (rDevice_MAC_Address.equals(device.getAddress()))
                {
                    Log.i(TAG, "Device disconnected");
                    // Set before connectionFailed so the next capability exchange keeps resending
                    // until the flag is cleared.
                    CommonValues.RESENDMSG= true;
                    connectionFailed();
                }
            }
            else if (BluetoothDevice.ACTION_ACL_CONNECTED.equalsIgnoreCase(action) && !isConnected)
            {
                Log.i(TAG, "BluetoothDevice connected");
                // On any ACL connect seen while disconnected, restarts the connection manager and
                // begins the capability exchange.
                mConnectionManager.start();
                sendCapabilityExchangeMsg();
            }
        }
    };

    /*
     * @brief overriding the onKeyDown event of Activity, asks for confirmation before exiting on the back key.
     * @param keyCode
     * @param event
     * @return false
     * */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            alert.setMessage(context.getResources().getString(R.string.do_you_want_to_exit_btrc));
            alert.setCancelable(false);
            alert.setPositiveButton(context.getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    isConnected = false;
                    alertDialog.dismiss();
                    Log.i(TAG, "Exit RemoteControlManager, Home screen not launched");
                    ((Activity)context).finish();
                }
            });
            alert.setNegativeButton(context.getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialog.dismiss();
                }
            });
            alert.show();
        }
        return false;
    }

    public  static void sendCapabilityExchangeMsg() {
        Log.i(TAG, "Capability method called...");
        // A new exchange replaces the one still resending, if any.
        if (thread != null)
            thread.interrupt();
        thread = new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        // Resends the request every CommonValues.WAIT_TIME ms until RESENDMSG is
                        // cleared elsewhere. wait releases the lock on this thread object, and an
                        // interrupt ends both the loop and the thread.
                        while (CommonValues.RESENDMSG) {
                            byte[] capabilityExchangeReq_Msg;
                            int payloadSize = 4;
                            int msgType = RequestCode.CAP_EX_REQ.getCommandValue();
                            int appMinVersion = 0;
                            int rad_appVersion = 0;
                            String app_version = "";
                            StringTokenizer tokens;
                            try {
                                app_version = RemoteControlManager.context.getPackageManager().getPackageInfo(RemoteControlManager.context.getPackageName(), 0).versionName;
                                rad_appVersion = RemoteControlManager.context.getPackageManager().getPackageInfo(RemoteControlManager.context.getPackageName(), 0).versionCode;
                            }catch (PackageManager.NameNotFoundException e) {
                                Log.d(TAG, "NameNotFoundException :" + e);
                            }

                            tokens = new StringTokenizer(app_version, ".");
                            Log.i(TAG, "VERSION:" + app_version);
                            // versionName needs at least two dot-separated integers, e.g. "1.2"
                            // gives major 1 and minor 2. Fewer tokens or non-numeric parts throw
                            // and end the thread before anything is sent.
                            int appMajVersion = Integer.parseInt(tokens.nextToken());
                            appMinVersion = Integer.parseInt(tokens.nextToken());

                            appMajVersion = Integer.valueOf((Integer.toHexString(appMajVersion)), 16);
                            appMinVersion = Integer.valueOf((Integer.toHexString(appMinVersion)), 16);
                            rad_appVersion = Integer.valueOf((Integer.toHexString(rad_appVersion)), 16);
                            /* capabilityExchangeReq_Msg = [PayLoadSize][MsgType][AppMajVersion][AppMinVersion][SysPatchLevel]; */
                            capabilityExchangeReq_Msg = new byte[payloadSize + 1];

                            // Byte 0 counts the 4 bytes that follow. Each field is cast to one
                            // byte, so values above 255 wrap, e.g. a versionCode of 300 is sent as
                            // 44.
                            capabilityExchangeReq_Msg[0] = (byte) payloadSize;
                            capabilityExchangeReq_Msg[1] = (byte) msgType;
                            capabilityExchangeReq_Msg[2] = (byte) appMajVersion;
                            capabilityExchangeReq_Msg[3] = (byte) appMinVersion;
                            // Byte 4 carries the package versionCode.
                            capabilityExchangeReq_Msg[4] = (byte) rad_appVersion;
                            // Send the messages to RCM
                            write(msgEncoder.encode(capabilityExchangeReq_Msg));
                            // Wait for acknowledge
                            wait(CommonValues.WAIT_TIME);
                        }
                    }
                } catch (InterruptedException e) {
                    Log.d(TAG, "InterruptedException :" + e);
                }
            }
        };
        thread.start();
    }
}
